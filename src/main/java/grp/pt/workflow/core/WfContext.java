/*
 * Carries the state of one workflow operation between the engine, the nodes and the queued
 * requests: the current and next node, the business object, the session, the operation type and
 * the task in hand. The OPTYPE_* and TASK_STATE_* constants hold the numeric codes. getTaskState
 * and getTaskOperation map an operation to the task state it leaves and the operation it is
 * recorded as. Setting the task info also copies its parent and sub-task ids into the context.
 */
package grp.pt.workflow.core;

import grp.pt.util.model.Session;
import grp.pt.workflow.model.WfNodeTaskInfo;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class WfContext {

	public static int OPTYPE_INPUT = 1;

	public static int OPTYPE_NEXT = 2;

	public static int OPTYPE_BACK = 3;

	public static int OPTYPE_RECALL = 4;

	public static int OPTYPE_HUNG = 5;

	public static int OPTYPE_RESTORE = 6;

	public static int OPTYPE_WASTE = 7;
	
	public static int OPTYPE_EDIT = 11;
	
	public static int OPTYPE_DELETE = 10;
	
	/**
	 * The task states reuse the numbers of the operations that produce them: next 2, back 3, hung
	 * 5 and waste 7.
	 */
	public static int TASK_STATE_NEXT = 2;

	public static int TASK_STATE_BACK = 3;

	public static int TASK_STATE_HUNG = 5;

	public static int TASK_STATE_WASTE = 7;
	
	private WfNode wfNode;

	private WfNode nextNode;

	private Object obj;

	private List<Object> objList;

	private Session userSession;

	private int operationType;//操作的类型，如下一步，退回，挂起等

	/**
	 * -1 means not set; setTaskInfo overwrites it from the task info.
	 */
	private long subTaskId = -1;
	
	private WfNodeTaskInfo taskInfo;

	private String taskOpinion;

	private Timestamp operationTime;
	
	private long parent_task_id = -1;
	
	
	private List<WfNodeTaskInfo> nodeTasks;
	public long getParent_task_id() {
		return parent_task_id;
	}

	public void setParent_task_id(long parent_task_id) {
		this.parent_task_id = parent_task_id;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	/**
	 * Without a list set explicitly, it builds and keeps a one-element list holding obj; a later
	 * setObj does not change that list.
	 */
	public List<Object> getObjList() {
		if (objList==null){
			objList = new ArrayList<Object>();
			objList.add(obj);
		}
		return objList;
	}

	public void setObjList(List<Object> objList) {
		this.objList = objList;
	}

	public Session getUserSession() {
		return userSession;
	}

	public void setUserSession(Session userSession) {
		this.userSession = userSession;
	}
	public WfNode getWfNode() {
		return wfNode;
	}

	public void setWfNode(WfNode wfNode) {
		this.wfNode = wfNode;
	}
	public WfNode getNextNode() {
		return nextNode;
	}

	public void setNextNode(WfNode nextNode) {
		this.nextNode = nextNode;
	}

	public int getOperationType() {
		return operationType;
	}

	public void setOperationType(int operationType) {
		this.operationType = operationType;
	}

	public WfNodeTaskInfo getTaskInfo() {
		return taskInfo;
	}

	/**
	 * A null task info leaves the parent and sub-task ids as they were.
	 */
	public void setTaskInfo(WfNodeTaskInfo taskInfo) {
		this.taskInfo = taskInfo;
		if (this.taskInfo != null){
			this.setParent_task_id(this.taskInfo.getParentTaskId());
			this.setSubTaskId(this.taskInfo.getSubTaskId());
		}
	}

	public long getSubTaskId() {
		return subTaskId;
	}

	public void setSubTaskId(long subTaskId) {
		this.subTaskId = subTaskId;
	}

	public String getTaskOpinion() {
		return taskOpinion;
	}

	public void setTaskOpinion(String taskOpinion) {
		this.taskOpinion = taskOpinion;
	}

	public Timestamp getOperationTime() {
		return operationTime;
	}

	public void setOperationTime(Timestamp operationTime) {
		this.operationTime = operationTime;
	}

	/**
	 * Operations 3, 8, 9 and 12 give TASK_STATE_BACK, 5 gives hung and 7 gives waste. Every other
	 * code, unknown ones included, gives TASK_STATE_NEXT. For example, operation 12 yields 3 and
	 * operation 6 yields 2.
	 */
	public int getTaskState(){
		int taskState = WfContext.TASK_STATE_NEXT;
		
		switch(operationType){
			case 1:
				taskState = WfContext.TASK_STATE_NEXT;
				break;
			case 2:
				taskState = WfContext.TASK_STATE_NEXT;
				break;
			case 3:
				taskState = WfContext.TASK_STATE_BACK;
				break;
			case 4:
				taskState = WfContext.TASK_STATE_NEXT;
				break;
			case 5:
				taskState = WfContext.TASK_STATE_HUNG;
				break;
			case 6:
				taskState = WfContext.TASK_STATE_NEXT;
				break;
			case 7:
				taskState = WfContext.TASK_STATE_WASTE;
				break;
			case 8:
				taskState = WfContext.TASK_STATE_BACK;
				break;
			case 9:
				taskState = WfContext.TASK_STATE_BACK;
				break;
			case 11:
				taskState = WfContext.TASK_STATE_NEXT;
				break;	
			case 12:
				taskState = WfContext.TASK_STATE_BACK;
				break;
			default:
				taskState = WfContext.TASK_STATE_NEXT;
				break;
				
				
		}
		
		return taskState;
	}

	
	/**
	 * Folds the back-like codes 3, 8, 9 and 12 into OPTYPE_BACK and returns any other code
	 * unchanged; for example, 9 gives 3 and 5 gives 5.
	 */
	public int getTaskOperation(){
		int taskState = operationType;
		
		switch(operationType){
			case 1:
			case 2:
			case 4:
			case 6:
				break;
			case 3:
			case 8:
			case 9:
			case 12:
				taskState = WfContext.OPTYPE_BACK;
				break;
			default:
				taskState = operationType;
				break;
				
				
		}
		
		return taskState;
	}
	
	/**
	 * Copies references, so the copy shares the nodes, the object, the list and the session with
	 * this context. setTaskInfo runs after the id setters, so a present task info's ids win. The
	 * getObjList call also creates the one-element list here if none existed.
	 */
	public WfContext clone(){
		WfContext clone = new WfContext();
		
		clone.setNextNode(this.getNextNode());
		clone.setNodeTasks(getNodeTasks());
		clone.setObj(this.getObj());
		clone.setObjList(this.getObjList());
		clone.setOperationTime(this.getOperationTime());
		clone.setOperationType(this.getOperationType());
		clone.setSubTaskId(this.getSubTaskId());
		clone.setParent_task_id(this.getParent_task_id());
		clone.setTaskInfo(this.getTaskInfo());
		clone.setTaskOpinion(this.getTaskOpinion());
		clone.setUserSession(this.getUserSession());
		clone.setWfNode(this.getWfNode());
		return clone;
	}

	public List<WfNodeTaskInfo> getNodeTasks() {
		return nodeTasks;
	}

	private void setNodeTasks(List<WfNodeTaskInfo> nodeTasks) {
		this.nodeTasks = nodeTasks;
	}
}
