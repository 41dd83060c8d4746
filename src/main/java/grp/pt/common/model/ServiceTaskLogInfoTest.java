/*
 * Plain holder implementing TaskLogInfo for one workflow task record: current node, task and
 * process ids, the user, remark, opinion and state, start and end times, and the next node,
 * process and subtask. Each @Override getter returns its field unchanged, and the public setters
 * are the only way for code outside the package to fill them.
 */
package grp.pt.common.model;

import grp.pt.common.TaskLogInfo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding or renaming
 * fields changes that value and stops older serialized copies from being read back.
 */
public class ServiceTaskLogInfoTest implements TaskLogInfo, Serializable {
	/**
	 * Fields have package access, so any class in grp.pt.common.model can also write them directly
	 * without the setters.
	 */
	long nodeId;

	long nodeTaskId;

	String nodeName;

	String taskUserName;

	String taskRemark;

	String taskOpinion;

	/**
	 * The timestamps stay null until set, while every numeric id and the state read 0. A value of
	 * 0 therefore cannot be told apart from one that was never set.
	 */
	Timestamp start_date;

	Timestamp end_date;

	long taskUser;

	int taskState;

	long procId;

	long taskId;

	long nextNodeId;

	long subTaskeId;

	String nextNodeName;

	long nextProcId;

	@Override
	public Timestamp getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Timestamp endDate) {
		end_date = endDate;
	}

	@Override
	public long getNextNodeId() {
		return nextNodeId;
	}

	public void setNextNodeId(long nextNodeId) {
		this.nextNodeId = nextNodeId;
	}

	@Override
	public String getNextNodeName() {
		return nextNodeName;
	}

	public void setNextNodeName(String nextNodeName) {
		this.nextNodeName = nextNodeName;
	}

	@Override
	public long getNextProcId() {
		return nextProcId;
	}

	public void setNextProcId(long nextProcId) {
		this.nextProcId = nextProcId;
	}

	@Override
	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	@Override
	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	@Override
	public long getNodeTaskId() {
		return nodeTaskId;
	}

	public void setNodeTaskId(long nodeTaskId) {
		this.nodeTaskId = nodeTaskId;
	}

	@Override
	public long getProcId() {
		return procId;
	}

	public void setProcId(long procId) {
		this.procId = procId;
	}

	@Override
	public Timestamp getStart_date() {
		return start_date;
	}

	public void setStart_date(Timestamp startDate) {
		start_date = startDate;
	}

	@Override
	public long getSubTaskeId() {
		return subTaskeId;
	}

	public void setSubTaskeId(long subTaskeId) {
		this.subTaskeId = subTaskeId;
	}

	@Override
	public long getTaskId() {
		return taskId;
	}

	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}

	@Override
	public String getTaskOpinion() {
		return taskOpinion;
	}

	public void setTaskOpinion(String taskOpinion) {
		this.taskOpinion = taskOpinion;
	}

	@Override
	public String getTaskRemark() {
		return taskRemark;
	}

	public void setTaskRemark(String taskRemark) {
		this.taskRemark = taskRemark;
	}

	@Override
	public int getTaskState() {
		return taskState;
	}

	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}

	@Override
	public long getTaskUser() {
		return taskUser;
	}

	public void setTaskUser(long taskUser) {
		this.taskUser = taskUser;
	}

	@Override
	public String getTaskUserName() {
		return taskUserName;
	}

	public void setTaskUserName(String taskUserName) {
		this.taskUserName = taskUserName;
	}
}
