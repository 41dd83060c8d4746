/*
 * Subflow node that starts a child process when moving forward, reopens it when going back, and
 * removes the child's tasks on recall. Both doNext and doBackBeforeNode set a fresh parent task id
 * on the context and record a subprocess instance through the engine before moving on. The child
 * process is always found through this node's subprocess id.
 */
package grp.pt.workflow.core;

import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfNodeTaskInfo;
import grp.pt.workflow.model.WfTaskLogInfo;

import java.util.List;

/**
 * 子流程节点
 */
public class WfSubFlowNode extends WfNode {
	private static final long serialVersionUID = -1685219787182542868L;

	public WfSubFlowNode(WfProcess _wfProcess, WfNodeDTO _nodeDto) {
		super(_wfProcess, _nodeDto);
	}

	@Override
	public void doNext(WfContext wfContext) throws WorkflowException {
		Exit_EventTrigger(wfContext);
		// A new id from the engine becomes the context's parent task id before the subprocess
		// instance is recorded.
		long parentTaskId = WorkflowEngine.getInstance().getNextTaskId();
		wfContext.setParent_task_id(parentTaskId);
		WfProcess subProcess = WorkflowEngine.getInstance().getProcessById(getNodeInfo().getSubProcId());
		if (subProcess == null) {
			throw new WorkflowException("子流程节点【" + wfContext.getWfNode().getNodeInfo().getNodeName() + "】未定义子流程");
		}else{
			WfNode subStartNode=subProcess.getStartNode();
			if(subStartNode==null){
				throw new WorkflowException("子流程【"+subProcess.getProcessInfo().getProcName()+"】未定义开始节点");
			}
			WorkflowEngine.getInstance().createSubProcInst(wfContext, this);
			// An isSync value of 1 leaves the child's start node unsignalled here; any other
			// value, 0 included, signals it at once.
			if(getNodeInfo().getIsSync()!=1){
				subStartNode.signal(wfContext);
			}
			
		}
	}

	@Override
	public void doBack(WfContext wfContext) throws WorkflowException {

		doBackBeforeNode(wfContext);

	}

	@Override
	public void doBackBeforeNode(WfContext wfContext) throws WorkflowException {
		WfNodeTaskInfo nodeTask=wfContext.getTaskInfo();
		// Taken as a node id inside the child process, since it is looked up in the subprocess
		// below.
		long preNodeId=nodeTask.getPreNodeId();
		long parentTaskId=WorkflowEngine.getInstance().getNextTaskId();
		wfContext.setParent_task_id(parentTaskId);
		// When the task is not in the forward state, the last matching forward log entry
		// overrides the recorded previous node.
		if(nodeTask.getTaskState() !=WfContext.TASK_STATE_NEXT){
			List taskLogs = WorkflowEngine.getInstance().getTaskLogs(nodeTask);
			for(int i=0;i<taskLogs.size();i++){
				WfTaskLogInfo log=(WfTaskLogInfo) taskLogs.get(i);
				if(log.getNextNodeId()==nodeTask.getNodeId()
						&&log.getTaskState()==WfContext.TASK_STATE_NEXT
						&&log.getNextProcId()==nodeTask.getProcId()){
					preNodeId=log.getNodeId();
				}
			}
		}

		WfProcess subProcess=WorkflowEngine.getInstance().getProcessById(getNodeInfo().getSubProcId());
		WfNode preNode = subProcess.getNodeById(preNodeId);
		// The subprocess instance is recorded before doBackToNode so the reopened child has a
		// parent record.
		WorkflowEngine.getInstance().createSubProcInst(wfContext, this);
		wfContext.setNextNode(preNode);
		doBackToNode(wfContext);
	}

	@Override
	public void doRecall(WfContext wfContext) throws WorkflowException {
		WfNodeTaskInfo nodeTask=wfContext.getTaskInfo();
		long nodeTaskId=nodeTask.getNodeTaskId();
		WfProcess wfProcess = WorkflowEngine.getInstance().getProcessById(nodeTask.getPreProcId());
		wfProcess.getNodeById(nodeTask.getPreNodeId());
		// Each task created under this task and node task is removed. A task log is then written
		// on a clone of the context whose node is set to the removed task's node.
		List<WfNodeTaskInfo> nodeTasks=WorkflowEngine.getInstance().getNodeTasksByParent(nodeTask.getTaskId(), nodeTaskId);
		WfNodeTaskInfo tempTask=null;
		for(int i=0;i<nodeTasks.size();i++){
			tempTask=nodeTasks.get(i);
			WorkflowEngine.getInstance().removeNodeTask(tempTask);
			WfProcess wfp=WorkflowEngine.getInstance().getProcessById(tempTask.getProcId());
			WfNode nextNode=wfp.getNodeById(tempTask.getNodeId());
			WfContext subCon=wfContext.clone();
			subCon.setWfNode(nextNode);
			WorkflowEngine.getInstance().createTaskLog(subCon);
		}
	}

}
