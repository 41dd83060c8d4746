/*
 * Holds one received message record: a log id, the raw message bytes, the receive time as text, a
 * status, an import flag, a voucher code with a transaction count, and a remark. Every accessor is
 * a plain pass-through, and the ints default to 0 until set.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;

public class PbcReceiverDTO   implements Serializable {
	private static final long serialVersionUID = 1L;
	private long log_id; //标识
	/**
	 * getMessage returns the stored array itself and setMessage stores the caller's array as
	 * given, so changing that array later changes this record's content.
	 */
	private byte[] message; //文件消息
	/**
	 * Kept as a String, not a Timestamp, so no date format is enforced here.
	 */
	private String receiver_date;//接收时间
	private int op_status;//接收状态
	/**
	 * Reads 0 until set, so a new record does not yet report an import.
	 */
	private int is_import;//用于为前台confirm后台是否已导入
	private String vtCode;//凭证号,AccountBookTag填充
	private int vtCount;//财政交易笔数，AccountBookTag 填充
	private String remark;//备注
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getVtCode() {
		return vtCode;
	}
	public void setVtCode(String vtCode) {
		this.vtCode = vtCode;
	}
	public long getLog_id() {
		return log_id;
	}
	public void setLog_id(long logId) {
		log_id = logId;
	}
	public byte[] getMessage() {
		return message;
	}
	public void setMessage(byte[] context) {
		message = context;
	}
	public String getReceiver_date() {
		return receiver_date;
	}
	public void setReceiver_date(String receiverDate) {
		receiver_date = receiverDate;
	}
	public int getOp_status() {
		return op_status;
	}
	public void setOp_status(int opStatus) {
		op_status = opStatus;
	}
	public int getIs_import() {
		return is_import;
	}
	public void setIs_import(int isImport) {
		is_import = isImport;
	}
	public int getVtCount() {
		return vtCount;
	}
	public void setVtCount(int vtCount) {
		this.vtCount = vtCount;
	}
	
}
