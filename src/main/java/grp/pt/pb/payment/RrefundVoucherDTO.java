/*
 * Carries the inputs of one refund request against a pay record: pay id, amount, reason and flags,
 * plus write-off voucher numbers and, once a write-off succeeds, its serial id. Every member is a
 * plain getter or setter with no validation, so amounts and flags arrive exactly as callers set
 * them.
 */
package grp.pt.pb.payment;

import java.math.BigDecimal;

public class RrefundVoucherDTO {
	private long payId;
	/**
	 * Exposed as the bean property billRef through isBillRef and setBillRef, and defaults to
	 * false.
	 */
	private boolean isBillRef; //是否单据退款
	private int payType;
	private BigDecimal refAmount;
	private String refReason;
	private int cashTransFlag; /*现金跨县 1是；0否*/
	/**
	 * Both voucher numbers start with fixed strings that remain until their setters replace them.
	 */
	private String writeoffVouNo="12";
	private String writeoffVouSeqNo="00";
	
	//核销成功之后，记录核销流水号
	private String writeoffTlId;
	
	//退款流水号
	private String refundSerialNo;
	/*
	 * 是否直接署名申请拨款0:否 1:是（需要签名申请拨款的数据）
	 */
	private int is_self_counter = 0;
	
	public int getCashTransFlag() {
		return cashTransFlag;
	}
	public void setCashTransFlag(int cashTransFlag) {
		this.cashTransFlag = cashTransFlag;
	}
	public String getWriteoffVouNo() {
		return writeoffVouNo;
	}
	public void setWriteoffVouNo(String writeoffVouNo) {
		this.writeoffVouNo = writeoffVouNo;
	}
	public String getWriteoffVouSeqNo() {
		return writeoffVouSeqNo;
	}
	public void setWriteoffVouSeqNo(String writeoffVouSeqNo) {
		this.writeoffVouSeqNo = writeoffVouSeqNo;
	}
	public long getPayId() {
		return payId;
	}
	public void setPayId(long payId) {
		this.payId = payId;
	}
	public boolean isBillRef() {
		return isBillRef;
	}
	public void setBillRef(boolean isBillRef) {
		this.isBillRef = isBillRef;
	}
	public int getPayType() {
		return payType;
	}
	public void setPayType(int payType) {
		this.payType = payType;
	}
	public BigDecimal getRefAmount() {
		return refAmount;
	}
	public void setRefAmount(BigDecimal refAmount) {
		this.refAmount = refAmount;
	}
	public String getRefReason() {
		return refReason;
	}
	public void setRefReason(String refReason) {
		this.refReason = refReason;
	}
	public String getWriteoffTlId() {
		return writeoffTlId;
	}
	public void setWriteoffTlId(String writeoffTlId) {
		this.writeoffTlId = writeoffTlId;
	}
	
	public String getRefundSerialNo() {
		return refundSerialNo;
	}
	public void setRefundSerialNo(String refundSerialNo) {
		this.refundSerialNo = refundSerialNo;
	}
	public int getIs_self_counter() {
		return is_self_counter;
	}
	public void setIs_self_counter(int is_self_counter) {
		this.is_self_counter = is_self_counter;
	}
	public String getAbis_account_no() {
		return abis_account_no;
	}
	public void setAbis_account_no(String abis_account_no) {
		this.abis_account_no = abis_account_no;
	}
	/**
	 * Declared after its accessors, but it behaves like the other fields: null until
	 * setAbis_account_no runs.
	 */
	private String abis_account_no;
}
