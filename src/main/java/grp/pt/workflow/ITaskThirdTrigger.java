/*
 * Callback that receives a session, a node task and an integer application state.
 */
package grp.pt.workflow;

import grp.pt.util.model.Session;
import grp.pt.workflow.model.WfNodeTaskInfo;

public interface ITaskThirdTrigger {
    
    public void doTaskTrigger(Session userSession,WfNodeTaskInfo nodeTaskInfo,int appState);

}
