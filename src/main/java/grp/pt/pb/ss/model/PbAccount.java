/*
 * Mutable account bean with an id, a linked account number, a name, an opening bank, a payout
 * amount, int status and type codes, and a currency. It has only the default constructor, so every
 * field is 0 or null until its setter runs.
 */
package grp.pt.pb.ss.model;

import java.math.BigDecimal;

public class PbAccount {
	private  int  id;
	private  String ref_account_no; //关联账号
	private  String account_name ;   //账户名称
	private  String account_bank_name ;   //账户开户行
	/**
	 * BigDecimal, so the amount keeps its exact decimal value; it is null until set.
	 */
	private  BigDecimal pay_amount ;   //支出金额
	/**
	 * Status and type are ints here, whereas RelationAccount and PbNetBankSign hold account status
	 * and type as Strings.
	 */
	private  int account_status ;   //账户状态
	private  int account_type ;   //账户类型
	private String currency;//币种
	public int getId() {
		return id;
	}
	public String getAccount_name() {
		return account_name;
	}
	public String getAccount_bank_name() {
		return account_bank_name;
	}
	public BigDecimal getPay_amount() {
		return pay_amount;
	}
	public int getAccount_status() {
		return account_status;
	}
	public int getAccount_type() {
		return account_type;
	}
	public String getCurrency() {
		return currency;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}
	public void setAccount_bank_name(String account_bank_name) {
		this.account_bank_name = account_bank_name;
	}
	public void setPay_amount(BigDecimal pay_amount) {
		this.pay_amount = pay_amount;
	}
	public void setAccount_status(int account_status) {
		this.account_status = account_status;
	}
	public void setAccount_type(int account_type) {
		this.account_type = account_type;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getRef_account_no() {
		return ref_account_no;
	}
	public void setRef_account_no(String ref_account_no) {
		this.ref_account_no = ref_account_no;
	}
	
}
