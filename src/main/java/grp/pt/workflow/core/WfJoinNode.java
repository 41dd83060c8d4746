/*
 * Merges parallel branches back into one path. doNext checks the tasks that share the current
 * sub-task id: while any sits on another node, the arriving branch only parks a task on the join.
 * Once none remain, it follows the first passing transfer, creates the next task, restores the
 * enclosing sub-task id from the parent task, and removes the join's tasks and sub-task record.
 * doBack and doBackBeforeNode reverse the merge by re-creating tasks on predecessor nodes that the
 * task log shows were sent on, grouped under a fresh sub-task id.
 */
package grp.pt.workflow.core;

import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfNodeTaskInfo;
import grp.pt.workflow.model.WfTaskLogInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 合并节点处理
 */
public class WfJoinNode extends WfNode {
	private static final long serialVersionUID = -6660417971026762863L;

	public WfJoinNode(WfProcess _wfProcess, WfNodeDTO _nodeDto) {
		super(_wfProcess, _nodeDto);
	}

	@Override
	public void doNext(WfContext wfContext) throws WorkflowException {
		// 任务实例
		WfNodeTaskInfo curTaskInfo = wfContext.getTaskInfo();
		long subTaskId = curTaskInfo.getSubTaskId();
		List nodeTaskList = WorkflowEngine.getInstance().getNodeTasksBySubTaskId(curTaskInfo.getTaskId(), subTaskId);
		// 获取分支信息
		boolean hasOtherNodeTask = false;
		// A null list counts as no pending branches. Only node id is compared, so any task at
		// another node, such as a branch still at its approval step, means the merge must wait.
		if (nodeTaskList != null) {
			WfNodeTaskInfo taskTemp = null;
			Iterator nodeTaskIt = nodeTaskList.iterator();
			while (nodeTaskIt.hasNext()) {
				taskTemp = (WfNodeTaskInfo) nodeTaskIt.next();
				if (taskTemp.getNodeId() != this.getNodeInfo().getNodeId()) {
					hasOtherNodeTask = true;
					break;
				}
			}
		}
		// For a waiting branch, the join gets a task and a log entry with nextNode pointing at
		// itself, and the method returns without following any transfer.
		if (hasOtherNodeTask) {
			wfContext.setNextNode(this);
			WorkflowEngine.getInstance().createTaskLog(wfContext);
			WorkflowEngine.getInstance().createNodeTask(wfContext);
			return;
		}
		// 获取下一步流转线
		List wfTransferList = this.getWfProcess().getNextTransfer(this);
		if (wfTransferList == null || wfTransferList.size() == 0) {
			throw new WorkflowException("未找到当前节点的下一步流转线");
		}
		WfNode nextNode = null;
		// Only the first transfer whose condition passes is followed; the rest are not checked.
		for (int i = 0; i < wfTransferList.size(); i++) {
			WfTransfer transfer = (WfTransfer) wfTransferList.get(i);
			if (transfer.isPassCondtion(wfContext)) {
				nextNode = transfer.getEndNode();
				break;
			}
		}
		if (nextNode == null) {
			throw new WorkflowException("未找到当前节点[" + this.getNodeInfo().getNodeName() + "]的下一步节点");
		}
		// Routing nodes F, J, E or P are signalled directly with the unchanged context, so this
		// call writes no log or task and does not remove the join's tasks.
		if ("F".equalsIgnoreCase(nextNode.getNodeInfo().getNodeType())
				|| "J".equalsIgnoreCase(nextNode.getNodeInfo().getNodeType())
				|| "E".equalsIgnoreCase(nextNode.getNodeInfo().getNodeType())
				|| "P".equalsIgnoreCase(nextNode.getNodeInfo().getNodeType())) {
			nextNode.signal(wfContext);
			return;
		}
		// The log entry is written while nextNode is still this join; nextNode is switched to the
		// real target only afterwards.
		wfContext.setNextNode(this);
		// 记录当前任务流转日志
		WorkflowEngine.getInstance().createTaskLog(wfContext);
		long task_id = wfContext.getTaskInfo().getTaskId();
		wfContext.setWfNode(this);
		// 设置下一步节点
		wfContext.setNextNode(nextNode);
		long curNodeId = this.getNodeInfo().getNodeId();
		long nextNodeId = nextNode.getNodeInfo().getNodeId();

		// 下一步节点所属流程ID
		long proc_id = nextNode.getNodeInfo().getProcId();
		//根据当前任务的父任务id获取父任务信息
		long parentTaskId = wfContext.getParent_task_id();
		// A positive parent task id makes the new task take the parent task's sub-task id, and if
		// that task is not found the current sub-task id is kept. Otherwise the new task leaves
		// the branch group with -1.
		if(parentTaskId > 0L){
			WfNodeTaskInfo parentTask = WorkflowEngine.getInstance().getTaskInfoByNodeTaskId(parentTaskId);
			if(parentTask!=null){
				wfContext.setSubTaskId(parentTask.getSubTaskId());
			}
		}else{
			wfContext.setSubTaskId(-1L);
		}
		// The new task is created first. Then the join's tasks are removed by task id, the next
		// node's procedure id and the join's node id, followed by the sub-task record and the
		// log's next-node update.
		WorkflowEngine.getInstance().createNodeTask(wfContext);
		//删除当前流程实例
		WorkflowEngine.getInstance().removeNodeTask(task_id, proc_id, curNodeId);
		//删除当前合并节点的子任务ID
		WorkflowEngine.getInstance().removeSubTaskByJoin(task_id,proc_id,curNodeId);
		//更新流程流转线日志信息
		WorkflowEngine.getInstance().updateTaskLogNextNode(task_id, curNodeId, nextNodeId, proc_id);
		// 创建批量任务
		WorkflowEngine.getInstance().createBatchTask(wfContext);
	}
	
	//合并节点回退处理逻辑
	@Override
	public void doBack(WfContext wfContext) throws WorkflowException {
		wfContext.getTaskInfo();
		// 退回节点
		WfNode backNode = null;
		List wfTransfers = this.getWfProcess().getBackTransfer(this);
		// Without back transfers, the join falls back to re-opening its predecessors.
		if (wfTransfers == null || wfTransfers.size() == 0) {
			// 退回到上一节点
			doBackBeforeNode(wfContext);
			return;
		}
		WfTransfer backTransfer = null;
		// A single back transfer is taken without checking its condition; with several, the first
		// passing one wins, and if none passes an error is raised.
		if (wfTransfers.size() == 1) {
			backTransfer = (WfTransfer) wfTransfers.get(0);
			backNode = backTransfer.getEndNode();
		} else {
			Iterator transferIt = wfTransfers.iterator();
			while (transferIt.hasNext()) {
				backTransfer = (WfTransfer) transferIt.next();
				if (backTransfer.isPassCondtion(wfContext)) {
					backNode = backTransfer.getEndNode();
					break;
				}
			}
		}
		if (backNode == null) {
			throw new WorkflowException("流程节点[" + this.getNodeInfo().getNodeName() + "]退回线未配置下一节点");
		}
		// nextNode carries the chosen target into the inherited doBackToNode.
		wfContext.setNextNode(backNode);
		// 退回到指定节点
		doBackToNode(wfContext);
	}
	//合并节点退回上一步节点处理
	@Override
	public void doBackBeforeNode(WfContext wfContext) throws WorkflowException {
		WfNodeTaskInfo curTaskInfo = wfContext.getTaskInfo();
		// A fresh sub-task id groups all predecessor tasks re-created below, so they must meet at
		// this join again.
		long subTaskId = WorkflowEngine.getInstance().getNextTaskId();
		wfContext.setSubTaskId(subTaskId);
		// 退回节点
		WfNode backNode = null;
		// 获取任务流转记录
		List taskLogList = WorkflowEngine.getInstance().getTaskLogs(curTaskInfo);
		// 获取所有前置节点
		List<WfNode> preNodes = this.getWfProcess().getPreNodes(this);
		WfTaskLogInfo taskLog = null;
		boolean isExecute = false;
		for (int i = 0; i < preNodes.size(); i++) {
			backNode = preNodes.get(i);
			// For an asynchronous sub process (isSync 0), the tasks go to the predecessors of the
			// sub process end node instead of to the P node itself.
			if ("P".equalsIgnoreCase(backNode.getNodeInfo().getNodeType()) && backNode.getNodeInfo().getIsSync() == 0) {// 异步子流程
				long subProcId = backNode.getNodeInfo().getSubProcId();
				// 获取子流程
				WfProcess subProcess = WorkflowEngine.getInstance().getProcessById(subProcId);
				// 根据子流程结束节点获取前置节点
				WfNode subEndNode = subProcess.getEndNode();
				List<WfNode> subNodes = subProcess.getPreNodes(subEndNode);
				for (int j = 0; j < subNodes.size(); j++) {
					isExecute = false;
					WfNode subNode = subNodes.get(j);
					for (int logIndex = 0; logIndex < taskLogList.size(); logIndex++) {
						taskLog = (WfTaskLogInfo) taskLogList.get(logIndex);
						// A node qualifies only if the log has an OPTYPE_NEXT entry with matching
						// node and procedure id. For example, with predecessors A and B where only
						// A was sent on, only A gets a task back.
						if (taskLog.getNodeId() == subNode.getNodeInfo().getNodeId() && taskLog.getProcId() == subNode.getNodeInfo().getProcId() && taskLog.getTaskState() == WfContext.OPTYPE_NEXT) {
							// 找到流转记录，退出
							isExecute = true;
							break;
						}
					}
					if (isExecute) {
						// In this branch the task is created before the log entry, while the
						// plain-node branch below logs first.
						wfContext.setNextNode(subNode);// 子流程结束节点的前置节点
						// 创建下一步要执行的任务
						WorkflowEngine.getInstance().createNodeTask(wfContext);
						// 将任务流转记录插入任务日志表
						WorkflowEngine.getInstance().createTaskLog(wfContext);
					}
				}
			} else {
				// 遍历任务流转日志
				isExecute = false;
				for (int j = 0; j < taskLogList.size(); j++) {
					taskLog = (WfTaskLogInfo) taskLogList.get(j);
					if (taskLog.getNodeId() == backNode.getNodeInfo().getNodeId() && taskLog.getProcId() == backNode.getNodeInfo().getProcId() && taskLog.getTaskState() == WfContext.OPTYPE_NEXT) {
						// 找到流转记录，退出
						isExecute = true;
						break;
					}
				}
				if (isExecute) {
					wfContext.setNextNode(backNode);
					// 将任务流转记录插入任务日志表
					WorkflowEngine.getInstance().createTaskLog(wfContext);
					// 创建下一步要执行的任务
					WorkflowEngine.getInstance().createNodeTask(wfContext);
				}
			}
		}
		// 删除当前合并节点任务
		WorkflowEngine.getInstance().removeNodeTask(curTaskInfo.getTaskId(), this.getNodeInfo().getProcId(), this.getNodeInfo().getNodeId());
	}

	@Override
	public void doRecall(WfContext wfContext) throws WorkflowException {
		super.doRecall(wfContext);
	}
}
