/*
 * Serializable pending-task record exposed through BackLogInfo: process and task ids, current and
 * next node ids and names, task state, start time, bill number, org and menu ids. Several fields
 * are public and also have accessors, so code may read or write them either way with the same
 * effect.
 */
package grp.pt.workflow.model;

import grp.pt.common.BackLogInfo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 待办任务
 */
public class UserTaskInfo implements BackLogInfo, Serializable {

	private static final long serialVersionUID = -6784738514332029097L;

	private long procId;
	private long taskId;
	private long nodeId;
	private long nextNodeId;
	/**
	 * Node names are plain text and are not looked up from nodeId or nextNodeId, so an id and its
	 * name can disagree if only one of them is set.
	 */
	public String curNodeName;
	public String nextNodeName;
	/**
	 * setTaskState accepts any int; nothing here rejects values other than the two listed.
	 */
	private int taskState;	//任务状态 1:待办； 2：在办；
	/**
	 * A public mutable Timestamp held by reference, so whoever set it shares the same object.
	 */
	public Timestamp start_date;
	//单据编号
	public String billNo;
	
	//单位id
	public long orgId;
	
	public long menuId;
	
	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public long getMenuId() {
		return menuId;
	}

	public void setMenuId(long menuId) {
		this.menuId = menuId;
	}

	public long getProcId() {
		return procId;
	}

	public void setProcId(long procId) {
		this.procId = procId;
	}

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	public long getNextNodeId() {
		return nextNodeId;
	}

	public void setNextNodeId(long nextNodeId) {
		this.nextNodeId = nextNodeId;
	}
	
	public String getNextNodeName() {
		return nextNodeName;
	}

	public void setNextNodeName(String nextNodeName) {
		this.nextNodeName = nextNodeName;
	}

	public Timestamp getStart_date() {
		return start_date;
	}

	public void setStart_date(Timestamp start_date) {
		this.start_date = start_date;
	}

	public int getTaskState() {
		return taskState;
	}

	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}

	public String getBillNo() {
		return billNo;
	}

	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}

	public String getCurNodeName() {
		return curNodeName;
	}

	public void setCurNodeName(String curNodeName) {
		this.curNodeName = curNodeName;
	}

}
