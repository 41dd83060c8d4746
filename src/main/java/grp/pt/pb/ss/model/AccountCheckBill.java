/*
 * Serializable data holder for one payment record: voucher identity and year, payer and payee
 * account and bank, amount, time, serial number, remark and four spare string slots. It holds
 * state only, with a getter and setter per field and no checks, so any value, including null or
 * zero, is stored as given.
 */
package grp.pt.pb.ss.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**   
 * @Title: AccountCheckBill.java 
 * @Package grp.pt.pb.ss.model 
 * @Description: 账户对账文件
 */
public class AccountCheckBill implements Serializable{

	/**
	 * Fixed at 1L, so serialized instances stay readable after compatible changes such as added
	 * fields; changing it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive long, so an unset id reads as 0 and cannot be told apart from a real 0; the same
	 * holds for the other long ids and for year.
	 */
	private long id;

	private String admdiv_code;

	private int year;

	private String vt_code;

	private String pay_voucher_code;

	/**
	 * The getter returns this same Date object and the setter keeps the caller's object, so
	 * mutating either Date also changes this record.
	 */
	private Date pay_time;

	private long pay_account_id;

	private String pay_account_code;

	private String pay_account_name;

	private long pay_bank_id;

	private String pay_bank_code;

	private String pay_bank_name;

	private long payee_account_id;

	private String payee_account_code;

	private String payee_account_name;

	private long payee_bank_id;

	private String payee_bank_code;

	private String payee_bank_name;
	
	/**
	 * BigDecimal keeps the exact decimal amount; unlike the primitive fields it is null until set,
	 * so arithmetic on an unset amount throws NullPointerException.
	 */
	private BigDecimal amount;

	private String serial_no;

	private String remark;

	/**
	 * hold1 to hold4 are free strings that this class gives no meaning to; nothing here touches
	 * them besides their own accessors.
	 */
	private String hold1;

	private String hold2;

	private String hold3;
	
	private String hold4;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getAdmdiv_code() {
		return admdiv_code;
	}

	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String getVt_code() {
		return vt_code;
	}

	public void setVt_code(String vt_code) {
		this.vt_code = vt_code;
	}

	public String getPay_voucher_code() {
		return pay_voucher_code;
	}

	public void setPay_voucher_code(String pay_voucher_code) {
		this.pay_voucher_code = pay_voucher_code;
	}

	public Date getPay_time() {
		return pay_time;
	}

	public void setPay_time(Date pay_time) {
		this.pay_time = pay_time;
	}

	public long getPay_account_id() {
		return pay_account_id;
	}

	public void setPay_account_id(long pay_account_id) {
		this.pay_account_id = pay_account_id;
	}

	public String getPay_account_code() {
		return pay_account_code;
	}

	public void setPay_account_code(String pay_account_code) {
		this.pay_account_code = pay_account_code;
	}

	public String getPay_account_name() {
		return pay_account_name;
	}

	public void setPay_account_name(String pay_account_name) {
		this.pay_account_name = pay_account_name;
	}

	public long getPay_bank_id() {
		return pay_bank_id;
	}

	public void setPay_bank_id(long pay_bank_id) {
		this.pay_bank_id = pay_bank_id;
	}

	public String getPay_bank_code() {
		return pay_bank_code;
	}

	public void setPay_bank_code(String pay_bank_code) {
		this.pay_bank_code = pay_bank_code;
	}

	public String getPay_bank_name() {
		return pay_bank_name;
	}

	public void setPay_bank_name(String pay_bank_name) {
		this.pay_bank_name = pay_bank_name;
	}

	public long getPayee_account_id() {
		return payee_account_id;
	}

	public void setPayee_account_id(long payee_account_id) {
		this.payee_account_id = payee_account_id;
	}

	public String getPayee_account_code() {
		return payee_account_code;
	}

	public void setPayee_account_code(String payee_account_code) {
		this.payee_account_code = payee_account_code;
	}

	public String getPayee_account_name() {
		return payee_account_name;
	}

	public void setPayee_account_name(String payee_account_name) {
		this.payee_account_name = payee_account_name;
	}

	public long getPayee_bank_id() {
		return payee_bank_id;
	}

	public void setPayee_bank_id(long payee_bank_id) {
		this.payee_bank_id = payee_bank_id;
	}

	public String getPayee_bank_code() {
		return payee_bank_code;
	}

	public void setPayee_bank_code(String payee_bank_code) {
		this.payee_bank_code = payee_bank_code;
	}

	public String getPayee_bank_name() {
		return payee_bank_name;
	}

	public void setPayee_bank_name(String payee_bank_name) {
		this.payee_bank_name = payee_bank_name;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getHold1() {
		return hold1;
	}

	public void setHold1(String hold1) {
		this.hold1 = hold1;
	}

	public String getHold2() {
		return hold2;
	}

	public void setHold2(String hold2) {
		this.hold2 = hold2;
	}

	public String getHold3() {
		return hold3;
	}

	public void setHold3(String hold3) {
		this.hold3 = hold3;
	}

	public String getHold4() {
		return hold4;
	}

	public void setHold4(String hold4) {
		this.hold4 = hold4;
	}

}
