/*
 * Splits a workflow path into parallel branches and undoes that split on return or recall. doNext
 * starts every branch whose transfer condition passes and also leaves a task on the fork node
 * itself. All of these share one sub-task id drawn from the engine, and doBackToNode and doRecall
 * later find the group again by that id through getNodeTasksBySubTaskId. Branch targets of type F,
 * J, E or P are signalled at once instead of getting a task, so nested routing nodes chain
 * straight through.
 */
package grp.pt.workflow.core;

import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfNodeTaskInfo;
import grp.pt.workflow.model.WfSubProcInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * 分支节点处理
 */
public class WfForkNode extends WfNode {
	private static final long serialVersionUID = 4428917372102983520L;

	public WfForkNode(WfProcess _wfProcess, WfNodeDTO _nodeDto) {
		super(_wfProcess, _nodeDto);
	}

	@Override
	public void doNext(WfContext wfContext) throws WorkflowException {
		// 结点触发器:退出事件
		Exit_EventTrigger(wfContext);
		// 获取下一步流转线
		List<WfTransfer> wfTransferList = this.getWfProcess().getNextTransfer(this);
		if (wfTransferList == null || wfTransferList.size() == 0) {
			throw new WorkflowException("未找到当前节点【" + this.getNodeInfo().getNodeName() + "】的下一步流转线");
		}
		WfNode nextNode = null;
		List<WfNode> nextNodes = new ArrayList<WfNode>();
		WfTransfer transfer;
		// Every transfer whose condition passes is kept, not just the first; if none pass,
		// nextNodes stays empty and only the fork's own task is created below.
		for (int i = 0; i < wfTransferList.size(); i++) {
			transfer = wfTransferList.get(i);
			if (transfer.isPassCondtion(wfContext)) {
				nextNode = transfer.getEndNode();
				nextNodes.add(nextNode);
			}
		}
		// One id is drawn for the whole split and written to the parent context and each clone.
		// For example, three transfers with two passing give two branch tasks plus the fork task,
		// all under the same sub-task id.
		long subTaskId = WorkflowEngine.getInstance().getNextTaskId();
		wfContext.setSubTaskId(subTaskId);
		WfContext subContext;
		// 启动多个节点任务
		for (int i = 0; i < nextNodes.size(); i++) {
			nextNode = nextNodes.get(i);
			// Each branch gets its own clone with a parent task id of -1 before its own nextNode
			// and wfNode are set.
			subContext = wfContext.clone();
			subContext.setSubTaskId(subTaskId);
			subContext.setParent_task_id(-1L);
			// Type codes F, J, E and P are compared ignoring case; such a target gets the enter
			// trigger and is signalled with wfNode set to this fork, rather than receiving a task
			// of its own.
			if ("F".equalsIgnoreCase(nextNode.getNodeInfo().getNodeType())
							|| "J".equalsIgnoreCase(nextNode.getNodeInfo().getNodeType())
							|| "E".equalsIgnoreCase(nextNode.getNodeInfo().getNodeType())
							|| "P".equalsIgnoreCase(nextNode.getNodeInfo().getNodeType())) {
				nextNode.Enter_Event_Trigger(subContext);
				subContext.setWfNode(this);
				nextNode.signal(subContext);
			} else {
				// For any other node type, a task log and a node task are created for the branch,
				// with nextNode set to the branch target and wfNode set to this fork.
				nextNode.Enter_Event_Trigger(subContext);
				subContext.setNextNode(nextNode);
				WorkflowEngine.getInstance().createTaskLog(subContext);
				subContext.setWfNode(this);
				WorkflowEngine.getInstance().createNodeTask(subContext);
			}
		}
		// 为分支节点本身创建任务
		wfContext.setNextNode(this);
		WorkflowEngine.getInstance().createNodeTask(wfContext);
	}

	@Override
	public void doBack(WfContext wfContext) throws WorkflowException {
		super.doBack(wfContext);
	}

	@Override
	public void doBackBeforeNode(WfContext wfContext) throws WorkflowException {
		super.doBackBeforeNode(wfContext);
	}

	@Override
	public void doBackToNode(WfContext wfContext) throws WorkflowException {
		long taskId = wfContext.getTaskInfo().getTaskId();
		long subTaskId = wfContext.getTaskInfo().getSubTaskId();
		// 获取子任务信息
		List<WfNodeTaskInfo> nodeTasks = WorkflowEngine.getInstance().getNodeTasksBySubTaskId(taskId, subTaskId);
		boolean hasOtherNodeTask = false;
		WfNode nextNode = null;
		WfProcess wfProcess = null;
		WfNodeTaskInfo tempTask = null;
		// 下一步节点
		List<WfNode> nextNodes = this.getWfProcess().getNextNodes(this);
		// 判断任务子流程状态，只要有一个子流程任务已经审核，则不能退回
		for (int j = 0; j < nodeTasks.size(); j++) {
			tempTask = nodeTasks.get(j);
			// The fork's own task is ignored, matched on both node id and procedure id.
			if (tempTask.getNodeId() == this.getNodeInfo().getNodeId() 
					&& tempTask.getProcId() == this.getNodeInfo().getProcId()) {
				continue;
			}
			boolean isNextNodeTask = false;
			// A task counts as untouched when it sits on a direct successor of the fork or, for a
			// successor of type P (matched case-sensitively here), on a node right after the start
			// node of that sub process.
			for (int nodeIndex = 0; nodeIndex < nextNodes.size(); nodeIndex++) {
				nextNode = nextNodes.get(nodeIndex);
				// 如果下一个节点是子流程，需要检查任务是否处于子流程开始节点的后续节点
				if ("P".equals(nextNode.getNodeInfo().getNodeType())) {
					// 获取子流程
					wfProcess = WorkflowEngine.getInstance().getProcessById(nextNode.getNodeInfo().getSubProcId());
					// A sub process that cannot be found is skipped, so no task is treated as
					// untouched through that successor.
					if (wfProcess == null) {
						continue;
					}
					List<WfNode> subNodes = wfProcess.getNextNodes(wfProcess.getStartNode());
					for (int subIndex = 0; subIndex < subNodes.size(); subIndex++) {
						if (subNodes.get(subIndex).getNodeInfo().getNodeId() == tempTask.getNodeId()
								&& subNodes.get(subIndex).getNodeInfo().getProcId() == tempTask.getProcId()) {
							isNextNodeTask = true;
							break;
						}
					}
					if (isNextNodeTask) {
						break;
					}
				} else if (nextNode.getNodeInfo().getNodeId() == tempTask.getNodeId()
						&& nextNode.getNodeInfo().getProcId() == tempTask.getProcId()) {
					isNextNodeTask = true;
					break;
				}
			}
			if (!isNextNodeTask) {// 说明存在其他分支任务已经送审，不能再退回了
				hasOtherNodeTask = true;
				break;
			}
		}
		// A task beyond the first step of any branch means that branch was already sent on, and
		// the whole back operation is refused before anything is removed.
		if (hasOtherNodeTask) {
			throw new WorkflowException("其他分支任务已经送审，无法退回");
		}
		for (int i = 0; i < nodeTasks.size(); i++) {
			tempTask = nodeTasks.get(i);
			// Removal compares node id only, so the task at the current node is kept while the
			// fork task and the other branch tasks are deleted.
			if (tempTask.getNodeId() != wfContext.getTaskInfo().getNodeId()) {
				// 删除其他本分支任务
				WorkflowEngine.getInstance().removeNodeTask(tempTask);
			}
		}
		// The sub-task id is reset to -1 before delegating to the base back-to-node handling.
		wfContext.setSubTaskId(-1L);
		super.doBackToNode(wfContext);
	}

	@Override
	public void doRecall(WfContext wfContext) throws WorkflowException {
		WfNodeTaskInfo nodeTask = wfContext.getTaskInfo();
		long subTaskId = nodeTask.getSubTaskId();
		List<WfNodeTaskInfo> nodeTasks = WorkflowEngine.getInstance().getNodeTasksBySubTaskId(nodeTask.getTaskId(), subTaskId);
		// Every task in the branch group is removed, the fork's own task included; a null or empty
		// list just skips this step.
		if (nodeTasks != null && nodeTasks.size() > 0) {
			WfNodeTaskInfo tempTask = null;
			for (int i = 0; i < nodeTasks.size(); i++) {
				tempTask = nodeTasks.get(i);
				//删除本分支任务
				WorkflowEngine.getInstance().removeNodeTask(tempTask);
			}
		}
		WfNode wfNode = wfContext.getNextNode();
		// When the recalled target lies in a different procedure than the context's current node,
		// the parent task id is looked up from the sub process instances of this task.
		if (wfNode.getNodeInfo().getProcId() != wfContext.getWfNode().getNodeInfo().getProcId()) {
			// 说明撤回的是子流程,需要处理父子关系
			// 根据主流程实例任务查找是否存在子流程
			List<WfSubProcInstance> subProcInsts = WorkflowEngine.getInstance().getSubProcInsts(nodeTask.getTaskId());
			WfProcess subProcess = null;
			WfNode subNode = null;
			for (int i = 0; i < subProcInsts.size(); i++) {
				subProcess = WorkflowEngine.getInstance().getProcessById(subProcInsts.get(i).getProc_id());
				subNode = subProcess.getNodeById(subProcInsts.get(i).getNode_id());
				// The first instance whose node points at the target's procedure supplies the
				// parent task id; if none matches, the context's parent task id is left as it was.
				if (subNode.getNodeInfo().getSubProcId() == wfNode.getNodeInfo().getProcId()) {
					wfContext.setParent_task_id(subProcInsts.get(i).getParent_task_id());
					break;
				}
			}
		}
		// Here the node task is created before the task log, the reverse of the order used for
		// plain branches in doNext.
		WorkflowEngine.getInstance().createNodeTask(wfContext);
		WorkflowEngine.getInstance().createTaskLog(wfContext);
	}
}
