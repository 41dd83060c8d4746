/*
 * Holds one refund-request voucher as a mutable bean that satisfies the overridden contract
 * methods from its parent and the two interfaces it implements. The generic id, code and amount
 * accessors read and write the same fields as the refreq_voucher_id, refreq_voucher_code and
 * pay_amount accessors, so either pair changes one shared value. Plan and budget ids are fixed at
 * 0, detail and property lookups return null or 0, and the confirm date, audit remark, property
 * and detail setters discard their input.
 */
package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.Printable;
import grp.pt.pb.common.model.AccountSupport;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

public class PbRefReqVoucher extends AccountSupport implements Confirmable, Printable{
	private static final long serialVersionUID = 3899007941113605150L;
	
	/**
	 * 退款申请主键
	 */
	public long refreq_voucher_id;
	
	/**
	 * 退款申请编号
	 */
	public String refreq_voucher_code;
	
	/**
	 * 计划对应的支付申请编号
	 */
	private String ori_pay_voucher_code;
	
	/**
	 * 退款类型
	 */
	private int refund_type;
	
	/**
	 * Starts at BigDecimal.ZERO so getAmount yields zero before any set, but setPay_amount and
	 * setAmount store whatever they are given, null included.
	 */
	public BigDecimal pay_amount = BigDecimal.ZERO;
	
	/**
	 * 打印次数
	 */
	private int print_num;
	
	/**
	 * 打印时间
	 */
	private Timestamp print_date;
	
	/**
	 * 打印人(保存打印官员ID)
	 */
	private long print_user_id;

	public long getRefreq_voucher_id() {
		return refreq_voucher_id;
	}

	public void setRefreq_voucher_id(long refreqVoucherId) {
		refreq_voucher_id = refreqVoucherId;
	}

	public String getRefreq_voucher_code() {
		return refreq_voucher_code;
	}

	public void setRefreq_voucher_code(String refreqVoucherCode) {
		refreq_voucher_code = refreqVoucherCode;
	}

	public String getOri_pay_voucher_code() {
		return ori_pay_voucher_code;
	}

	public void setOri_pay_voucher_code(String oriPayVoucherCode) {
		ori_pay_voucher_code = oriPayVoucherCode;
	}

	public int getRefund_type() {
		return refund_type;
	}

	public void setRefund_type(int refundType) {
		refund_type = refundType;
	}

	public BigDecimal getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(BigDecimal payAmount) {
		pay_amount = payAmount;
	}

	/**
	 * Alias of getRefreq_voucher_id; setId below writes the same field, so generic and specific
	 * callers always see one key.
	 */
	@Override
	public long getId() {
		return refreq_voucher_id;
	}

	@Override
	public void setId(long billid) {
		this.refreq_voucher_id=billid;
	}

	@Override
	public String getCode() {
		return refreq_voucher_code;
	}

	@Override
	public void setCode(String billCode) {
		this.refreq_voucher_code=billCode;
	}
	
	@Override
	public BigDecimal getAmount() {
		return pay_amount;
	}

	@Override
	public void setAmount(BigDecimal amount) {
		this.pay_amount=amount;
	}
	
	@Override
	public long getPlanId() {
		return 0;
	}

	@Override
	public long getBudgetId() {
		return 0;
	}
	
	@Override
	public void setConfirm_date(Timestamp date) {
	}
	
	@Override
	public <T extends Billable> void addDetail(T detail) {
		
	}
	
	@Override
	public int detailSize() {
		return 0;
	}
	
	/**
	 * Returns null rather than an empty list, so code that iterates details must check for null;
	 * detailSize reports 0 to match.
	 */
	@Override
	public List<? extends Billable> getDetails() {
		return null;
	}
	
	@Override
	public Object getProperty(String fieldName) throws Exception {
		return null;
	}
	
	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception {
		return null;
	}
	
	@Override
	public void setAuditRemark(String auditRemark) {
		
	}
	
	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
		
	}

	/**
	 * Print date and count come from the print contract, while print_user_id below is a plain
	 * field that callers set separately.
	 */
	@Override
	public Timestamp getPrint_date() {
		return print_date;
	}

	@Override
	public int getPrint_num() {
		return print_num;
	}

	@Override
	public void setPrint_date(Timestamp t) {
		this.print_date=t;
	}

	@Override
	public void setPrint_num(int p) {
		this.print_num=p;
		
	}

	public long getPrint_user_id() {
		return print_user_id;
	}

	public void setPrint_user_id(long printUserId) {
		print_user_id = printUserId;
	}

}
