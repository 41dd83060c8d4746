/*
 * Holds one interline receipt record: payer and payee (agent) account details, amount, request
 * date and time, batch and business numbers, memo and a check flag, each with a plain getter and
 * setter. The generic id and code accessors it overrides read and write interline_receive_id and
 * interline_receive_code. Code that handles bills only through getId, setId, getCode and setCode
 * therefore works directly on this record's own id and code fields.
 */
package grp.pt.pb.nontax.model;

import java.math.BigDecimal;

/**
 * Besides the four id/code overrides it adds no behavior, and every other method reads or writes
 * exactly one field.
 */
public class InterlineReceiveVoucher extends NontaxSupportDTO {

	/**
	 * Primitive long, so it reads 0 until setId or setInterline_receive_id is called; it is the
	 * value getId returns.
	 */
	private long interline_receive_id;
	/**
	 * Backs getCode and setCode; stays null until one of the code setters is called.
	 */
	private String interline_receive_code;
	/** 收款请求日期 */
	private String cf_date;
	/** 收款请求时间 */
	private String cf_time;
	/** 批量号 */
	private String batch_no;
	/** 业务编号 */
	private String agent_business_no;
	/** 账号类型 */
	private String acct_type;
	/** 代理人账号 */
	private String payee_account_no;
	/** 代理人户名 */
	private String payee_account_name;
	/** 代理人开户行 */
	private String payee_account_bank;
	/** 付款人账号 */
	private String pay_account_no;
	/** 付款人户名 */
	private String pay_account_name;
	/** 付款开户银行 */
	private String pay_account_bank;
	/** 金额 */
	private BigDecimal amt;
	/** 实际缴款码 */
	private String add_word;
	/** 摘要 */
	private String memo;
	/** 核销标识位 */
	private int is_check_flag=0;

	/**
	 * The generic id is the interline receipt id, so setId(42) followed by
	 * getInterline_receive_id() yields 42 and the two views never diverge.
	 */
	@Override
	public long getId() {
		return this.getInterline_receive_id();
	}
	@Override
	public void setId(long billid) {
		this.setInterline_receive_id(billid);
	}
	/**
	 * Routes the generic bill code into interline_receive_code, the same field getCode reads back.
	 */
	@Override
	public void setCode(String billCode) {
		this.setInterline_receive_code(billCode);
	}
	@Override
	public String getCode() {
		return this.getInterline_receive_code();
	}
	public long getInterline_receive_id() {
		return interline_receive_id;
	}
	public void setInterline_receive_id(long interline_receive_id) {
		this.interline_receive_id = interline_receive_id;
	}
	public String getBatch_no() {
		return batch_no;
	}
	public void setBatch_no(String batch_no) {
		this.batch_no = batch_no;
	}

	public String getAgent_business_no() {
		return agent_business_no;
	}
	public void setAgent_business_no(String agent_business_no) {
		this.agent_business_no = agent_business_no;
	}
	public String getAcct_type() {
		return acct_type;
	}
	public void setAcct_type(String acct_type) {
		this.acct_type = acct_type;
	}
	public String getPayee_account_no() {
		return payee_account_no;
	}
	public void setPayee_account_no(String payee_account_no) {
		this.payee_account_no = payee_account_no;
	}
	public String getPayee_account_name() {
		return payee_account_name;
	}
	public void setPayee_account_name(String payee_account_name) {
		this.payee_account_name = payee_account_name;
	}
	public String getPayee_account_bank() {
		return payee_account_bank;
	}
	public void setPayee_account_bank(String payee_account_bank) {
		this.payee_account_bank = payee_account_bank;
	}
	public String getPay_account_no() {
		return pay_account_no;
	}
	public void setPay_account_no(String pay_account_no) {
		this.pay_account_no = pay_account_no;
	}
	public String getPay_account_name() {
		return pay_account_name;
	}
	public void setPay_account_name(String pay_account_name) {
		this.pay_account_name = pay_account_name;
	}
	public String getPay_account_bank() {
		return pay_account_bank;
	}
	public void setPay_account_bank(String pay_account_bank) {
		this.pay_account_bank = pay_account_bank;
	}
	/**
	 * The amount has no default, unlike the check flag which starts at 0, so it stays null until
	 * set and callers doing arithmetic on it must expect that.
	 */
	public BigDecimal getAmt() {
		return amt;
	}
	public void setAmt(BigDecimal amt) {
		this.amt = amt;
	}
	public String getAdd_word() {
		return add_word;
	}
	public void setAdd_word(String add_word) {
		this.add_word = add_word;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getInterline_receive_code() {
		return interline_receive_code;
	}
	public void setInterline_receive_code(String interline_receive_code) {
		this.interline_receive_code = interline_receive_code;
	}
	public String getCf_date() {
		return cf_date;
	}
	public void setCf_date(String cf_date) {
		this.cf_date = cf_date;
	}
	public String getCf_time() {
		return cf_time;
	}
	public void setCf_time(String cf_time) {
		this.cf_time = cf_time;
	}
	public int getIs_check_flag() {
		return is_check_flag;
	}
	public void setIs_check_flag(int isCheckFlag) {
		is_check_flag = isCheckFlag;
	}
}
