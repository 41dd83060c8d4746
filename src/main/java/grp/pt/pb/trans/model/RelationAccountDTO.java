/*
 * Serializable bean carrying an account, a related account and descriptive strings, plus a balance
 * kept as a BigDecimal. Every field is a plain getter and setter pair with no validation or
 * defaults.
 */
package grp.pt.pb.trans.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class RelationAccountDTO implements Serializable{

	/**
	 * Kept fixed so serialized instances stay readable while the field layout remains compatible.
	 */
	private static final long serialVersionUID = 1589406297395575285L;
	
	/**
	 * All fields start null, and nothing here requires any of them to be set.
	 */
	private String id;
	private String custom_no;
	private String custom_name;
	private String acct_no;
	private String acct_name;
	private String relate_accno;
	private String relate_acc_name;
	private String open_unit_name;
	private String pass_type;
	private String pass_no;
	private String account_status;
	private String account_type;
	private String currency;
	
	/**
	 * BigDecimal keeps the balance exact; null means no balance was set.
	 */
	private BigDecimal balance_amount;
	
	/**
	 * Accessors store and return references directly, with no copying, trimming or checks.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCustom_no() {
		return custom_no;
	}
	public void setCustom_no(String custom_no) {
		this.custom_no = custom_no;
	}
	public String getAcct_no() {
		return acct_no;
	}
	public void setAcct_no(String acct_no) {
		this.acct_no = acct_no;
	}
	public String getRelate_accno() {
		return relate_accno;
	}
	public void setRelate_accno(String relate_accno) {
		this.relate_accno = relate_accno;
	}
	public String getRelate_acc_name() {
		return relate_acc_name;
	}
	public void setRelate_acc_name(String relate_acc_name) {
		this.relate_acc_name = relate_acc_name;
	}
	public String getOpen_unit_name() {
		return open_unit_name;
	}
	public void setOpen_unit_name(String open_unit_name) {
		this.open_unit_name = open_unit_name;
	}
	public String getPass_type() {
		return pass_type;
	}
	public void setPass_type(String pass_type) {
		this.pass_type = pass_type;
	}
	public String getPass_no() {
		return pass_no;
	}
	public void setPass_no(String pass_no) {
		this.pass_no = pass_no;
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
	public BigDecimal getBalance_amount() {
		return balance_amount;
	}
	public void setBalance_amount(BigDecimal balance_amount) {
		this.balance_amount = balance_amount;
	}
	public String getAcct_name() {
		return acct_name;
	}
	public void setAcct_name(String acct_name) {
		this.acct_name = acct_name;
	}
	public String getCustom_name() {
		return custom_name;
	}
	public void setCustom_name(String custom_name) {
		this.custom_name = custom_name;
	}
	
	
}
