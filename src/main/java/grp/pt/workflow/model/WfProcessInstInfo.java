/*
 * Serializable state of one process instance: task and process ids, start and end timestamps, a
 * parent task id, a tableName and entityId pair, rcid, orgId, billNo, an is_end flag and an audit
 * node id. Only the audit node id has a non-default starting value, -1; the other longs start at
 * 0, and the strings and timestamps start at null.
 */
package grp.pt.workflow.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class WfProcessInstInfo implements Serializable {

	/**
	 * A serial id of 1L keeps the stream format stable only as long as this value is left
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private long taskId;
	private long procId;
	private Timestamp start_date;
	private Timestamp end_date;
	private long parentTaskId;
	private String tableName;
	private long entityId;
	private long rcid;
	private long orgId;
	private String billNo;
	private int is_end;
	
	/**
	 * Starts at -1 rather than 0, so a new instance returns -1 from getAudit_node_id() while
	 * getTaskId() returns 0; code that tests this field for "unset" must compare with -1.
	 */
	private long audit_node_id=-1;
	
	public long getAudit_node_id() {
		return audit_node_id;
	}
	public void setAudit_node_id(long audit_node_id) {
		this.audit_node_id = audit_node_id;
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
	public int getIs_end() {
		return is_end;
	}
	public void setIs_end(int is_end) {
		this.is_end = is_end;
	}


}
