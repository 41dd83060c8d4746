/*
 * Wraps one transfer record with its owning process and decides whether the transfer may be taken.
 * Start and end nodes are looked up through the process on each call. The event record is loaded
 * once from WorkflowPersistent and cached. isPassCondtion works on the condition type: 0 passes, 1
 * or 2 run the express string as a BeanShell script, 3 creates the event class by name and asks
 * it.
 */
package grp.pt.workflow.core;

import bsh.EvalError;
import bsh.Interpreter;

import grp.pt.util.StringUtils;
import grp.pt.workflow.IWfTransferCondition;
import grp.pt.workflow.dao.WorkflowPersistent;
import grp.pt.workflow.model.WfEventDTO;
import grp.pt.workflow.model.WfTransferDTO;

public class WfTransfer {
	private WfProcess _wfProcess;
	private WfTransferDTO _transferDto;
	/**
	 * Null until getTransferEvent loads it; a null result is fetched again on the next call.
	 */
	private WfEventDTO _transferEvent;

	public WfTransfer(WfProcess wfProcess, WfTransferDTO transferDto) {
		_transferDto = transferDto;
		_wfProcess = wfProcess;
	}

	public WfProcess getProcess() {
		return _wfProcess;
	}

	public WfTransferDTO getTransferInfo() {
		return _transferDto;
	}
	
	public WfNode getStartNode(){
		return _wfProcess.getNodeById(_transferDto.getStartNodeId());
	}

	public WfNode getEndNode() {
		return _wfProcess.getNodeById(_transferDto.getEndNodeId());
	}

	public WfEventDTO getTransferEvent() {
		if (_transferEvent == null) {
			_transferEvent = WorkflowPersistent.getInstance().getEventById(
					_transferDto.getEventId());
		}
		return _transferEvent;
	}

	/**
	 * Condition types other than 1, 2 and 3 pass. Type 3 also passes when no event is found or
	 * when any exception arises. For example, a class that cannot be loaded leaves a null
	 * instance, and the resulting exception is caught, so the transfer passes.
	 */
	public boolean isPassCondtion(WfContext wfContext) {
		boolean bResult = true;
		if (getTransferInfo().getConditionType() == 0) {// 没有定义条件
			return true;
		}
		if (getTransferInfo().getConditionType() == 1
				|| getTransferInfo().getConditionType() == 2) {// 表达式或者脚本
			return isPass(wfContext);
		} else if (getTransferInfo().getConditionType() == 3) {// 触发事件

			if (getTransferEvent() != null) {
				try {
					IWfTransferCondition conditionEvent = createWfEventInstance(getTransferEvent());
					bResult = conditionEvent.isPassCondition(wfContext);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
		return bResult;
	}

	public boolean isPass(WfContext wfContext) {
		// An empty expression passes without starting an interpreter.
		String express = getTransferInfo().getExpress();
		if (StringUtils.isEmpty(express)) {
			return true;
		}
		Interpreter inter = new Interpreter(); // bsh对象
		inter.getNameSpace().importClass("grp.pt.util.model.Session");
		inter.getNameSpace().importClass("grp.pt.workflow.model.*");
		inter.getNameSpace().importClass("grp.pt.workflow.core.*");
		boolean boolResult = true;
		try {
			// The context's object is bound as obj and its class imported, so scripts can name it
			// directly.
			if (wfContext.getObj() != null) {
				inter.set("obj",wfContext.getObj());
				inter.getNameSpace().importClass(wfContext.getObj().getClass().getName());
			}
			inter.set("perationType", wfContext.getOperationType());
			inter.set("taskInfo", wfContext.getTaskInfo());
			inter.set("taskOpinion", wfContext.getTaskOpinion());
			inter.set("userSession", wfContext.getUserSession());
			inter.set("wfNode", wfContext.getWfNode());
			// The script must yield a Boolean; a BeanShell evaluation error makes the transfer
			// fail instead.
			boolResult = (Boolean) inter.eval(express);

		} catch (EvalError e) {
			boolResult = false;
		}
		return boolResult;
	}

	/**
	 * 创建流转条件事件实例
	 */
	private IWfTransferCondition createWfEventInstance(WfEventDTO eventDto) {
		// Stays null when the class is missing, cannot be instantiated, or does not implement
		// IWfTransferCondition; the errors are only printed.
		IWfTransferCondition workflowEvent = null;
		try {
			Class clazz = Class.forName(eventDto.getEventClass());
			Object obj = clazz.newInstance();
			if (obj instanceof IWfTransferCondition) {
				workflowEvent = (IWfTransferCondition) obj;
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return workflowEvent;
	}

}
