/*
 * Declares backlog queries for a menu: a count by status, the items by task state, and the log of
 * a task.
 */
package grp.pt.common;

import grp.pt.common.BackLogInfo;
import grp.pt.common.TaskLogInfo;
import grp.pt.util.model.Session;
import java.util.List;

/**
 * Service interface implemented by grp.pt.common.bs.ModuleBackLogServiceTest.
 */
public interface IModuleBackLogService {

	public int getSumOfBackLog(Session userSession, long menuId, String status);

	/**
	 * Returns lists of an unknown subtype, so callers can read from them but not add to them.
	 */
	public List<? extends BackLogInfo> getUserMenuItems(Session session, long menuId, long taskState);

	public List<? extends TaskLogInfo> getTaskLog(Session session, long taskId);
}
