/*
 * Holds one batch request money voucher as plain mutable fields behind getter and setter pairs,
 * and declares four int status codes for its is_succ field. No method here checks, converts or
 * derives anything. Each setter stores its argument as given, nulls included, and each getter
 * returns the stored value or reference unchanged.
 */
package grp.pt.pb.payment;

import java.math.BigDecimal;

/**
 * 资金额度凭证
 * 
 */
public class BatchReqMoneyVoucher {
	/** 成功 **/
	public static final int STATUS_SUCCESS = 1;
	/** 失败 **/
	public static final int STATUS_FAILURE = -1;
	/** 初始 **/
	public static final int STATUS_INIT = 0;
	/** 未确认 **/
	public static final int STATUS_NOTCONFIR = -2;

	private String pay_account_no;
	private String pay_account_bank;
	private String pay_account_name;
	private String payee_account_bank;
	private String payee_account_name;
	private String payee_account_no;
	private String batch_no;
	/**
	 * Null until set; no rounding or scale change is applied, so the amount comes back exactly as
	 * it was stored.
	 */
	private BigDecimal pay_amount;
	/**
	 * Kept as text and never parsed, so its format is whatever the caller writes.
	 */
	private String create_date;
	/**
	 * Meant to carry one of the STATUS_ codes. As a primitive int it starts at 0, which equals
	 * STATUS_INIT, so a new object reads as initial until setIs_succ is called.
	 */
	private int is_succ;

	public String getPay_account_no() {
		return pay_account_no;
	}

	public void setPay_account_no(String payAccountNo) {
		this.pay_account_no = payAccountNo;
	}

	public String getPay_account_bank() {
		return pay_account_bank;
	}

	public void setPay_account_bank(String payAccountBank) {
		this.pay_account_bank = payAccountBank;
	}

	public String getPay_account_name() {
		return pay_account_name;
	}

	public void setPay_account_name(String payAccountName) {
		this.pay_account_name = payAccountName;
	}

	public String getPayee_account_bank() {
		return payee_account_bank;
	}

	public void setPayee_account_bank(String payeeAccountBank) {
		this.payee_account_bank = payeeAccountBank;
	}

	public String getPayee_account_name() {
		return payee_account_name;
	}

	public void setPayee_account_name(String payeeAccountName) {
		this.payee_account_name = payeeAccountName;
	}

	public String getPayee_account_no() {
		return payee_account_no;
	}

	public void setPayee_account_no(String payeeAccountNo) {
		this.payee_account_no = payeeAccountNo;
	}

	public String getBatch_no() {
		return batch_no;
	}

	public void setBatch_no(String batchNo) {
		this.batch_no = batchNo;
	}

	public BigDecimal getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(BigDecimal payAmount) {
		this.pay_amount = payAmount;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String createDate) {
		this.create_date = createDate;
	}

	public int getIs_succ() {
		return is_succ;
	}

	/**
	 * Any int is accepted, and nothing checks it against the four STATUS_ constants, so a value
	 * such as 5 is stored unchanged.
	 */
	public void setIs_succ(int isSucc) {
		this.is_succ = isSucc;
	}

}
