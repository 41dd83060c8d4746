/*
 * Moves a workflow task across one node of a process graph. signal picks a handler by the
 * context's operation type, and the handlers fire this node's events, choose a target node and ask
 * the WorkflowEngine singleton to remove the pending task, create a new one and write a task log.
 * The target travels through the context via setNextNode, so doBack, doBackBeforeNode and
 * doBackInputNode only choose a node and then hand over to doBackToNode. Nodes of some types get
 * no task: they are signalled at once, so one call can recurse through several nodes. Event
 * handlers are built from the engine's event records, first by bean lookup and then by reflection.
 */
package grp.pt.workflow.core;

import grp.pt.util.BeanContextFactory;
import grp.pt.util.exception.CommonException;
import grp.pt.workflow.IWorkflowEvent;
import grp.pt.workflow.model.WfEventDTO;
import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfNodeEventDTO;
import grp.pt.workflow.model.WfNodeTaskInfo;
import grp.pt.workflow.model.WfSubProcInstance;
import grp.pt.workflow.model.WfTaskLogInfo;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * 工作流节点对象
 * 
 */
public class WfNode implements Serializable {

	private static final long serialVersionUID = 8740051286616917620L;

	/** 工作流流程对象 */
	private WfProcess wfProcess;

	/** 工作流节点 */
	private WfNodeDTO nodeDto;

	/**
	 * 构造函数
	 * 
	 * @param _wfProcess
	 * @param _nodeDto
	 */
	public WfNode(WfProcess _wfProcess, WfNodeDTO _nodeDto) {
		// The owning process is kept so that its transfer and predecessor lookups can be asked
		// about this node.
		wfProcess = _wfProcess;
		nodeDto = _nodeDto;
	}

	/**
	 * 获取节点信息
	 * 
	 * @return
	 */
	public WfNodeDTO getNodeInfo() {
		return nodeDto;
	}

	/**
	 * 返回流程对象
	 * 
	 * @return
	 */
	public WfProcess getWfProcess() {
		return wfProcess;
	}

	/**
	 * 流程任务处理
	 * 
	 * @param wfContext
	 * @throws WorkflowException
	 */
	public void signal(WfContext wfContext) throws WorkflowException {
		// Codes 1 and 2 both go to doNext, and codes 11 and 13 both go to doEdit. A code outside 1
		// to 13 matches no case and returns without doing anything or raising an error.
		switch (wfContext.getOperationType()) {
			case 1: {
				doNext(wfContext);
				break;
			}
			case 2: {
				doNext(wfContext);
				break;
			}
			case 3: {
				doBack(wfContext);
				break;
			}
			case 4: {
				doRecall(wfContext);
				break;
			}
			case 5: {
				doHung(wfContext);
				break;
			}
			case 6: {
				doRestore(wfContext);
				break;
			}
			case 7: {
				doWaste(wfContext);
				break;
			}
			case 8: {
				doBackBeforeNode(wfContext);
				break;
			}
			case 9: {
				doBackInputNode(wfContext);
				break;
			}
			case 10: {
				doDelete(wfContext);
				break;
			}
			case 11: {
				doEdit(wfContext);
				break;
			}
			case 12: {
				doBackToNode(wfContext);
				break;
			}
			case 13: {
				doEdit(wfContext);
				break;
			}
		}
	}

	/**
	 * "通过"操作,流转到下一节点
	 * 
	 * @param wfContext
	 * @throws WorkflowException
	 */
	public void doNext(WfContext wfContext) throws WorkflowException {
		// Kept for its previous node and process ids, which are read after the current pending
		// task has been removed.
		WfNodeTaskInfo nodeTask = wfContext.getTaskInfo();

		// 执行当前节点流经时的事件
		Exit_EventTrigger(wfContext);

		// 流转到"下一相同流程下的节点"
		List<WfTransfer> wfTransferList = getWfProcess().getNextTransfer(this);
		// Exit events have already run by the time this error is thrown.
		if (wfTransferList == null || wfTransferList.size() == 0) {
			throw new WorkflowException("未找到当前节点的下一步流转线");
		}

		WfNode nextNode = null;
		// With several transfers, the first one in list order whose condition passes wins. A
		// single transfer is taken without testing its condition. For example, transfers [A fails,
		// B passes, C passes] give B's end node.
		if (wfTransferList.size() != 1) {
			// 多条流转线时取第一条满足条件的
			for (int i = 0; i < wfTransferList.size(); i++) {
				WfTransfer transfer = wfTransferList.get(i);
				if (transfer.isPassCondtion(wfContext)) {
					// 查询下一流程节点
					nextNode = transfer.getEndNode();
					break;
				}
			}
		} else {
			WfTransfer transfer = wfTransferList.get(0);
			nextNode = transfer.getEndNode();
		}
		// Reached when none of several transfers passes, or when the chosen transfer has no end
		// node.
		if (nextNode == null) {
			throw new WorkflowException("未找到当前节点的下一步节点");
		}
		// 删除当前节点待办任务
		WorkflowEngine.getInstance().removeNodeTask(wfContext);
		// 如果上一节点为"F"类型节点，需要删除其待办
		if (nodeTask.getPreNodeId() > 0) {
			// A previous node id of 0 or below skips this cleanup. The previous node is looked up
			// in its own process, which may differ from this one, and a missing process or node
			// also skips it.
			WfProcess wfProcess = WorkflowEngine.getInstance().getProcessById(nodeTask.getPreProcId());
			if (wfProcess != null) {
				WfNode preNode = wfProcess.getNodeById(nodeTask.getPreNodeId());
				if (preNode != null) {
					if ("F".equals(preNode.getNodeInfo().getNodeType())) {
						WorkflowEngine.getInstance().removeNodeTaskByNode(wfContext, preNode);
					}
				}
			}

		}

		// 下一节点为 F、J、P、E 类型时直接执行下一节点
		if ("F".equals(nextNode.getNodeInfo().getNodeType()) || "J".equals(nextNode.getNodeInfo().getNodeType())
				|| "P".equals(nextNode.getNodeInfo().getNodeType())
				|| "E".equals(nextNode.getNodeInfo().getNodeType())) {
			// 执行下一节点流入时的事件
			nextNode.Enter_Event_Trigger(wfContext);

			// A next node of these types fires its enter events and then signals itself with the
			// same context and operation type. No task or log is created at this level, and the
			// chain continues until a node of another type is reached.
			nextNode.signal(wfContext);
			return;
		}
		// The target is placed in the context, which the engine's createNodeTask and createTaskLog
		// receive next.
		wfContext.setNextNode(nextNode);

		// 执行下一节点流入时的事件
		nextNode.Enter_Event_Trigger(wfContext);

		WorkflowEngine.getInstance().createNodeTask(wfContext);
		// 生成流程任务日志
		WorkflowEngine.getInstance().createTaskLog(wfContext);

	}

	/**
	 * "退回"操作,流转到上一相同流程图下的节点,
	 * 
	 * @param wfContext
	 * @throws WorkflowException
	 */
	public void doBack(WfContext wfContext) throws WorkflowException {
		wfContext.getTaskInfo();
		// 流转到上一相同流程图下的节点
		WfProcess wfProcess = getWfProcess();

		WfNode backNode = null;
		// Chosen as in doNext: the first passing transfer among several, or the only one untested.
		// The several-transfer branch resolves the end node by id in this process, while the
		// single one uses getEndNode.
		List wfTransferList = wfProcess.getBackTransfer(this);
		if (wfTransferList != null && wfTransferList.size() > 0) {
			// 有多个流传线存在
			if (wfTransferList.size() != 1) {
				Iterator transferIt = wfTransferList.iterator();
				while (transferIt.hasNext()) {
					WfTransfer transfer = (WfTransfer) transferIt.next();
					if (transfer.isPassCondtion(wfContext)) {
						long backNodeId = transfer.getTransferInfo().getEndNodeId();
						backNode = wfProcess.getNodeById(backNodeId);
						break;
					}
				}
			} else {
				WfTransfer transfer = (WfTransfer) wfTransferList.get(0);
				backNode = transfer.getEndNode();
			}
		}
		// 没有可用的退回流转线时，按上一步节点退回
		if (backNode == null) {
			// When there is no back transfer, or none passes, the search falls back to
			// predecessors, and that search throws if it finds nothing.
			doBackBeforeNode(wfContext);
			return;
		}
		// 退回到指定节点
		wfContext.setNextNode(backNode);
		doBackToNode(wfContext);
	}

	/**
	 * 退回到指定的上一步(可处理同流程回退，跨流程回退)
	 * 
	 * @param wfContext
	 * @throws WorkflowException
	 */
	public void doBackBeforeNode(WfContext wfContext) throws WorkflowException {
		WfNodeTaskInfo curTaskInfo = wfContext.getTaskInfo();

		WfNode backNode = null;
		// 当前节点的上一步节点
		List<WfNode> preNodes = getWfProcess().getPreNodes(this);
		if (preNodes == null || preNodes.size() <= 0) {
			throw new WorkflowException("未找到上一节点");
		}

		// A single predecessor is used directly. With several, a task in state TASK_STATE_NEXT
		// takes the predecessor whose id equals its previous node id. Otherwise the logs are
		// scanned below.
		if (preNodes.size() == 1) {
			backNode = preNodes.get(0);
		} else {
			// 获取上一步父节点
			if (curTaskInfo.getTaskState() == WfContext.TASK_STATE_NEXT) {
				for (int i = 0; i < preNodes.size(); i++) {
					if (preNodes.get(i).getNodeInfo().getNodeId() == curTaskInfo.getPreNodeId()) {
						backNode = preNodes.get(i);
						break;
					}
				}
			}
			// 从日志表获取上一步节点
			if (backNode == null) {
				// The first forward log entry whose next node and next process are this node
				// supplies its source node, which may live in another process.
				List taskLogs = WorkflowEngine.getInstance().getTaskLogs(curTaskInfo);
				for (int i = 0; i < taskLogs.size(); i++) {
					WfTaskLogInfo log = (WfTaskLogInfo) taskLogs.get(i);
					if (log.getNextNodeId() == getNodeInfo().getNodeId()
							&& log.getTaskState() == WfContext.TASK_STATE_NEXT
							&& log.getNextProcId() == getNodeInfo().getProcId()) {
						long node_id = log.getNodeId();
						long proc_id = log.getProcId();

						WfProcess wfp = WorkflowEngine.getInstance().getProcessById(proc_id);
						WfNode node = wfp.getNodeById(node_id);
						if (node != null) {
							backNode = node;
							break;
						}
					}
				}
			}
		}
		// Only the several-predecessor path can leave backNode null here.
		if (backNode == null) {
			throw new WorkflowException("未找到流程任务上一岗节点");
		}
		wfContext.setNextNode(backNode);
		doBackToNode(wfContext);
	}

	/**
	 * 退回到当前任务的录单节点；不管上面经过多少流程和节点的跳转，都可回到第一个录单节点，重新提交申请；
	 * 
	 * @param wfContext
	 * @throws WorkflowException
	 */
	public void doBackInputNode(WfContext wfContext) throws WorkflowException {
		WfNodeTaskInfo curTaskInfo = wfContext.getTaskInfo();

		// Starts from any node already in the context, so that node is used unchanged if no log
		// matches.
		WfNode backNode = wfContext.getNextNode();
		// 从日志表获取录单节点
		List taskLogs = WorkflowEngine.getInstance().getTaskLogs(curTaskInfo);
		WfTaskLogInfo taskLog = null;
		for (int i = 0; i < taskLogs.size(); i++) {
			taskLog = (WfTaskLogInfo) taskLogs.get(i);

			// The first log whose task state equals OPTYPE_INPUT supplies the target: the next
			// node of that log, in its next process.
			if (taskLog.getTaskState() == WfContext.OPTYPE_INPUT) {
				WfProcess wfProcess = WorkflowEngine.getInstance().getProcessById(taskLog.getNextProcId());
				backNode = wfProcess.getNodeById(taskLog.getNextNodeId());
				break;
			}
		}

		// 删除子流程任务信息
		if (wfContext.getParent_task_id() >= 0) {
			WorkflowEngine.getInstance().removeSubProcInst(wfContext, this);
		}
		wfContext.setNextNode(backNode);
		doBackToNode(wfContext);

	}

	/**
	 * 退回操作,到任意节点
	 * @param wfContext
	 * @throws WorkflowException
	 */
	public void doBackToNode(WfContext wfContext) throws WorkflowException {
		// Expects the caller to have set the target in the context. Exit events run before the
		// node type is checked.
		WfNode nextNode = wfContext.getNextNode();

		// 执行当前节点流经时的事件
		Exit_EventTrigger(wfContext);
		if ("F".equals(nextNode.getNodeInfo().getNodeType()) || "J".equals(nextNode.getNodeInfo().getNodeType())
				|| "P".equals(nextNode.getNodeInfo().getNodeType())
				|| "S".equalsIgnoreCase(nextNode.getNodeInfo().getNodeType())) {

			// For targets of type F, J, P or S (S compared ignoring case), the target is signalled
			// directly and this node's pending task is not removed here.
			nextNode.signal(wfContext);
			return;
		}
		// 删除当前节点待办任务
		WorkflowEngine.getInstance().removeNodeTask(wfContext);

		wfContext.setNextNode(nextNode);
		WorkflowEngine.getInstance().createNodeTask(wfContext);
		// 生成流程任务日志
		WorkflowEngine.getInstance().createTaskLog(wfContext);
	}

	/**
	 * "召回"操作
	 * 
	 * @param wfContext
	 * @throws WorkflowException
	 */
	public void doRecall(WfContext wfContext) throws WorkflowException {
		WfNodeTaskInfo curTaskInfo = wfContext.getTaskInfo();

		// 执行当前节点流经时的事件
		wfContext.getWfNode().Exit_EventTrigger(wfContext);

		// 删除当前节点待办任务
		WorkflowEngine.getInstance().removeNodeTask(wfContext);

		// 当前节点为"F"类型时直接交由该节点处理
		WfNode wfNode = wfContext.getWfNode();
		// For type F, compared ignoring case, the context node is signalled again with the same
		// context, and no task is created here.
		if ("F".equalsIgnoreCase(wfNode.getNodeInfo().getNodeType())) {
			wfNode.signal(wfContext);
			return;
		}

		// When the recall target is in another process, the current task's sub-process instances
		// are searched. The one whose node launches the target's process supplies the parent task
		// id for the new task.
		if (wfNode.getNodeInfo().getProcId() != wfContext.getNextNode().getNodeInfo().getProcId()) {
			List<WfSubProcInstance> subProcInsts = WorkflowEngine.getInstance().getSubProcInsts(
					curTaskInfo.getTaskId());
			WfProcess subProcess = null;
			WfNode subNode = null;
			for (int i = 0; i < subProcInsts.size(); i++) {
				subProcess = WorkflowEngine.getInstance().getProcessById(subProcInsts.get(i).getProc_id());
				subNode = subProcess.getNodeById(subProcInsts.get(i).getNode_id());
				if (subNode.getNodeInfo().getSubProcId() == wfContext.getNextNode().getNodeInfo().getProcId()) {
					wfContext.setParent_task_id(subProcInsts.get(i).getParent_task_id());
					break;
				}
			}
		}

		WorkflowEngine.getInstance().createNodeTask(wfContext);
		// 生成流程任务日志
		WorkflowEngine.getInstance().createTaskLog(wfContext);
	}

	/**
	 * "作废" 后可恢复 根据流程任务信息所处节点生成流程任务
	 * 
	 * @param wfContext
	 * @throws WorkflowException
	 */
	public void doWaste(WfContext wfContext) throws WorkflowException {
		// Re-creates the task at this same node without firing events. The log is written before
		// the new task, which is the reverse of doNext's order.
		wfContext.setNextNode(this);
		// 删除当前节点待办任务
		WorkflowEngine.getInstance().removeNodeTask(wfContext);
		WorkflowEngine.getInstance().createTaskLog(wfContext);
		WorkflowEngine.getInstance().createNodeTask(wfContext);
	}

	/**
	 * "终止"操作
	 * 
	 * @param wfContext
	 * @throws WorkflowException
	 */
	public void doDelete(WfContext wfContext) throws WorkflowException {
		// 删除当前节点待办任务
		WorkflowEngine.getInstance().removeNodeTask(wfContext);
		// 删除流程任务日志
		WorkflowEngine.getInstance().removeTaskLog(wfContext);
		// 删除流程任务包含的用户
		WorkflowEngine.getInstance().removeTaskUser(wfContext);
		// 删除流程任务
		WorkflowEngine.getInstance().removeTaskBatch(wfContext);
	}

	/**
	 * "挂起"操作
	 * 
	 * @param wfContext
	 * @throws WorkflowException
	 */
	public void doHung(WfContext wfContext) throws WorkflowException {
		// Same three steps as doWaste: the task stays at this node, and no events fire.
		wfContext.setNextNode(this);
		// 删除当前节点待办任务
		WorkflowEngine.getInstance().removeNodeTask(wfContext);
		WorkflowEngine.getInstance().createTaskLog(wfContext);
		WorkflowEngine.getInstance().createNodeTask(wfContext);
	}

	/**
	 * "恢复"操作
	 * 
	 * @param wfContext
	 * @throws WorkflowException
	 */
	public void doRestore(WfContext wfContext) throws WorkflowException {
		// Same three steps as doWaste and doHung.
		wfContext.setNextNode(this);
		// 删除当前节点待办任务
		WorkflowEngine.getInstance().removeNodeTask(wfContext);
		WorkflowEngine.getInstance().createTaskLog(wfContext);
		WorkflowEngine.getInstance().createNodeTask(wfContext);

	}

	/**
	 * "编辑"操作 编辑任务后，流转到当前节点
	 * 
	 * @param wfContext
	 * @throws WorkflowException
	 */
	public void doEdit(WfContext wfContext) throws WorkflowException {
		// 执行当前节点流经时的事件
		Exit_EventTrigger(wfContext);

		// 删除当前节点待办任务
		WorkflowEngine.getInstance().removeNodeTask(wfContext);

		// Unlike doWaste, exit events fire first; the task then returns to this same node.
		wfContext.setNextNode(this);
		WorkflowEngine.getInstance().createTaskLog(wfContext);
		WorkflowEngine.getInstance().createNodeTask(wfContext);
	}

	/**
	 * 节点流入事件触发
	 * 
	 * @param wfContext
	 */
	public void Enter_Event_Trigger(WfContext wfContext) {
		// A null event list does nothing. Only events with trigger type TRIGGER_TYPE_ENTER run, in
		// list order. A new instance is resolved for each matching event on each call, and an
		// exception from execute stops the remaining events.
		List eventList = getNodeInfo().getNodeEvents();
		if (eventList != null) {
			Iterator eventIt = eventList.iterator();
			WfNodeEventDTO nodeEvent = null;
			while (eventIt.hasNext()) {
				nodeEvent = (WfNodeEventDTO) eventIt.next();
				if (nodeEvent.getTrigger_type() == WfEventDTO.TRIGGER_TYPE_ENTER) {
					IWorkflowEvent workflowEvent = createWfEventInstance(WorkflowEngine.getInstance().getEventById(
							nodeEvent.getEventId()));
					workflowEvent.execute(wfContext);
				}
			}

		}
	}

	/**
	 * 流程流出时事件触发
	 * 
	 * @param wfContext
	 */
	public void Exit_EventTrigger(WfContext wfContext) {
		// Mirrors Enter_Event_Trigger but runs events with trigger type TRIGGER_TYPE_EXIT.
		List eventList = getNodeInfo().getNodeEvents();
		if (eventList != null) {
			Iterator eventIt = eventList.iterator();
			WfNodeEventDTO nodeEvent = null;
			while (eventIt.hasNext()) {
				nodeEvent = (WfNodeEventDTO) eventIt.next();
				if (nodeEvent.getTrigger_type() == WfEventDTO.TRIGGER_TYPE_EXIT) {
					IWorkflowEvent workflowEvent = createWfEventInstance(WorkflowEngine.getInstance().getEventById(
							nodeEvent.getEventId()));
					workflowEvent.execute(wfContext);
				}
			}
		}
	}

	/**
	 * 通过反射机制生成事件实例 或者通过spring bean工厂获取实例
	 * 
	 * @return
	 */
	private IWorkflowEvent createWfEventInstance(WfEventDTO eventInfo) {
		IWorkflowEvent workflowEvent = null;
		try {
			// The event class name is first tried as a bean name. Any failure is swallowed so that
			// reflection can be tried next.
			workflowEvent = (IWorkflowEvent) BeanContextFactory.getInstance().getBean(eventInfo.getEventClass());
		} catch (Exception e) {
			// 未注册为bean时改用反射创建
		}
		try {
			if (workflowEvent == null) {
				// Reflection needs a public no-argument constructor. A class that does not
				// implement IWorkflowEvent leaves null, and null is returned.
				Class clazz = Class.forName(eventInfo.getEventClass());
				Object eventClass = clazz.newInstance();
				if (eventClass instanceof IWorkflowEvent) {
					workflowEvent = (IWorkflowEvent) eventClass;
				}
			}
			return workflowEvent;
		} catch (Exception e) {
			// Loading or instantiation failures become a CommonException carrying an empty first
			// argument and the cause's message.
			throw new CommonException("", e.getMessage());
		}
	}
}
