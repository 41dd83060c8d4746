/*
 * Holds one suspense-booking record of the PB_SUSACC_INFO table: the paying account, the suspense
 * account the amount went to, the amount, and who booked or revoked it and when.
 * SuspendCreditServiceImpl fills a new instance from a payment voucher when booking. It reads rows
 * back into this class through a mapper, and on revocation sets only the revocation date and
 * operator before updating.
 */
package grp.pt.pb.suspendcredit;

/**
 * 挂账业务实体类
 */
public class SuspendAccountInfo {

	/** id */
	private Long id;
	/** 行政区划 */
	private String admdiv_code;
	/** 预算单位 */
	private String agency_name;
	/** 付款账户名称 */
	private String account_name;
	/** 付款账号 */
	private String account_no;
	/** 挂账账户名称 */
	private String susacc_name;
	/** 挂账账号 */
	private String susacc_no;
	/** 挂账日期 */
	private String sus_date;
	/** 撤销日期 */
	private String rev_date;
	/** 撤销人 */
	private String revoke_operator;
	/** 挂账人 */
	private String suspend_operator;
	/** 金额 */
	private java.math.BigDecimal trans_amount;
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getAgency_name() {
		return agency_name;
	}
	public void setAgency_name(String agency_name) {
		this.agency_name = agency_name;
	}
	public String getAccount_name() {
		return account_name;
	}
	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}
	public String getAccount_no() {
		return account_no;
	}
	public void setAccount_no(String account_no) {
		this.account_no = account_no;
	}
	public String getSusacc_name() {
		return susacc_name;
	}
	public void setSusacc_name(String susacc_name) {
		this.susacc_name = susacc_name;
	}
	/**
	 * The suspense account is filled from the voucher's payee account when the record is created.
	 */
	public String getSusacc_no() {
		return susacc_no;
	}
	public void setSusacc_no(String susacc_no) {
		this.susacc_no = susacc_no;
	}
	public String getAdmdiv_code() {
		return admdiv_code;
	}
	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}
	/**
	 * Set at booking as an eight-digit year-month-day string, not a date type.
	 */
	public String getSus_date() {
		return sus_date;
	}
	public void setSus_date(String sus_date) {
		this.sus_date = sus_date;
	}
	/**
	 * Stays null until the record is revoked, then holds the same eight-digit day format as the
	 * booking date.
	 */
	public String getRev_date() {
		return rev_date;
	}
	public void setRev_date(String rev_date) {
		this.rev_date = rev_date;
	}
	/**
	 * A null value marks a record as not yet revoked, and the region count and list queries filter
	 * on exactly that.
	 */
	public String getRevoke_operator() {
		return revoke_operator;
	}
	public void setRevoke_operator(String revoke_operator) {
		this.revoke_operator = revoke_operator;
	}
	public String getSuspend_operator() {
		return suspend_operator;
	}
	public void setSuspend_operator(String suspend_operator) {
		this.suspend_operator = suspend_operator;
	}
	public java.math.BigDecimal getTrans_amount() {
		return trans_amount;
	}
	public void setTrans_amount(java.math.BigDecimal trans_amount) {
		this.trans_amount = trans_amount;
	}
	
}
