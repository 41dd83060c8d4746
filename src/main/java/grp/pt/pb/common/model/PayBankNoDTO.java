/*
 * Carries the routing details for one payee account: the account number, the bank number it
 * resolves to, the bank name, a city code, and a settlement-mode code-and-name pair. All six
 * fields are plain strings with pass-through accessors. Nothing keeps the mode code and the mode
 * name consistent with each other, so callers must set both.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;

public class PayBankNoDTO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String payee_account_no;
	private String payee_account_bank_no;
	/**
	 * The two modes are compared as the texts "0" and "1"; the setter accepts any string.
	 */
	private String pb_set_mode_code;//结算方式类型编码  0 联行号，1城市银行
	private String pb_set_mode_name;//结算方式类型名
	private String city_code;//城市代码
	private String payee_account_bank;//收款人开户银行
	
	public  String getPb_set_mode_code() {
		return pb_set_mode_code;
	}
	public  void setPb_set_mode_code(String pbSetModeCode) {
		pb_set_mode_code = pbSetModeCode;
	}
	public  String getPb_set_mode_name() {
		return pb_set_mode_name;
	}
	public  void setPb_set_mode_name(String pbSetModeName) {
		pb_set_mode_name = pbSetModeName;
	}
	public String getPayee_account_no() {
		return payee_account_no;
	}
	public void setPayee_account_no(String payeeAccountNo) {
		payee_account_no = payeeAccountNo;
	}
	public String getPayee_account_bank_no() {
		return payee_account_bank_no;
	}
	public void setPayee_account_bank_no(String payeeAccountBankNo) {
		payee_account_bank_no = payeeAccountBankNo;
	}
	public String getCity_code() {
		return city_code;
	}
	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}
	public String getPayee_account_bank() {
		return payee_account_bank;
	}
	public void setPayee_account_bank(String payee_account_bank) {
		this.payee_account_bank = payee_account_bank;
	}
}
