/*
 * Implements BackLogInfo as a plain bean holding one pending task: its org, menu, bill number,
 * current and next node names, start time, state and id.
 */
package grp.pt.common.model;

import grp.pt.common.BackLogInfo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A backlog row of a module that keeps its own tasks.
 */
public class ServiceBackLogInfoTest implements BackLogInfo, Serializable {

	private static final long serialVersionUID = 1L;

	private long orgId;
	private long menuId;
	private String nextNodeName;
	/**
	 * start_date keeps snake_case while the other fields are camelCase, so when mapped by name a
	 * column must be labelled start_date, but billNo needs billno, in any case.
	 */
	private Timestamp start_date;
	private String billNo;
	private String curNodeName;
	/**
	 * taskState is an int the class does not interpret; unset it reads 0.
	 */
	private int taskState;
	private long taskId;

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

	public int getTaskState() {
		return taskState;
	}

	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}

	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
}
