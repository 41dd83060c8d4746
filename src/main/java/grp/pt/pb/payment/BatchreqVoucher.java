/*
 * Carries the header of a batch request voucher as mutable fields behind getter and setter pairs:
 * payer and payee accounts, the amount, counts, print tracking, status and creator. The class does
 * no calculation or checking; values go in through setters and come back unchanged through
 * getters. Any consistency between fields, such as pay_allnum against real detail rows, is left to
 * the code that fills the object. Compared with BatchReqMoneyVoucher, it names the amount pay_amt
 * and adds a bill number, a region code and a voucher type code.
 */
package grp.pt.pb.payment;

import java.math.BigDecimal;

/**
 * 资金额度凭证
 * 
 */
public class BatchreqVoucher {

	private String bill_no;
	private String pay_account_no;
	private String pay_account_bank;
	private String pay_account_name;
	private String payee_account_bank;
	private String payee_account_name;
	private String payee_account_no;
	/**
	 * Null until set; no rounding or scale is applied.
	 */
	private BigDecimal pay_amt;
	/**
	 * The date fields here are plain Strings and are never parsed, so their format is whatever the
	 * caller writes.
	 */
	private String batchreq_date;
	private String remark;
	private String admdiv_code;
	private String vt_code;
	/**
	 * Primitive, so an unset creator id reads 0 rather than null.
	 */
	private long create_user_id;
	private String create_user_name;
	private String create_date;
	/**
	 * pay_allnum and print_num are primitive ints that start at 0. print_num changes only through
	 * setPrint_num; nothing here increments it.
	 */
	private int pay_allnum;
	private int print_num;
	private String print_date;
	/**
	 * batchreq_status is an int starting at 0, and batchreq_cstatus is a separate String field.
	 * Setting one does not change the other.
	 */
	private int batchreq_status;
	private String batch_no;
	private String batchreq_cstatus;

	/**
	 * Starts at 0 in each new instance, and setType may replace it with any int.
	 */
	private int type = 0;// 类型 资金额度凭证

	public String getBill_no() {
		return bill_no;
	}

	public void setBill_no(String bill_no) {
		this.bill_no = bill_no;
	}

	public String getPay_account_no() {
		return pay_account_no;
	}

	public void setPay_account_no(String pay_account_no) {
		this.pay_account_no = pay_account_no;
	}

	public String getPay_account_bank() {
		return pay_account_bank;
	}

	public void setPay_account_bank(String pay_account_bank) {
		this.pay_account_bank = pay_account_bank;
	}

	public String getPay_account_name() {
		return pay_account_name;
	}

	public void setPay_account_name(String pay_account_name) {
		this.pay_account_name = pay_account_name;
	}

	public String getPayee_account_bank() {
		return payee_account_bank;
	}

	public void setPayee_account_bank(String payee_account_bank) {
		this.payee_account_bank = payee_account_bank;
	}

	public String getPayee_account_name() {
		return payee_account_name;
	}

	public void setPayee_account_name(String payee_account_name) {
		this.payee_account_name = payee_account_name;
	}

	public String getPayee_account_no() {
		return payee_account_no;
	}

	public void setPayee_account_no(String payee_account_no) {
		this.payee_account_no = payee_account_no;
	}

	public BigDecimal getPay_amt() {
		return pay_amt;
	}

	public void setPay_amt(BigDecimal pay_amt) {
		this.pay_amt = pay_amt;
	}

	public String getBatchreq_date() {
		return batchreq_date;
	}

	public void setBatchreq_date(String batchreq_date) {
		this.batchreq_date = batchreq_date;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getAdmdiv_code() {
		return admdiv_code;
	}

	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}

	public String getVt_code() {
		return vt_code;
	}

	public void setVt_code(String vt_code) {
		this.vt_code = vt_code;
	}

	public long getCreate_user_id() {
		return create_user_id;
	}

	public void setCreate_user_id(long create_user_id) {
		this.create_user_id = create_user_id;
	}

	public String getCreate_user_name() {
		return create_user_name;
	}

	public void setCreate_user_name(String create_user_name) {
		this.create_user_name = create_user_name;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public int getPay_allnum() {
		return pay_allnum;
	}

	public void setPay_allnum(int pay_allnum) {
		this.pay_allnum = pay_allnum;
	}

	public int getPrint_num() {
		return print_num;
	}

	public void setPrint_num(int print_num) {
		this.print_num = print_num;
	}

	public String getPrint_date() {
		return print_date;
	}

	public void setPrint_date(String print_date) {
		this.print_date = print_date;
	}

	public int getBatchreq_status() {
		return batchreq_status;
	}

	public void setBatchreq_status(int batchreq_status) {
		this.batchreq_status = batchreq_status;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getBatch_no() {
		return batch_no;
	}

	public void setBatch_no(String batchNo) {
		this.batch_no = batchNo;
	}

	public String getBatchreq_cstatus() {
		return batchreq_cstatus;
	}

	public void setBatchreq_cstatus(String batchreq_cstatus) {
		this.batchreq_cstatus = batchreq_cstatus;
	}

}
