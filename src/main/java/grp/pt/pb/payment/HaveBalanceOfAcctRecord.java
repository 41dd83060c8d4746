/*
 * Serializable record of one account transaction held against a balance: a bank flow number, an
 * account, an admin division, a money amount, a transaction date and a remark, keyed by a numeric
 * record id.
 */
package grp.pt.pb.payment;

import java.io.Serializable;
import java.math.BigDecimal;

public class HaveBalanceOfAcctRecord implements Serializable{
	
	private static final long serialVersionUID=-6651860855416069031L;
	
	/**
	 * Primitive long, so an unset record reads as 0 rather than null.
	 */
	private long record_id;
	private String account_no;
	private String bank_flow_no;
	private String admdiv_code;
	/**
	 * Kept as BigDecimal so that money amounts carry exact decimal values.
	 */
	private BigDecimal trans_money;
	/**
	 * Held as text, with no date parsing or checking in this class.
	 */
	private String trans_date;
	private String remark;
	public String getAccount_no() {
		return account_no;
	}
	public void setAccount_no(String account_no) {
		this.account_no = account_no;
	}
	public String getAdmdiv_code() {
		return admdiv_code;
	}
	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}
	public String getTrans_date() {
		return trans_date;
	}
	public void setTrans_date(String trans_date) {
		this.trans_date = trans_date;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public long getRecord_id() {
		return record_id;
	}
	public void setRecord_id(long record_id) {
		this.record_id = record_id;
	}
	public String getBank_flow_no() {
		return bank_flow_no;
	}
	public void setBank_flow_no(String bank_flow_no) {
		this.bank_flow_no = bank_flow_no;
	}
	public BigDecimal getTrans_money() {
		return trans_money;
	}
	public void setTrans_money(BigDecimal trans_money) {
		this.trans_money = trans_money;
	}
	
	
	
}
