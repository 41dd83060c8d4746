/*
 * Serializable communication object for one linked account: batch number, account number and name,
 * opening bank, status, type, currency and balance. All are kept as Strings with no parsing or
 * checks.
 */
package grp.pt.pb.ss.model;

import java.io.Serializable;

/** 功能： 关联账户信息通讯对象
 *
 */
public class RelationAccount implements Serializable {
    
	/**
	 * Fixed version id; Java deserialization compares it with the id recorded in the stream, so
	 * stored copies stay readable only while it matches.
	 */
	private static final long serialVersionUID = -5623662922805154420L;
	
	private String ser_no;          // 批次号
	private String relate_accno;    // 关联账户账号
	private String acc_name;        // 关联账户账号名称
	private String open_unit_name;  // 开户银行名称
	/**
	 * Kept as text: the comment names "1" and "0", and nothing here rejects other values.
	 */
	private String account_status;  // 账户状态，1：正常；0：销户
	private String account_type;    // 账户类型 1： 基本存款户 2： 一般存款户 3：临时存款户 4：专用存款户
	                                // 5：纳入财政户（关联凭证）6：纳入财政户（非关联凭证）7：其他
	private String currency;        // 币种，156：人民币
	/**
	 * Text, not a number, so callers must parse it before doing arithmetic; a value such as
	 * "1000.50" is kept exactly as received.
	 */
	private String balance_amount;  // 账户余额
	
	/**
	 * Every field stays null until its setter runs.
	 */
	public RelationAccount() {
    	super();
    }

	public String getSer_no() {
    	return ser_no;
    }

	public void setSer_no(String ser_no) {
    	this.ser_no = ser_no;
    }

	public String getRelate_accno() {
    	return relate_accno;
    }

	public void setRelate_accno(String relate_accno) {
    	this.relate_accno = relate_accno;
    }

	public String getAcc_name() {
    	return acc_name;
    }

	public void setAcc_name(String acc_name) {
    	this.acc_name = acc_name;
    }

	public String getOpen_unit_name() {
    	return open_unit_name;
    }

	public void setOpen_unit_name(String open_unit_name) {
    	this.open_unit_name = open_unit_name;
    }

	public String getAccount_status() {
    	return account_status;
    }

	public void setAccount_status(String account_status) {
    	this.account_status = account_status;
    }

	public String getAccount_type() {
    	return account_type;
    }

	public void setAccount_type(String account_type) {
    	this.account_type = account_type;
    }

	public String getCurrency() {
    	return currency;
    }

	public void setCurrency(String currency) {
    	this.currency = currency;
    }

	public String getBalance_amount() {
    	return balance_amount;
    }

	public void setBalance_amount(String balance_amount) {
    	this.balance_amount = balance_amount;
    }
	
	

}
