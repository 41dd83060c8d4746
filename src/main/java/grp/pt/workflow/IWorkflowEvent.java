/*
 * Single-method action that receives the workflow WfContext.
 */
package grp.pt.workflow;

import grp.pt.workflow.core.WfContext;

public interface IWorkflowEvent {

	public void execute(WfContext wfContext);

}
