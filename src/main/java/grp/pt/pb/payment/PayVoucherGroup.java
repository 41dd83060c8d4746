/*
 * Holds one voucher group as an account record: a group key and code, amounts, clearing and
 * daily-report links, and three independent lists for details, payment requests and member
 * vouchers. The generic voucher interface methods read and write the same fields as the underscore
 * accessors. getId and setId share pay_voucher_group_id, getCode, setCode and getVouNo share
 * pay_voucher_group_code, and getAmount and setAmount share pay_amount. Account, division and
 * voucher-type getters pass straight through to the inherited AccountSupport values, while several
 * interface members return fixed values or null and some setters discard their argument.
 */
package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.PropertyUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * The type Pay voucher group.
 */
public class PayVoucherGroup extends AccountSupport implements Confirmable, Cloneable, IVoucher{

	/** Description : 字段注释 . */
	private static final long serialVersionUID = -5475129118999945033L;

	/** * pb凭证组主键id. */
	private long pay_voucher_group_id;

	/** * 凭证组编号. */
	private String pay_voucher_group_code;

	/** * 单据id. */
	private String voucher_bill_id;

	/** * 单据编号. */
	private String voucher_bill_code;

	/** * 支付金额. */
	private BigDecimal pay_amount = BigDecimal.ZERO;

	/** * 算退款凭证中，与该凭证对应的退款额（无退款填0）. */
	private BigDecimal pay_refund_amount = BigDecimal.ZERO;

	/** * 付款日期. */
	private Timestamp pay_date;
	
	/** * 预清算时间. */
	private String   clear_voucher_date;
	
	/** * 清算时间. */
	private String   clear_date;
	
	/** * 清算表id. */
	private long   pay_clear_voucher_id;
	
	/** * 清算表code. */
	private String   pay_clear_voucher_code;
	
	/** * 日报id. */
	private long   pay_daily_id;
	
	/** * 日报code. */
	private String   pay_daily_code;
	
	/** * 是否主凭证（银行确认账务时从0设为1修改扣款账号时，主凭证的扣款信息也需更改）. */
	private int is_primary = 0;
	
	/** * 支付凭证id. */
	private long pay_voucher_id;
	
	/** *凭证编号（外键）. */
	private String pay_voucher_code;
	
	/**
	 * Held as a separate object reference; setting it does not change pay_voucher_id or
	 * pay_voucher_code, and those setters do not change it.
	 */
	private PayVoucher payVoucher;
	
	/** * 凭证详细数据.  */
	private List<Billable> details = new ArrayList<Billable>();
	
	/** 支付凭证方案请求子表. */
	private List<PayRequest> requestList = new ArrayList<PayRequest>();
	

	/**
	 * 凭证组内的凭证.
	 */
	private List <Billable> vouchers = new ArrayList<Billable>();
	
    /** 税票数据回写txt时的交易流水号 */
    private String tips_tra_no;
	
	/**
	 * Returns the stored list itself, so changes made by the caller are seen by this group.
	 */
	public List<Billable> getVouchers() {
		return vouchers;
	}

	/**
	 * Keeps the given list by reference without copying; passing null makes getVouchers return
	 * null.
	 */
	public void setVouchers(List<Billable> vouchers) {
		this.vouchers = vouchers;
	}
	/**
	 * 获取： pb凭证组主键id.
	 *
	 * @return pay voucher group id
	 */
	public long getPay_voucher_group_id() {
		return pay_voucher_group_id;
	}

	/**
	 * * 设置 : pb凭证组主键id.
	 *
	 * @param pay_voucher_group_id
	 *            the pay voucher group id
	 */
	public void setPay_voucher_group_id(long pay_voucher_group_id) {
		this.pay_voucher_group_id = pay_voucher_group_id;
	}

	/**
	 * 获取： 凭证组编号.
	 *
	 * @return pay voucher group code
	 */
	public String getPay_voucher_group_code() {
		return pay_voucher_group_code;
	}

	/**
	 * * 设置 : 凭证组编号.
	 *
	 * @param pay_voucher_group_code
	 *            the pay voucher group code
	 */
	public void setPay_voucher_group_code(String pay_voucher_group_code) {
		this.pay_voucher_group_code = pay_voucher_group_code;
	}

	/**
	 * 获取： 单据id.
	 *
	 * @return voucher bill id
	 */
	public String getVoucher_bill_id() {
		return voucher_bill_id;
	}

	/**
	 * * 设置 : 单据id.
	 *
	 * @param voucher_bill_id
	 *            the voucher bill id
	 */
	public void setVoucher_bill_id(String voucher_bill_id) {
		this.voucher_bill_id = voucher_bill_id;
	}

	/**
	 * 获取： 单据编号.
	 *
	 * @return voucher bill code
	 */
	public String getVoucher_bill_code() {
		return voucher_bill_code;
	}

	/**
	 * * 设置 : 单据编号.
	 *
	 * @param voucher_bill_code
	 *            the voucher bill code
	 */
	public void setVoucher_bill_code(String voucher_bill_code) {
		this.voucher_bill_code = voucher_bill_code;
	}

	/**
	 * 获取： 支付金额.
	 *
	 * @return pay amount
	 */
	public BigDecimal getPay_amount() {
		return pay_amount;
	}

	/**
	 * * 设置 : 支付金额.
	 *
	 * @param pay_amount
	 *            the pay amount
	 */
	public void setPay_amount(BigDecimal pay_amount) {
		this.pay_amount = pay_amount;
	}

	/**
	 * 获取： 算退款凭证中，与该凭证对应的退款额（无退款填0）.
	 *
	 * @return pay refund amount
	 */
	public BigDecimal getPay_refund_amount() {
		return pay_refund_amount;
	}

	/**
	 * * 设置 : 算退款凭证中，与该凭证对应的退款额（无退款填0）.
	 *
	 * @param pay_refund_amount
	 *            the pay refund amount
	 */
	public void setPay_refund_amount(BigDecimal pay_refund_amount) {
		this.pay_refund_amount = pay_refund_amount;
	}

	/**
	 * 获取： 付款日期.
	 *
	 * @return pay date
	 */
	public Timestamp getPay_date() {
		return pay_date;
	}

	/**
	 * * 设置 : 付款日期.
	 *
	 * @param pay_date
	 *            the pay date
	 */
	public void setPay_date(Timestamp pay_date) {
		this.pay_date = pay_date;
	}
	/**
	 * @return the pay_clear_voucher_id
	 */
	public long getPay_clear_voucher_id() {
		return pay_clear_voucher_id;
	}
	
	public void setPay_clear_voucher_id(long pay_clear_voucher_id) {
		this.pay_clear_voucher_id = pay_clear_voucher_id;
	}
	
	
	/**
	 * @return the pay_clear_voucher_code
	 */
	public String getPay_clear_voucher_code() {
		return pay_clear_voucher_code;
	}
	/**
	 * @param pay_clear_voucher_code the pay_clear_voucher_code to set
	 */
	public void setPay_clear_voucher_code(String pay_clear_voucher_code) {
		this.pay_clear_voucher_code = pay_clear_voucher_code;
	}
	/**
	 * @return the pay_daily_id
	 */
	public long getPay_daily_id() {
		return pay_daily_id;
	}
	/**
	 * @param pay_daily_id the pay_daily_id to set
	 */
	public void setPay_daily_id(long pay_daily_id) {
		this.pay_daily_id = pay_daily_id;
	}
	/**
	 * @return the pay_daily_code
	 */
	public String getPay_daily_code() {
		return pay_daily_code;
	}
	/**
	 * @param pay_daily_code the pay_daily_code to set
	 */
	public void setPay_daily_code(String pay_daily_code) {
		this.pay_daily_code = pay_daily_code;
	}
	/**
	 * @return the is_primary
	 */
	public int getIs_primary() {
		return is_primary;
	}
	/**
	 * @param is_primary the is_primary to set
	 */
	public void setIs_primary(int is_primary) {
		this.is_primary = is_primary;
	}
	public String getClear_date() {
		return clear_date;
	}
	public void setClear_date(String clear_date) {
		this.clear_date = clear_date;
	}
	public String getClear_voucher_date() {
		return clear_voucher_date;
	}
	public void setClear_voucher_date(String clear_voucher_date) {
		this.clear_voucher_date = clear_voucher_date;
	}
	/**
	 * Like getBudgetId below, returns 0 regardless of any field of the group.
	 */
	@Override
	public long getPlanId() {
		return 0;
	}
	@Override
	public long getBudgetId() {
		return 0;
	}
	/**
	 * The argument is ignored and no field is changed here.
	 */
	@Override
	public void setConfirm_date(Timestamp confirm_date) {
		
	}
	/**
	 * The interface id is the group key, so setId and setPay_voucher_group_id write the same
	 * field.
	 */
	@Override
	public long getId() {
		return this.getPay_voucher_group_id();
	}
	/**
	 * Appends to the details list; if setDetails was given null, this call throws
	 * NullPointerException.
	 */
	@Override
	public <T extends Billable> void addDetail(T detail) {
		this.details.add(detail);
	}
	/**
	 * Reports 0 instead of failing when details was set to null, for example after
	 * setDetails(null).
	 */
	@Override
	public int detailSize() {
		return details==null?0:this.details.size();
	}
	/**
	 * Returns the live list, not a copy, so a caller adding to it changes this group's details.
	 */
	@Override
	public List<? extends Billable> getDetails() {
		return this.details;
	}
	
	/**
	 * Accepts null; detailSize then reports 0 while addDetail and callers of getDetails must cope
	 * with null.
	 */
	public void setDetails(List<Billable> details){
		this.details = details;
	}
	/**
	 * Returns pay_amount, which starts as BigDecimal.ZERO and is null only if a setter stored
	 * null.
	 */
	@Override
	public BigDecimal getAmount() {
		return this.pay_amount;
	}
	@Override
	public String getCode() {
		return this.getPay_voucher_group_code();
	}
	/**
	 * Delegates lookup of the named field to PropertyUtil on this object; any exception it raises
	 * propagates to the caller.
	 */
	@Override
	public Object getProperty(String field) throws Exception {
		return PropertyUtil.getProperty(this, field);
	}
	@Override
	public Class<?> getPropertyType(String field) throws Exception {
		return PropertyUtil.getPropertyType(this, field);
	}
	/**
	 * Writes pay_amount directly, so getAmount, getPay_amount and getAmt all reflect the new
	 * value; storing null makes getAmt throw.
	 */
	@Override
	public void setAmount(BigDecimal amount) {
		this.pay_amount = amount;
	}
	/**
	 * Maps the interface call onto the inherited audit remark setter.
	 */
	@Override
	public void setAuditRemark(String comment) {
		this.setAudit_remark(comment);
	}
	@Override
	public void setCode(String code) {
		this.pay_voucher_group_code = code;
	}
	@Override
	public void setId(long id) {
		this.pay_voucher_group_id = id;
	}
	@Override
	public void setProperty(String field, Object value) throws Exception {
		PropertyUtil.setProperty(this, field, value);
	}
	/**
	 * Passes through to the inherited admdiv_code.
	 */
	@Override
	public String getAdmdivCode() {
		return super.getAdmdiv_code();
	}
	/**
	 * Formats the absolute value with two decimals, so a pay_amount of -1234.5 gives "1234.50";
	 * String.format uses the default locale for the decimal separator, and a null pay_amount
	 * throws NullPointerException.
	 */
	@Override
	public String getAmt() {
		return String.format("%1$03.2f",this.getPay_amount().abs());
	}
	/**
	 * Not stored: each call asks PbUtil for the current date, so calls on different days return
	 * different values.
	 */
	@Override
	public String getChangeDate() {
		return PbUtil.getCurrDate();
	}
	/**
	 * Returns null, as do getFapAbc, getTransId and getWriteOffStatus, so callers must handle null
	 * for each.
	 */
	@Override
	public String getChangeType() {
		return null;
	}
	@Override
	public String getFapAbc() {
		return null;
	}
	/**
	 * Returns the constant "1" regardless of the group's contents.
	 */
	@Override
	public String getPageNo() {
		return "1";
	}
	/**
	 * This and the other payer and payee account getters below return the inherited AccountSupport
	 * fields unchanged.
	 */
	@Override
	public String getPayAcctBank() {
		return super.getPay_account_bank();
	}
	@Override
	public String getPayAcctCode() {
		return super.getPay_account_code();
	}
	@Override
	public String getPayAcctName() {
		return super.getPay_account_name();
	}
	@Override
	public String getPayAcctNo() {
		return super.getPay_account_no();
	}
	@Override
	public String getPaySummaryName() {
		return super.getPay_summary_name();
	}
	@Override
	public String getPayeeAcctBank() {
		return super.getPayee_account_bank();
	}
	@Override
	public String getPayeeAcctBankNo() {
		return super.getPayee_account_bank_no();
	}
	@Override
	public String getPayeeAcctName() {
		return super.getPayee_account_name();
	}
	@Override
	public String getPayeeAcctNo() {
		return super.getPayee_account_no();
	}
	/**
	 * Returns null, and setPb_set_mode_code discards its argument, so a value set here is never
	 * read back.
	 */
	public String getPb_set_mode_code() {
		return null;
	}
	@Override
	public String getTransId() {
		return null;
	}
	/**
	 * Uses the group code as the voucher number, the same value getCode returns.
	 */
	@Override
	public String getVouNo() {
		return this.getPay_voucher_group_code();
	}
	@Override
	public String getVtCode() {
		return super.getVt_code();
	}
	/**
	 * The voucher-type date is the inherited vou_date value.
	 */
	@Override
	public String getVtDate() {
		return super.getVou_date();
	}
	@Override
	public String getWriteOffStatus() {
		return null;
	}
	public void setPb_set_mode_code(String pb_set_mode_code) {
	}
	/**
	 * Discards the argument; getTransId keeps returning null.
	 */
	@Override
	public void setTransId(String transId) {
	}
	/* (non-Javadoc)
	 * @see grp.pt.pb.common.model.AccountSupport#getPayType()
	 */
	@Override
	public int getPayType() {
		// Overrides the inherited pay type with a constant 0.
		return 0;
	}

	/**
	 * Returns null; this class keeps no field for a payer address.
	 */
	@Override
	public String getPayeraddr() {
		return null;
	}

	@Override
	public String getBatchreq_date() {
		return null;
	}

	/* (non-Javadoc)
	 * @see grp.pt.pb.common.model.AccountSupport#getIsDetailTrade()
	 */
	@Override
	public Integer getIsDetailTrade() {
		// Reports 1 for the detail-trade flag in every case.
		return 1;
	}

	/**
	 * Plain id of the linked payment voucher, kept separately from the payVoucher object
	 * reference.
	 */
	public long getPay_voucher_id() {
		return pay_voucher_id;
	}

	public void setPay_voucher_id(long pay_voucher_id) {
		this.pay_voucher_id = pay_voucher_id;
	}

	public String getPay_voucher_code() {
		return pay_voucher_code;
	}

	public void setPay_voucher_code(String pay_voucher_code) {
		this.pay_voucher_code = pay_voucher_code;
	}

	public PayVoucher getPayVoucher() {
		return payVoucher;
	}

	public void setPayVoucher(PayVoucher payVoucher) {
		this.payVoucher = payVoucher;
	}

	public String getTips_tra_no() {
		return tips_tra_no;
	}

	public void setTips_tra_no(String tips_tra_no) {
		this.tips_tra_no = tips_tra_no;
	}

	/**
	 * Returns the stored request list itself; it starts empty, not null.
	 */
	public List<PayRequest> getRequestList() {
		return requestList;
	}

	/**
	 * Stores the reference given; null is accepted and then returned by getRequestList.
	 */
	public void setRequestList(List<PayRequest> requestList) {
		this.requestList = requestList;
	}

}
