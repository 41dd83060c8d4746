/*
 * Error-log record that names the sync item, the affected record id, the operation, a JSON
 * context, the time, a status, a batch and a node. It is Serializable but declares no
 * serialVersionUID. The JVM therefore derives one from the class shape, and adding or removing a
 * field changes it.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 错误日志记录的DTO
 *
 */

public class ErrorLogDTO implements Serializable {

	private long log_id;//主键
	private String sync_name;//主要字段
	private String code;//被改变主要字段的value值
	private long detail_id;//被修改表的记录id
	private String operation_type;//操作类型
	private String context;//模板记录内容，以json的格式保存
	private Timestamp error_date;//操作时间
	/**
	 * No constants for status values are defined here; any long is accepted.
	 */
	private long status;//状态标识
	private long batch_id;//批量号
	private long node_id;//外键
	
	public long getStatus() {
		return status;
	}
	public void setStatus(long status) {
		this.status = status;
	}
	public long getLog_id() {
		return log_id;
	}
	/**
	 * The setters assign to the fields without a this prefix, because their parameter names differ
	 * from the field names.
	 */
	public void setLog_id(long logId) {
		log_id = logId;
	}
	public String getSync_name() {
		return sync_name;
	}
	public void setSync_name(String syncName) {
		sync_name = syncName;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public long getDetail_id() {
		return detail_id;
	}
	public void setDetail_id(long detailId) {
		detail_id = detailId;
	}
	public String getOperation_type() {
		return operation_type;
	}
	public void setOperation_type(String operationType) {
		operation_type = operationType;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public Timestamp getError_date() {
		return error_date;
	}
	/**
	 * The Timestamp reference is stored as given, not copied, so if the caller later changes that
	 * object the change shows here.
	 */
	public void setError_date(Timestamp errorDate) {
		error_date = errorDate;
	}
	public long getBatch_id() {
		return batch_id;
	}
	public void setBatch_id(long batchId) {
		batch_id = batchId;
	}
	public long getNode_id() {
		return node_id;
	}
	public void setNode_id(long nodeId) {
		node_id = nodeId;
	}
	
	
	
}
