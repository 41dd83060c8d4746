/*
 * Serializable communication object for one transaction line of a linked account. It holds the
 * batch number and linked account number, the counterparty's account, name and bank, debit and
 * credit amounts, running balance, processing kind, serial number, date and currency. Every field
 * is a String, stored and returned unchanged.
 */
package grp.pt.pb.ss.model;

import java.io.Serializable;

/** 功能：关联账户明细通讯对象
 *       
 *
 */
public class RelationAccountDetail implements Serializable {
    
	private static final long serialVersionUID = 4531679080879518480L;
	
	/**
	 * These are the same two keys as RelationAccount's ser_no and relate_accno, so a detail can be
	 * matched to its account by these values.
	 */
	private String ser_no;         // 批次号
	private String relate_accno;   // 关联账户账号
	private String acc_no;         // 对方账号
	private String acc_name;       // 对方账号名称
	private String bank_name;      // 对方银行名称
	/**
	 * Debit and credit are separate texts rather than one signed amount; nothing here checks that
	 * exactly one of them is filled for a line.
	 */
	private String debit_amount;   // 借方金额
	private String credit_amount;  // 贷方金额
	private String balance_amount; // 账户余额
	private String proc_kind;      // 处理方式
	private String tran_serno;     // 交易流水号
	/**
	 * Kept as text; no date format is enforced here.
	 */
	private String tran_date;      // 交易日期
	/**
	 * Named currency_type, unlike currency in RelationAccount, though both comments give 156 as
	 * the code for renminbi.
	 */
	private String currency_type; //	币种 156-人民币
	
	/**
	 * Fields stay null until set.
	 */
	public RelationAccountDetail() {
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

	public String getAcc_no() {
    	return acc_no;
    }

	public void setAcc_no(String acc_no) {
    	this.acc_no = acc_no;
    }

	public String getAcc_name() {
    	return acc_name;
    }

	public void setAcc_name(String acc_name) {
    	this.acc_name = acc_name;
    }

	public String getBank_name() {
    	return bank_name;
    }

	public void setBank_name(String bank_name) {
    	this.bank_name = bank_name;
    }

	public String getDebit_amount() {
    	return debit_amount;
    }

	public void setDebit_amount(String debit_amount) {
    	this.debit_amount = debit_amount;
    }

	public String getCredit_amount() {
    	return credit_amount;
    }

	public void setCredit_amount(String credit_amount) {
    	this.credit_amount = credit_amount;
    }

	public String getBalance_amount() {
    	return balance_amount;
    }

	public void setBalance_amount(String balance_amount) {
    	this.balance_amount = balance_amount;
    }

	public String getProc_kind() {
    	return proc_kind;
    }

	public void setProc_kind(String proc_kind) {
    	this.proc_kind = proc_kind;
    }

	public String getTran_serno() {
    	return tran_serno;
    }

	public void setTran_serno(String tran_serno) {
    	this.tran_serno = tran_serno;
    }

	public String getTran_date() {
    	return tran_date;
    }

	public void setTran_date(String tran_date) {
    	this.tran_date = tran_date;
    }

	/**
	 * The setter comes before the getter for this field only, which has no effect on behaviour.
	 */
	public void setCurrency_type(String currency_type) {
		this.currency_type = currency_type;
	}

	public String getCurrency_type() {
		return currency_type;
	}
}
