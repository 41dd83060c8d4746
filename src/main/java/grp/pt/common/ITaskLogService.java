/*
 * Declares one lookup that returns the logged steps of a task as TaskLogInfo subtypes.
 */
package grp.pt.common;

import grp.pt.util.model.Session;

import java.util.List;

/**
 * Task log lookup.
 */
public interface ITaskLogService {

	public List<? extends TaskLogInfo> getTaskLog(Session session, long taskId);
}
