/*
 * A serializable description of one process definition. It holds identity and version fields,
 * ownership and creation data, string settings for a table and several key names, and the lists of
 * nodes, transfers and stages. Values move in and out only through getters and setters, with no
 * validation and no link kept between fields. Serializing an instance also serializes the three
 * lists and every element in them, so each list and element type must be serializable as well.
 */
package grp.pt.workflow.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class WfProcessDTO implements Serializable {

	private static final long serialVersionUID = 8970691588720126438L;

	/**
	 * procId and procVerId are separate longs; nothing here derives one from the other.
	 */
	private long procId;

	private long procVerId;

	private String procName;
	
	private long startNodeId;

	/**
	 * version is text, unlike procVerId and lastVer, which are longs; the class never compares or
	 * converts between them.
	 */
	private String version;
	
	/**
	 * isHistory and enabled are ints, not booleans, and the class gives no meaning to particular
	 * values, so a new instance reports 0 for both.
	 */
	private int isHistory;
	
	private long orgId;

	private String procRemark;
	
	private long create_user;

	private Timestamp create_date;
	
	private long lastVer;
	private long pageId;
	/**
	 * tableName, idKey, billNoKey, orgKey and remarkKey are kept as raw strings that are null
	 * until set, and they are not checked against anything here.
	 */
	private String tableName;
	private String idKey;
	private String billNoKey;
	private String orgKey;
	private long jobId;
	private long menuGroupId;
	private long sys_id;
	private int enabled;
	private String objCode;
	private String remarkKey;
	
	/**
	 * These lists are null until set, and each getter returns the stored list itself, so a caller
	 * that adds or removes elements changes this DTO.
	 */
	private List<WfNodeDTO> nodeList;
	
	private List<WfTransferDTO> transferList;
	
	private List<WfStageDTO> stageList;
	
	
	/**
	 * The creator and creation-date accessors use underscore names, so bean tooling exposes them
	 * as the properties create_user and create_date.
	 */
	public long getCreate_user() {
		return create_user;
	}


	public void setCreate_user(long create_user) {
		this.create_user = create_user;
	}


	public Timestamp getCreate_date() {
		return create_date;
	}


	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}


	public long getProcId() {
		return procId;
	}


	public void setProcId(long procId) {
		this.procId = procId;
	}


	public long getProcVerId() {
		return procVerId;
	}


	public void setProcVerId(long procVerId) {
		this.procVerId = procVerId;
	}


	public String getProcName() {
		return procName;
	}


	public void setProcName(String procName) {
		this.procName = procName;
	}


	public long getStartNodeId() {
		return startNodeId;
	}


	public void setStartNodeId(long startNodeId) {
		this.startNodeId = startNodeId;
	}


	public String getVersion() {
		return version;
	}


	public void setVersion(String version) {
		this.version = version;
	}


	public int getIsHistory() {
		return isHistory;
	}


	public void setIsHistory(int isHistory) {
		this.isHistory = isHistory;
	}


	public long getOrgId() {
		return orgId;
	}


	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}


	public String getProcRemark() {
		return procRemark;
	}


	public void setProcRemark(String procRemark) {
		this.procRemark = procRemark;
	}


	public List<WfNodeDTO> getNodeList() {
		return nodeList;
	}


	public void setNodeList(List<WfNodeDTO> nodeList) {
		this.nodeList = nodeList;
	}


	public List<WfTransferDTO> getTransferList() {
		return transferList;
	}


	public void setTransferList(List<WfTransferDTO> transferList) {
		this.transferList = transferList;
	}


	public List<WfStageDTO> getStageList() {
		return stageList;
	}


	public void setStageList(List<WfStageDTO> stageList) {
		this.stageList = stageList;
	}


	public long getLastVer() {
		return lastVer;
	}


	public void setLastVer(long lastVer) {
		this.lastVer = lastVer;
	}


	public long getPageId() {
		return pageId;
	}


	public void setPageId(long pageId) {
		this.pageId = pageId;
	}


	public String getTableName() {
		return tableName;
	}


	public void setTableName(String tableName) {
		this.tableName = tableName;
	}


	public String getIdKey() {
		return idKey;
	}


	public void setIdKey(String idKey) {
		this.idKey = idKey;
	}


	public String getBillNoKey() {
		return billNoKey;
	}


	public void setBillNoKey(String billNoKey) {
		this.billNoKey = billNoKey;
	}


	public String getOrgKey() {
		return orgKey;
	}


	public void setOrgKey(String orgKey) {
		this.orgKey = orgKey;
	}


	public long getJobId() {
		return jobId;
	}


	public void setJobId(long jobId) {
		this.jobId = jobId;
	}


	public long getMenuGroupId() {
		return menuGroupId;
	}


	public void setMenuGroupId(long menuGroupId) {
		this.menuGroupId = menuGroupId;
	}


	public long getSys_id() {
		return sys_id;
	}


	public void setSys_id(long sys_id) {
		this.sys_id = sys_id;
	}


	public int getEnabled() {
		return enabled;
	}


	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}


	public String getObjCode() {
		return objCode;
	}


	public void setObjCode(String objCode) {
		this.objCode = objCode;
	}


	public String getRemarkKey() {
		return remarkKey;
	}

	public void setRemarkKey(String remarkKey) {
		this.remarkKey = remarkKey;
	}
	
	
	
}
