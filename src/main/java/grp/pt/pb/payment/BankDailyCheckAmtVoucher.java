/*
 * Daily variant of the check-amount voucher. It adds a daily id and code, a check date string and
 * an electronic voucher type, and wires the inherited id and code accessors to those fields.
 */
package grp.pt.pb.payment;

public class BankDailyCheckAmtVoucher extends BankCheckAmtVoucher {

	private static final long serialVersionUID = 4857879873177736779L;
	
	private long bank_daily_checkamt_id;
	private String bank_daily_checkamt_code;
	
	private String check_date;//签发凭证对账日期
	
	private String evoucher_type;//电子凭证类型
	
	/**
	 * Shadows the parent's allNum. Because getAllNum and setAllNum are overridden below, calls
	 * through either type use this field, and the inherited one stays 0.
	 */
	private int allNum;//总笔数
	
	public BankDailyCheckAmtVoucher(){}
	

	public long getBank_daily_checkamt_id() {
		return bank_daily_checkamt_id;
	}


	public void setBank_daily_checkamt_id(long bankDailyCheckamtId) {
		this.bank_daily_checkamt_id = bankDailyCheckamtId;
	}


	public String getBank_daily_checkamt_code() {
		return bank_daily_checkamt_code;
	}


	public void setBank_daily_checkamt_code(String bankDailyCheckamtCode) {
		this.bank_daily_checkamt_code = bankDailyCheckamtCode;
	}


	public String getCheck_date() {
		return check_date;
	}


	public void setCheck_date(String checkDate) {
		this.check_date = checkDate;
	}


	public String getEvoucher_type() {
		return evoucher_type;
	}


	public void setEvoucher_type(String evoucherType) {
		this.evoucher_type = evoucherType;
	}


	public int getAllNum() {
		return allNum;
	}


	public void setAllNum(int allNum) {
		this.allNum = allNum;
	}


	/**
	 * Replaces the base id, which is always 0, with bank_daily_checkamt_id.
	 */
	public long getId() {
		return this.bank_daily_checkamt_id;
	}

	public void setId(long id) {
		this.bank_daily_checkamt_id = id;
	}

	public String getCode() {
		return this.bank_daily_checkamt_code;
	}

	public void setCode(String code) {
		this.bank_daily_checkamt_code = code;
	}
	
}
