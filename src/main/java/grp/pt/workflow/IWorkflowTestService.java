/*
 * Test-facing workflow calls: creating a process from a WfBusinessDTO, signalling ids or sending
 * them back to a node with a comment, and listing tasks for a table.
 */
package grp.pt.workflow;

import grp.pt.util.model.Session;
import grp.pt.workflow.model.WfBusinessDTO;

import java.util.List;

public interface IWorkflowTestService {

	public WfBusinessDTO createProcess(Session userSession,WfBusinessDTO type);

	public void signalProcess(Session userSession,List ids, int actionId,
			String comment);

	public void backToNode(Session userSession,List ids, int nodeId, String comment);

	public List getTask(Session userSession,String tableName);

}
