/*
 * Hook called by TaskRunService.changeJobState with the job's old and requested states.
 */
package grp.pt.workflow;

import grp.pt.util.model.Session;
import grp.pt.workflow.model.JobInfo;

public interface ITaskStateChangeEvent {

	public void jobStateChanged(Session userSession,JobInfo jobInfo,long fromState,long toState);
}
