/*
 * A mutable, serializable record of one task at one process node. It ties the task to its process
 * and node, to parent and child flow links, to a tableName and entityId pair, and to a set of
 * organisation and bank ids. It has no behaviour: every getter returns the field as stored, and
 * every setter overwrites it without checks. Long ids read 0, and tableName, billNo and start_date
 * read null until set, so callers must treat 0 and null as unset.
 */
package grp.pt.workflow.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class WfNodeTaskInfo implements Serializable {
	/**
	 * This is a fixed serial id; changing its value stops earlier serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = -1499667791542823011L;
	private long nodeTaskId;
	private long taskId;
	private long procId;
	private long nodeId;
	private long preProcId;//当前子流程环节所属父流程id
	private long preNodeId;
	private long subTaskId;//父流程环节anodeTask的subTaskId=子流程的taskId
	private long parentTaskId;//anodeTask的parentNodeTaskId,对应一个父环节对应一个子流程。
	/**
	 * Stored as a bare int with no allowed range defined here, so the state codes are whatever
	 * callers agree on.
	 */
	private int taskState;
	/**
	 * The getter hands back the stored Timestamp object itself, so changing the returned value
	 * changes this record too.
	 */
	private Timestamp start_date;
	private String tableName;
	private long entityId;
	private long rcid;
	private long orgId;
	private String billNo;	
	
	private long agency_id;//经办单位
	private long mof_dep_id;//汇总单位
	private long pay_bank_id;//业务主管银行
	private long clear_bank_id;//清算银行
	private long income_bank_id;//有一对款银行标识
	
	public long getNodeTaskId() {
		return nodeTaskId;
	}
	public void setNodeTaskId(long nodeTaskId) {
		this.nodeTaskId = nodeTaskId;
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
	public long getPreNodeId() {
		return preNodeId;
	}
	public void setPreNodeId(long preNodeId) {
		this.preNodeId = preNodeId;
	}
	public long getNodeId() {
		return nodeId;
	}
	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}
	public int getTaskState() {
		return taskState;
	}
	public void setTaskState(int taskState) {
		this.taskState = taskState;
	}
	/**
	 * The accessor names keep the field's underscore, so bean introspection sees a property named
	 * start_date, not startDate; the bank and unit id accessors below follow the same pattern.
	 */
	public Timestamp getStart_date() {
		return start_date;
	}
	public void setStart_date(Timestamp start_date) {
		this.start_date = start_date;
	}
	public long getPreProcId() {
		return preProcId;
	}
	public void setPreProcId(long preProcId) {
		this.preProcId = preProcId;
	}
	public long getSubTaskId() {
		return subTaskId;
	}
	public void setSubTaskId(long subTaskId) {
		this.subTaskId = subTaskId;
	}
	public long getParentTaskId() {
		return parentTaskId;
	}
	public void setParentTaskId(long parentTaskId) {
		this.parentTaskId = parentTaskId;
	}
	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public long getEntityId() {
		return entityId;
	}
	public void setEntityId(long entityId) {
		this.entityId = entityId;
	}
	public long getRcid() {
		return rcid;
	}
	public void setRcid(long rcid) {
		this.rcid = rcid;
	}
	public long getOrgId() {
		return orgId;
	}
	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}
	public String getBillNo() {
		return billNo;
	}
	public void setBillNo(String billNo) {
		this.billNo = billNo;
	}
	public long getAgency_id() {
		return agency_id;
	}
	public void setAgency_id(long agency_id) {
		this.agency_id = agency_id;
	}
	public long getMof_dep_id() {
		return mof_dep_id;
	}
	public void setMof_dep_id(long mof_dep_id) {
		this.mof_dep_id = mof_dep_id;
	}
	public long getPay_bank_id() {
		return pay_bank_id;
	}
	public void setPay_bank_id(long pay_bank_id) {
		this.pay_bank_id = pay_bank_id;
	}
	public long getClear_bank_id() {
		return clear_bank_id;
	}
	public void setClear_bank_id(long clear_bank_id) {
		this.clear_bank_id = clear_bank_id;
	}
	public long getIncome_bank_id() {
		return income_bank_id;
	}
	public void setIncome_bank_id(long income_bank_id) {
		this.income_bank_id = income_bank_id;
	}
	
	
}
