/*
 * Models an interline payment voucher that is both a grouped bill holding a list of Billable
 * details and an IVoucher for payment processing. Its payer, payee, amount and flag data are
 * exposed twice: through underscore-style getters and setters, and through IVoucher methods that
 * map onto those same fields, onto inherited pack and voucher fields, or onto fixed values. The
 * generic id and code go to interline_voucher_id and interline_voucher_code, and the code is also
 * returned as the voucher number. Details are appended through addDetail and counted through
 * detailSize, both working on the single list held in details.
 */
package grp.pt.pb.nontax.model;

import grp.pt.bill.Billable;
import grp.pt.bill.GroupBill;
import grp.pt.pb.payment.IVoucher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Inherits pack bookkeeping from NontaxPackDTO, whose pack_no is reused below as the payment
 * summary name.
 */
public class InterlineVoucher extends NontaxPackDTO implements GroupBill,IVoucher {

	/**
	 * Returned by getId; reads 0 until set, since it is a primitive long.
	 */
	private long interline_voucher_id;
	/** 发送方业务发生日期 */
	private String pay_date;

	/** 发送方业务发生时间 */
	private String pay_time;

	/** 业务编号 */
	private String agent_business_no;

	/** 付款人账号 */
	private String pay_account_no;

	/** 付款人户名 */
	private String pay_account_name;

	/**
	 * Backs getCode, setCode and getVouNo, so all three see the same value.
	 */
	private String interline_voucher_code;

	/** 收款人账号 */
	private String payee_account_no;

	/** 收款人户名 */
	private String payee_account_name;

	/** 收款人开户银行 */
	private String payee_account_bank;

	/** 附加域 */
	private String add_word;

	/** 支付标识位 */
	private int pay_flag;

	/** 半自动支付标识 */
	private int man_pay_flag;

	/** 发送标识位 */
	private int send_flag;

	/** 调度流水号 */
	private String accthost_seqid;

	/** 支付金额 */
	private BigDecimal pay_amt = BigDecimal.ZERO;
	
	/** 虚拟户编号 */
	private String virtual_code;

	/** 详细信息 */
	private List<Billable> details = new ArrayList<Billable>();

	@Override
	public long getId() {
		return this.getInterline_voucher_id();
	}

	@Override
	public void setId(long billid) {
		this.setInterline_voucher_id(billid);
	}

	@Override
	public void setCode(String billCode) {
		this.setInterline_voucher_code(billCode);
	}

	@Override
	public String getCode() {
		return this.getInterline_voucher_code();
	}

	public long getInterline_voucher_id() {
		return interline_voucher_id;
	}

	public void setInterline_voucher_id(long interline_voucher_id) {
		this.interline_voucher_id = interline_voucher_id;
	}

	public String getPay_date() {
		return pay_date;
	}

	public void setPay_date(String payDate) {
		pay_date = payDate;
	}

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String payTime) {
		pay_time = payTime;
	}

	public String getAgent_business_no() {
		return agent_business_no;
	}

	public void setAgent_business_no(String agent_business_no) {
		this.agent_business_no = agent_business_no;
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

	public String getInterline_voucher_code() {
		return interline_voucher_code;
	}

	public void setInterline_voucher_code(String interline_voucher_code) {
		this.interline_voucher_code = interline_voucher_code;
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

	@Override
	public String getPayee_account_bank() {
		return payee_account_bank;
	}

	public void setPayee_account_bank(String payee_account_bank) {
		this.payee_account_bank = payee_account_bank;
	}

	public String getAdd_word() {
		return add_word;
	}

	public void setAdd_word(String add_word) {
		this.add_word = add_word;
	}

	@Override
	public List<Billable> getDetails() {
		return details;
	}

	/**
	 * Replaces the list reference itself; passing null makes addDetail and detailSize throw
	 * NullPointerException, since both dereference the field directly.
	 */
	public void setDetails(List<Billable> details) {
		this.details = details;
	}

	/**
	 * Appends to the current list with no check for duplicates or null entries.
	 */
	@Override
	public <T extends Billable> void addDetail(T detail) {
		this.details.add(detail);

	}

	@Override
	public int detailSize() {
		return this.details.size();
	}

	public int getPay_flag() {
		return pay_flag;
	}

	public void setPay_flag(int pay_flag) {
		this.pay_flag = pay_flag;
	}

	public int getMan_pay_flag() {
		return man_pay_flag;
	}

	public void setMan_pay_flag(int man_pay_flag) {
		this.man_pay_flag = man_pay_flag;
	}

	public int getSend_flag() {
		return send_flag;
	}

	public void setSend_flag(int send_flag) {
		this.send_flag = send_flag;
	}

	public String getAccthost_seqid() {
		return accthost_seqid;
	}

	public void setAccthost_seqid(String accthostSeqid) {
		accthost_seqid = accthostSeqid;
	}

	public BigDecimal getPay_amt() {
		return pay_amt;
	}

	public void setPay_amt(BigDecimal payAmt) {
		pay_amt = payAmt;
	}

	@Override
	public String getAdmdivCode() {
		return this.getAdmdiv_code();
	}

	/**
	 * Formats the absolute value of pay_amt with two decimals and a zero-padded minimum width of
	 * 3. For example, -12.5 gives "12.50" and the default ZERO gives "0.00". Any two-decimal
	 * result already has at least four characters, so the width never adds padding. The decimal
	 * separator follows the default locale, and a null pay_amt set through setPay_amt throws
	 * NullPointerException here.
	 */
	@Override
	public String getAmt() {

		return String.format("%1$03.2f", this.getPay_amt().abs());
	}

	/**
	 * The bank transaction id and accthost_seqid are one field: setBankTransId writes what
	 * getBankTransId and getAccthost_seqid read.
	 */
	@Override
	public String getBankTransId() {
		return this.getAccthost_seqid();
	}

	@Override
	public String getBatchreq_date() {
		return null;
	}

	@Override
	public String getBusinessNo() {
		return null;
	}

	@Override
	public String getChangeDate() {
		return null;
	}

	/**
	 * Always reports change type "1", whatever the voucher's state.
	 */
	@Override
	public String getChangeType() {

		return "1";
	}

	@Override
	public String getCheckNo() {
		return null;
	}

	@Override
	public String getFapAbc() {

		return null;
	}

	@Override
	public Integer getIsDetailTrade() {
		return 0;
	}

	@Override
	public String getPageNo() {
		return null;
	}

	@Override
	public String getPayAcctBank() {
		return null;
	}

	@Override
	public String getPayAcctCode() {
		return null;
	}

	@Override
	public String getPayAcctName() {

		return this.getPay_account_name();
	}

	@Override
	public String getPayAcctNo() {
		return this.getPay_account_no();
	}

	/**
	 * The summary name comes from the inherited pack number, not from any field of this class.
	 */
	@Override
	public String getPaySummaryName() {
		return this.getPack_no();
	}

	@Override
	public int getPayType() {
		return 0;
	}

	@Override
	public String getPay_bank_no() {
		return null;
	}

	@Override
	public String getPayeeAcctBank() {
		return this.getPayee_account_bank();
	}

	/**
	 * Both this and getPayee_account_bank_no return the payee bank value, so bank name and bank
	 * number are the same string for this voucher.
	 */
	@Override
	public String getPayeeAcctBankNo() {
		return this.getPayee_account_bank();
	}

	@Override
	public String getPayeeAcctName() {
		return this.getPayee_account_name();
	}

	@Override
	public String getPayeeAcctNo() {
		return this.getPayee_account_no();
	}

	@Override
	public String getPayee_account_bank_no() {
		return this.getPayee_account_bank();
	}

	@Override
	public String getPayeraddr() {
		return null;
	}

	@Override
	public String getStrStatus() {
		return null;
	}

	@Override
	public String getTellerCode() {
		return null;
	}

	@Override
	public int getTrade_type() {
		return 0;
	}

	/**
	 * The transaction id is stored in agent_business_no, and setTransId writes the same field, so
	 * the IVoucher and underscore views stay in step.
	 */
	@Override
	public String getTransId() {
		return this.getAgent_business_no();
	}

	@Override
	public String getUserCode() {
		return null;
	}

	@Override
	public String getVerifyOperator() {
		return null;
	}

	/**
	 * The voucher number equals the bill code, that is interline_voucher_code.
	 */
	@Override
	public String getVouNo() {
		return this.getCode();
	}

	/**
	 * The voucher type code and date are read from the inherited vt_code and vou_date.
	 */
	@Override
	public String getVtCode() {
		return this.getVt_code();
	}

	@Override
	public String getVtDate() {
		return this.getVou_date();
	}

	@Override
	public String getWhereObj() {

		return null;
	}

	@Override
	public String getWriteOffStatus() {
		return null;

	}

	@Override
	public void setBankTransId(String bankTransId) {
		this.setAccthost_seqid(bankTransId);

	}

	/**
	 * The business number, status, teller code and user code setters discard their argument and
	 * the matching getters return null, so values written through IVoucher for these four are not
	 * kept.
	 */
	@Override
	public void setBusinessNo(String businessNo) {

	}

	@Override
	public void setStrStatus(String status) {

	}

	@Override
	public void setTellerCode(String tellerCode) {

	}

	@Override
	public void setTransId(String transId) {
		this.setAgent_business_no(transId);

	}

	@Override
	public void setUserCode(String userCode) {

	}

	public String getVirtual_code() {
		return virtual_code;
	}

	public void setVirtual_code(String virtual_code) {
		this.virtual_code = virtual_code;
	}

}
