/*
 * Moves a process from its start node into the first working node, and handles backing out of a
 * subprocess that was entered at its start. doNext takes the target from the context, or else from
 * the first next-transfer whose condition passes. It then either creates tasks and a log for an
 * ordinary node or signals fork, join, end and subflow nodes. doBack goes through
 * doBackBeforeNode, which succeeds only for tasks entered from a parent task. It removes the
 * subprocess instance and picks which predecessor of the subflow node in the main process to
 * return to. doRecall does nothing.
 */
package grp.pt.workflow.core;

import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfNodeTaskInfo;
import grp.pt.workflow.model.WfSubProcInstance;
import grp.pt.workflow.model.WfTaskLogInfo;

import java.util.List;

public class WfStartNode extends WfNode {

	private static final long serialVersionUID = -2399808924537995963L;

	public WfStartNode(WfProcess _wfProcess, WfNodeDTO _nodeDto) {
		super(_wfProcess, _nodeDto);
	}

	/**
	 * 从开始节点前进一步
	 */
	@Override
	public void doNext(WfContext wfContext) throws WorkflowException {
		// A node already set in the context wins over transfer selection.
		WfNode inputNode = wfContext.getNextNode();
		if (inputNode == null) {
			List wfTransferList = this.getWfProcess().getNextTransfer(this);
			if (wfTransferList == null || wfTransferList.size() == 0) {
				throw new WorkflowException("流程【"
						+ getWfProcess().getProcessInfo().getProcName()
						+ "】开始节点未配置前进线");
			} else {
				// Transfers are tried in list order and the first one that passes is used.
				for (int i = 0; i < wfTransferList.size(); i++) {
					WfTransfer transfer = (WfTransfer) wfTransferList.get(i);
					if (transfer.isPassCondtion(wfContext)) {
						inputNode = transfer.getEndNode();
						break;
					}
				}
			}
		}

		if (inputNode == null) {
			throw new WorkflowException("流程【"
					+ getWfProcess().getProcessInfo().getProcName()
					+ "】未找到满足条件的录入节点");
		}
		inputNode.Enter_Event_Trigger(wfContext);
		
		// Only nodes other than fork, join, end and subflow get a node task, a batch task and a
		// task log here; those four types are signalled so their own logic routes onward.
		if (!"F".equalsIgnoreCase(inputNode.getNodeInfo().getNodeType())
				&& !"J".equalsIgnoreCase(inputNode.getNodeInfo().getNodeType())
				&& !"E".equalsIgnoreCase(inputNode.getNodeInfo().getNodeType())
				&& !"P".equalsIgnoreCase(inputNode.getNodeInfo().getNodeType())) {
			wfContext.setNextNode(inputNode);
			WorkflowEngine.getInstance().createNodeTask(wfContext);
			WorkflowEngine.getInstance().createBatchTask(wfContext);
			WorkflowEngine.getInstance().createTaskLog(wfContext);
		} else {
			inputNode.signal(wfContext);
		}
	}

	@Override
	public void doBack(WfContext wfContext) throws WorkflowException {

		doBackBeforeNode(wfContext);
	}

	@Override
	public void doRecall(WfContext wfContext) throws WorkflowException {

	}

	/**
	 * 退回前一环节。如果当前任务是通过子流程任务进入，退回时，将删除子流程实例
	 */
	@Override
	public void doBackBeforeNode(WfContext wfContext) throws WorkflowException {
		WfNodeTaskInfo nodeTask = wfContext.getTaskInfo();
		// A positive parent task id marks a task reached through a subflow; otherwise going back
		// is refused further down.
		long parentTaskId = nodeTask.getParentTaskId();
		if (parentTaskId > 0) {
			WfSubProcInstance subProcInst = WorkflowEngine.getInstance()
					.getSubProcInst(parentTaskId, nodeTask.getTaskId());
			if(subProcInst==null){
				throw new WorkflowException("任务["+nodeTask.getNodeId()+"]不能退回到开始节点");
			}
			WfProcess mainProcess = WorkflowEngine.getInstance().getProcessById(subProcInst.getProc_id());
			WfNode subNode = mainProcess.getNodeById(subProcInst.getNode_id());
			WorkflowEngine.getInstance().removeSubProcInst(wfContext, subNode);
			WfNode backNode=null;
			List<WfNode> preNodes=mainProcess.getPreNodes(subNode);
			if(preNodes!=null&&preNodes.size()>0){
				// A single predecessor is taken as is; with several, the task's recorded previous
				// process and node decide which one.
				if(preNodes.size()==1){
					backNode=preNodes.get(0);
				}else{
					long preProcId=nodeTask.getPreProcId();
					long preNodeId=nodeTask.getPreNodeId();
					// When the task is not in the forward state, the last forward log that led
					// into this node overrides the recorded previous process and node.
					if(nodeTask.getTaskState() !=WfContext.TASK_STATE_NEXT){
						List taskLogs = WorkflowEngine.getInstance().getTaskLogs(nodeTask);
						for(int i=0;i<taskLogs.size();i++){
							WfTaskLogInfo log=(WfTaskLogInfo) taskLogs.get(i);
							if(log.getNextNodeId()==nodeTask.getNodeId()
									&&log.getTaskState()==WfContext.TASK_STATE_NEXT
									&&log.getNextProcId()==nodeTask.getProcId()){
								preProcId=log.getProcId();
								preNodeId=log.getNodeId();
							}
						}
					}
					// A subflow predecessor matches on its subprocess id, and the type check here
					// is case-sensitive. Any other predecessor matches on process and node id. A
					// later match overwrites an earlier one.
					for(int i=0;i<preNodes.size();i++){
						WfNode preNode=preNodes.get(i);
						if("P".equals(preNode.getNodeInfo().getNodeType())
								&&preNode.getNodeInfo().getSubProcId()==preProcId){
							backNode=preNode;
						}else if(preNode.getNodeInfo().getProcId()==preProcId
								&&preNode.getNodeInfo().getNodeId()==preNodeId){
							backNode=preNode;
						}
					}
				}
			}else{
				throw new WorkflowException("未定义流程["+mainProcess.getProcessInfo().getProcName()+"]的子流程节点["+subNode.getNodeInfo().getNodeName()+"]的前置节点");
			}
			if(backNode==null){
				throw new WorkflowException("未找到退回节点，无法退回");
			}
			wfContext.setNextNode(backNode);
			doBackToNode(wfContext);
		} else {
			throw new WorkflowException("任务[" + nodeTask.getNodeId() + "]不能退回到开始节点");
		}

		
	}
}
