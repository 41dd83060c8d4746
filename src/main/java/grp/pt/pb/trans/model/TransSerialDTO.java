/*
 * Serializable record of one transaction serial entry: amount, payer and payee account name,
 * number and bank, date and time, remark, region code, voucher number and four integer codes. It
 * has no logic. Each field is read and written through a plain getter and setter with no checks.
 */
package grp.pt.pb.trans.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class TransSerialDTO implements Serializable {

	/**
	 * Fixed serialization version, so the stream identity of the class does not change when
	 * members are edited. It has to be changed by hand if a field change makes old serialized
	 * forms incompatible.
	 */
	private static final long serialVersionUID = 1L;
	private String trans_serial_id; // 交易流水ID
	/**
	 * The amount is a BigDecimal so decimal values stay exact. It is null until set.
	 */
	private BigDecimal amt; // 金额
	private String pay_account_name; // 付款账户名称
	private String pay_account_no; // 付款帐号
	private String pay_account_bank; // 付款帐户开户行行号
	private String payee_account_name; // 收款帐户名
	private String payee_account_no; // 收款帐户账号
	private String payee_account_bank; // 收款帐户开户行行号
	/**
	 * Date and time are kept as plain strings, and their format is not checked here.
	 */
	private String trans_date; // 交易日期
	private String trans_time; // 交易时间
	private String remark; // 备注
	private String admdiv_code; // 行政区划代码
	private String voucherno; // 凭证号
	/**
	 * type, biztype, paystatus and cashtype are ints, so an unset value reads as 0 rather than
	 * null. Only type spells its 0 out.
	 */
	private int type = 0;
	private int biztype;
	private int paystatus;//出纳确认状态
	private int cashtype;//取现方式
	

	public int getCashtype() {
		return cashtype;
	}

	public void setCashtype(int cashtype) {
		this.cashtype = cashtype;
	}

	public int getPaystatus() {
		return paystatus;
	}

	public void setPaystatus(int paystatus) {
		this.paystatus = paystatus;
	}

	public String getTrans_time() {
		return trans_time;
	}

	public void setTrans_time(String transTime) {
		trans_time = transTime;
	}

	public int getBiztype() {
		return biztype;
	}

	public void setBiztype(int biztype) {
		this.biztype = biztype;
	}

	public String getTrans_serial_id() {
		return trans_serial_id;
	}

	public void setTrans_serial_id(String transSerialId) {
		trans_serial_id = transSerialId;
	}

	public BigDecimal getAmt() {
		return amt;
	}

	/**
	 * Stores the given reference as is. Because BigDecimal is immutable, sharing it cannot let
	 * another holder change this amount.
	 */
	public void setAmt(BigDecimal amt) {
		this.amt = amt;
	}

	public String getPay_account_name() {
		return pay_account_name;
	}

	public void setPay_account_name(String payAccountName) {
		pay_account_name = payAccountName;
	}

	public String getPay_account_no() {
		return pay_account_no;
	}

	public void setPay_account_no(String payAccountNo) {
		pay_account_no = payAccountNo;
	}

	public String getPay_account_bank() {
		return pay_account_bank;
	}

	public void setPay_account_bank(String payAccountBank) {
		pay_account_bank = payAccountBank;
	}

	public String getPayee_account_name() {
		return payee_account_name;
	}

	public void setPayee_account_name(String payeeAccountName) {
		payee_account_name = payeeAccountName;
	}

	public String getPayee_account_no() {
		return payee_account_no;
	}

	public void setPayee_account_no(String payeeAccountNo) {
		payee_account_no = payeeAccountNo;
	}

	public String getPayee_account_bank() {
		return payee_account_bank;
	}

	public void setPayee_account_bank(String payeeAccountBank) {
		payee_account_bank = payeeAccountBank;
	}

	public String getTrans_date() {
		return trans_date;
	}

	public void setTrans_date(String transDate) {
		trans_date = transDate;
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

	public void setAdmdiv_code(String admdivCode) {
		admdiv_code = admdivCode;
	}

	public String getVoucherno() {
		return voucherno;
	}

	public void setVoucherno(String voucherno) {
		this.voucherno = voucherno;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	

	

}
