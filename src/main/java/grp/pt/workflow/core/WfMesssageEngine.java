/*
 * Hands workflow contexts to one static ActiveObject through a lazily created single engine
 * instance.
 */
package grp.pt.workflow.core;

import grp.pt.workflow.thread.ActiveObject;

public class WfMesssageEngine {
    private static WfMesssageEngine instance;
    private static ActiveObject activeObj = new ActiveObject();

    public static WfMesssageEngine getInstance() {
			if (instance == null) {
				instance = new WfMesssageEngine();
			}
			return instance;
    }
    public void writeTaskMessage(WfContext wfContext) {
	// Each call wraps the context in a new SubjectMsgMethodRequest and enqueues it.
	SubjectMsgMethodRequest subjectTrigger =  new SubjectMsgMethodRequest(wfContext);
	activeObj.enqueue(subjectTrigger);
    }
}
