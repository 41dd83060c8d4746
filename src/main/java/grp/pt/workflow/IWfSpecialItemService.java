/*
 * Counts and lists of a session user's done and undone work items for one job id. Counts are ints
 * and the lists hold UserTaskInfo.
 */
package grp.pt.workflow;

import grp.pt.util.model.Session;
import grp.pt.workflow.model.UserTaskInfo;

import java.util.List;

public interface IWfSpecialItemService {
	
	public int getSumOfDoneWorkItem(Session userSession,long job_id);
	
	public int getSumOfUndoWorkItem(Session userSession,long job_id);

	public List<UserTaskInfo> getUndoWorkItems(final Session userSession, final long job_id);

	public List<UserTaskInfo> getDoneWorkItems(Session userSession, long job_id);
}
