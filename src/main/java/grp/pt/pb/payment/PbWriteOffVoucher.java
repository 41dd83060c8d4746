/*
 * Carries one write-off voucher record as a serializable bean of private fields with paired
 * getters and setters. It has no logic: every setter stores its argument unchanged and every
 * getter returns the stored value, so nulls pass straight through. The record points at a payment
 * voucher by both id and code, and holds the advance account, the paying account, the batch number
 * and the print count alongside the amount.
 */
package grp.pt.pb.payment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

public class PbWriteOffVoucher implements Serializable{
	/**
	 * Fixed at 1L, so serialized instances stay readable only while the field layout stays
	 * compatible; change it if fields are removed or retyped.
	 */
	private static final long serialVersionUID = 1L;
	private long writeoff_voucher_id;
	/**
	 * Both this id and pay_voucher_code refer to the paying voucher; nothing here keeps the two
	 * consistent, so set them together.
	 */
	private long pay_voucher_id;
	/**
	 * Held as a String while create_date is a Timestamp; no format is checked here, so callers
	 * decide and must agree on the date text.
	 */
	private String writeoff_date;
	private Timestamp create_date;
	private String agent_business_no;
	private String advance_account_no;
	private String advance_account_bank;
	private String advance_account_name;
	/**
	 * No default, so it stays null until set, unlike the ZERO default of the refund voucher in
	 * this package; guard before arithmetic.
	 */
	private BigDecimal pay_amount;
	private String batch_no;
	private String pay_account_no;
	private String pay_account_name;
	/**
	 * A primitive int, so it reads 0 until a print count is stored.
	 */
	private int print_num;
	private String admdiv_code;
	private String pay_account_bank;
	private String pay_voucher_code;
	
	public long getWriteoff_voucher_id() {
		return writeoff_voucher_id;
	}
	public void setWriteoff_voucher_id(long writeoffVoucherId) {
		writeoff_voucher_id = writeoffVoucherId;
	}
	public long getPay_voucher_id() {
		return pay_voucher_id;
	}
	public void setPay_voucher_id(long payVoucherId) {
		pay_voucher_id = payVoucherId;
	}
	public String getWriteoff_date() {
		return writeoff_date;
	}
	public void setWriteoff_date(String writeoffDate) {
		writeoff_date = writeoffDate;
	}
	public Timestamp getCreate_date() {
		return create_date;
	}
	public void setCreate_date(Timestamp createDate) {
		create_date = createDate;
	}
	public String getAgent_business_no() {
		return agent_business_no;
	}
	public void setAgent_business_no(String agentBusinessNo) {
		agent_business_no = agentBusinessNo;
	}
	public String getAdvance_account_no() {
		return advance_account_no;
	}
	public void setAdvance_account_no(String advanceAccountNo) {
		advance_account_no = advanceAccountNo;
	}
	public String getAdvance_account_bank() {
		return advance_account_bank;
	}
	public void setAdvance_account_bank(String advanceAccountBank) {
		advance_account_bank = advanceAccountBank;
	}
	public String getAdvance_account_name() {
		return advance_account_name;
	}
	public void setAdvance_account_name(String advanceAccountName) {
		advance_account_name = advanceAccountName;
	}
	public BigDecimal getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(BigDecimal payAmount) {
		pay_amount = payAmount;
	}
	public String getBatch_no() {
		return batch_no;
	}
	public void setBatch_no(String batchNo) {
		batch_no = batchNo;
	}
	public String getPay_account_no() {
		return pay_account_no;
	}
	public void setPay_account_no(String payAccountNo) {
		pay_account_no = payAccountNo;
	}
	public String getPay_account_name() {
		return pay_account_name;
	}
	public void setPay_account_name(String payAccountName) {
		pay_account_name = payAccountName;
	}
	public int getPrint_num() {
		return print_num;
	}
	public void setPrint_num(int printNum) {
		print_num = printNum;
	}
	public String getAdmdiv_code() {
		return admdiv_code;
	}
	public void setAdmdiv_code(String admdivCode) {
		admdiv_code = admdivCode;
	}
	public String getPay_account_bank() {
		return pay_account_bank;
	}
	public void setPay_account_bank(String payAccountBank) {
		pay_account_bank = payAccountBank;
	}
	public String getPay_voucher_code() {
		return pay_voucher_code;
	}
	public void setPay_voucher_code(String payVoucherCode) {
		pay_voucher_code = payVoucherCode;
	}
	
}
