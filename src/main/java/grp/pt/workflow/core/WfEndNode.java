/*
 * Finishes a workflow path at an end node. For a task inside a sub-process, doNext returns control
 * to the parent process along the transfer leaving the node that started the sub-process.
 * Otherwise it marks the record ended and logs the arrival. If no other node of the same process
 * still holds a task, it also clears the node tasks and moves the log to history. doRecall undoes
 * the arrival here, for main-process tasks only.
 */
package grp.pt.workflow.core;

import grp.pt.util.BeanPropertyUtils;
import grp.pt.workflow.IMainVoucher;
import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfNodeTaskInfo;
import grp.pt.workflow.model.WfSubProcInstance;

import java.util.Iterator;
import java.util.List;

public class WfEndNode extends WfNode {


	private static final long serialVersionUID = -6393453078903797300L;

	public WfEndNode(WfProcess _wfProcess, WfNodeDTO _nodeDto) {

		super(_wfProcess, _nodeDto);

	}

	public void doNext(WfContext wfContext) throws WorkflowException{
		WfNodeTaskInfo taskInfo = wfContext.getTaskInfo();
		// A parent task id above 0 means this task runs inside a sub-process instance.
		if (taskInfo.getParentTaskId() >0){
			WfSubProcInstance subProcInst = WorkflowEngine.getInstance().getSubProcInst(taskInfo.getParentTaskId(), taskInfo.getTaskId());
			
			if (subProcInst==null)
				throw new WorkflowException("未找到对应的子流程实例");
			
			WfProcess parentProcess = WorkflowEngine.getInstance().getProcessById(subProcInst.getProc_id());
			
			WfNode subFlowNode = parentProcess.getNodeById(subProcInst.getNode_id());
			List<WfTransfer> wfTransferList = parentProcess.getNextTransfer(subFlowNode);
			
			if (wfTransferList ==null || wfTransferList.size()==0)
				throw new WorkflowException("未找到当前节点的下一步流转线");
			
			WfNode nextNode = null;
			
			// A single transfer is taken without checking its condition; with several, the first
			// one whose condition passes wins, in list order.
			if (wfTransferList.size()==1){
				WfTransfer transfer = wfTransferList.get(0);
				nextNode = transfer.getEndNode();
			}else{
				for (int i=0;i<wfTransferList.size();i++){
					WfTransfer transfer = wfTransferList.get(i);
					if (transfer.isPassCondtion(wfContext)){
						nextNode = transfer.getEndNode();
						break;
					}
				}
			}
			
			if (nextNode == null)
				throw new WorkflowException("未找到当前节点的下一步节点");
			
			// Exits the sub-process node and clears the parent id, so the following steps run as
			// the parent process.
			subFlowNode.Exit_EventTrigger(wfContext);
			wfContext.setParent_task_id(-1);
			// 分支、汇合、子流程、结束节点直接继续流转
			if("F".equals(nextNode.getNodeInfo().getNodeType()) || 
					"J".equals(nextNode.getNodeInfo().getNodeType()) ||
					"P".equals(nextNode.getNodeInfo().getNodeType())
					|| "E".equals(nextNode.getNodeInfo().getNodeType())){
				// Node types F, J, P and E are entered and signalled straight on with no task of
				// their own; any other node gets a node task, a batch task and a log entry.
				nextNode.Enter_Event_Trigger(wfContext);
				nextNode.signal(wfContext);
			}else{
				wfContext.setNextNode(nextNode);
				nextNode.Enter_Event_Trigger(wfContext);
				WorkflowEngine.getInstance().createNodeTask(wfContext);
				WorkflowEngine.getInstance().createBatchTask(wfContext);
				WorkflowEngine.getInstance().createTaskLog(wfContext);
			}
		}else{
			
			this.setTaskEndFlag(wfContext);
			
			// 根据是否存在其它节点任务，控制流程退出
			boolean isEnd = true;
			long taskId = taskInfo.getTaskId();
			List<WfNodeTaskInfo> taskList = WorkflowEngine.getInstance().getNodeTasks(taskId);
			// The process stays open while a node task of the same process sits at a different
			// node; tasks at this end node do not count.
			if (taskList!=null && taskList.size()>0){
				for (Iterator<WfNodeTaskInfo> taskIt=taskList.iterator();taskIt.hasNext();){
					WfNodeTaskInfo endTaskInfo = taskIt.next();
					
					// 同一流程中还存在其它节点的任务时，流程尚未结束
					if (endTaskInfo.getNodeTaskId() != wfContext.getTaskInfo().getNodeTaskId()
							&& endTaskInfo.getNodeId() != this.getNodeInfo().getNodeId()
							&& endTaskInfo.getProcId() == this.getNodeInfo().getProcId()){
						isEnd = false;
						break;
					}
				}
			}
			
			// The end node becomes the next node, so the log and the node task record the arrival
			// here; both are written before any cleanup.
			wfContext.setNextNode(this);
			WorkflowEngine.getInstance().createTaskLog(wfContext);
			WorkflowEngine.getInstance().createNodeTask(wfContext);
			
			if (isEnd){
				WorkflowEngine.getInstance().removeAllNodeTask(wfContext);
				WorkflowEngine.getInstance().moveTaskLogToHis(wfContext);
			}
			
		}
	}

	public void doRecall(WfContext wfContext) throws WorkflowException{
		WfNodeTaskInfo curTask = wfContext.getTaskInfo();

		wfContext.getWfNode().Exit_EventTrigger(wfContext);
		// 判断是否为子流程
		long parentTask= curTask.getParentTaskId();
		// Recall from the end of a sub-process is refused with an exception.
		if (parentTask >0 ){//子流程撤回
			throw new WorkflowException("未找到当前节点的下一步流转线");
			
		}else {// 主流程撤回时，直接退回

			// For a main process, the node task is removed and then recreated along with a log
			// entry.
			WorkflowEngine.getInstance().removeNodeTask(wfContext);
			
			WorkflowEngine.getInstance().createNodeTask(wfContext);
			WorkflowEngine.getInstance().createTaskLog(wfContext);
		}
	}
	
	/**
	 * Sets is_end to 1 on every detail when the details go through the workflow, otherwise on the
	 * object itself.
	 */
	private void setTaskEndFlag(WfContext wfContext){
		Object obj = wfContext.getObj();
		
		if (obj instanceof IMainVoucher && 
				((IMainVoucher)obj).isDetailVoucherGoWorkFlow()){
			
			// 主从表记录，所有的从表记录全部赋值结束
			IMainVoucher voucher = (IMainVoucher)obj;
			List details = voucher.getDetail();
			
			for (int i =0;i<details.size();i++){
				Object detail = details.get(i);
				// 结束标志赋值
				BeanPropertyUtils.setPropertyValue(detail, "is_end", 1);
			}
		}else{
			// 结束标志赋值
			BeanPropertyUtils.setPropertyValue(obj, "is_end", 1);
		}
	}
}
