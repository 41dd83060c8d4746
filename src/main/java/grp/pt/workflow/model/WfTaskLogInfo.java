/*
 * A mutable log entry for one task step. It records the current process, node and node name; the
 * next process, node and node name; a sub task id; start and end timestamps; a user id, name and
 * code; a state, opinion and remark; a voucher number; an IP; and a sort key. It implements the
 * TaskLogInfo interface alongside Serializable but adds no logic, and every accessor reads or
 * writes exactly one field.
 */
package grp.pt.workflow.model;

import grp.pt.common.TaskLogInfo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Without an explicit serialVersionUID, the serial form is derived from the class shape and
 * changes when fields are added or removed.
 */
public class WfTaskLogInfo implements TaskLogInfo , Serializable {
	private long nodeTaskId;
	private long taskId;
	private long procId;
	private long nodeId;
	private String nodeName;
	private long nextProcId;
	private long nextNodeId;
	private String nextNodeName;
	private long subTaskeId;
	/**
	 * Timestamps are stored and returned as the same mutable objects, so editing a returned value
	 * edits this entry.
	 */
	private Timestamp start_date;
	private Timestamp end_date;
	private long taskUser;
	private String taskUserName;
	private int taskState;
	private String taskOpinion;
	private String taskRemark;
	private String voucher_no;
	private String user_code;
	/**
	 * node_name is a separate field from nodeName; setting one leaves the other unchanged, so
	 * callers must fill whichever one their reader uses.
	 */
	private String node_name;
	
	
	private String ip;
	/**
	 * log_sort is a plain int that defaults to 0, and entries are never ordered by it here.
	 */
	private int log_sort;
	
	

	
	public int getLog_sort() {
		return log_sort;
	}
	public void setLog_sort(int log_sort) {
		this.log_sort = log_sort;
	}
	public String getNode_name() {
		return node_name;
	}
	public void setNode_name(String node_name) {
		this.node_name = node_name;
	}
	public String getUser_code() {
		return user_code;
	}
	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}
	public String getVoucher_no() {
		return voucher_no;
	}
	public void setVoucher_no(String voucher_no) {
		this.voucher_no = voucher_no;
	}
	
	public long getNodeTaskId() {
		return nodeTaskId;
	}
	public void setNodeTaskId(long nodeTaskId) {
		this.nodeTaskId = nodeTaskId;
	}
	public long getNextProcId() {
		return nextProcId;
	}
	public void setNextProcId(long nextProcId) {
		this.nextProcId = nextProcId;
	}
	public long getTaskId() {
		return taskId;
	}
	public void setTaskId(long taskId) {
		this.taskId = taskId;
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
	public Timestamp getStart_date() {
		return start_date;
	}
	public void setStart_date(Timestamp start_date) {
		this.start_date = start_date;
	}
	public Timestamp getEnd_date() {
		return end_date;
	}
	public void setEnd_date(Timestamp end_date) {
		this.end_date = end_date;
	}
	public long getTaskUser() {
		return taskUser;
	}
	public void setTaskUser(long taskUser) {
		this.taskUser = taskUser;
	}
	public int getTaskState() {
		return taskState;
	}
	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}
	public String getTaskOpinion() {
		return taskOpinion;
	}
	public void setTaskOpinion(String taskOpinion) {
		this.taskOpinion = taskOpinion;
	}
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public String getNextNodeName() {
		return nextNodeName;
	}
	public void setNextNodeName(String nextNodeName) {
		this.nextNodeName = nextNodeName;
	}
	public long getSubTaskeId() {
		return subTaskeId;
	}
	public void setSubTaskeId(long subTaskeId) {
		this.subTaskeId = subTaskeId;
	}
	public String getTaskUserName() {
		return taskUserName;
	}
	public void setTaskUserName(String taskUserName) {
		this.taskUserName = taskUserName;
	}
	public String getTaskRemark() {
		return taskRemark;
	}
	public void setTaskRemark(String taskRemark) {
		this.taskRemark = taskRemark;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
	
	public String getIp() {
		return ip;
	}
}
