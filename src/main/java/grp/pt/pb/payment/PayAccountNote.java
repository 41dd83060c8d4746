/*
 * Pay account note main voucher holding detail bills, print and confirm data, and a pay amount. It
 * maps the bill, confirm, print and workflow interfaces onto its own fields and onto
 * AccountSupport. Id, code and amount in those interfaces alias pay_account_note_id,
 * pay_account_note_code and pay_amount, so setting one name changes the other.
 */
package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.Printable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.NumberUtil;
import grp.pt.util.PropertyUtil;
import grp.pt.workflow.IDetailVoucher;
import grp.pt.workflow.IMainVoucher;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PayAccountNote extends AccountSupport implements Confirmable,Printable,IMainVoucher {

	private static final long serialVersionUID = -9098558812663866847L;
	
	private long pay_account_note_id;
	private String pay_account_note_code;
	/**
	 * Starts at zero, so getAmount never returns null before a set.
	 */
	private BigDecimal pay_amount = NumberUtil.BIG_DECIMAL_ZERO;
	private int print_num;
	private Timestamp print_date;
	private long print_user_id;
	/**
	 * Starts as an empty list; addDetail appends to it in place.
	 */
	private List<Billable> details = new ArrayList<Billable>();
	private Timestamp confirm_date;
	private Timestamp pay_date;

	public long getPrint_user_id() {
		return print_user_id;
	}

	public void setPrint_user_id(long print_user_id) {
		this.print_user_id = print_user_id;
	}

	public long getPay_account_note_id() {
		return pay_account_note_id;
	}

	public void setPay_account_note_id(long payAccountNoteId) {
		pay_account_note_id = payAccountNoteId;
	}
	public String getPay_account_note_code() {
		return pay_account_note_code;
	}
	public void setPay_account_note_code(String payAccountNoteCode) {
		pay_account_note_code = payAccountNoteCode;
	}
	public BigDecimal getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(BigDecimal payAmount) {
		pay_amount = payAmount;
	}
	@Override
	public int getPrint_num() {
		return print_num;
	}
	@Override
	public void setPrint_num(int printNum) {
		print_num = printNum;
	}
	@Override
	public Timestamp getPrint_date() {
		return print_date;
	}
	@Override
	public void setPrint_date(Timestamp printDate) {
		print_date = printDate;
	}
	@Override
	public List<Billable> getDetails() {
		return details;
	}
	public void setDetails(List<Billable> details) {
		this.details = details;
	}
	@Override
	public int detailSize() {
		// Treats a null list, possible after setDetails(null), as zero details.
		return details==null?0:details.size();
	}
	public Timestamp getConfirm_date() {
		return confirm_date;
	}
	@Override
	public void setConfirm_date(Timestamp confirmDate) {
		confirm_date = confirmDate;
	}
	public Timestamp getPay_date() {
		return pay_date;
	}
	public void setPay_date(Timestamp paydate) {
		pay_date = paydate;
	}
	/**
	 * The adjust type, plan id, budget id and bill id are fixed at 0 for this voucher.
	 */
	public long getAdjustType() {
		return 0;
	}
	@Override
	public long getBill_type_id() {
		return super.getBill_type_id();
	}
	@Override
	public long getBiz_type_id() {
		return super.getBiz_type_id();
	}
	@Override
	public String getCode() {
		return pay_account_note_code;
	}
	@Override
	public Timestamp getCreate_date() {
		return super.getCreate_date();
	}
	@Override
	public long getCreate_user_id() {
		return super.getCreate_user_id();
	}
	@Override
	public String getCreate_user_name() {
		return super.getCreate_user_name();
	}
	@Override
	public long getId() {
		return pay_account_note_id;
	}
	@Override
	public Object getProperty(String fieldName) throws Exception {
		return PropertyUtil.getProperty(this, fieldName);
	}
	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception {
		return PropertyUtil.getPropertyType(this, fieldName);
	}
	/**
	 * Exposes AccountSupport's year under the setYear property name.
	 */
	public int getSetYear() {
		return super.getYear();
	}
	/**
	 * Accepts the value and stores nothing, so getAdjustType stays 0.
	 */
	public void setAdjustType(long adjustType) {

	}
	@Override
	public void setBill_type_id(long string) {
		super.setBill_type_id(string);
	}
	@Override
	public void setBiz_type_id(long bizTypeId) {
		super.setBiz_type_id(bizTypeId);
	}
	@Override
	public void setCode(String billCode) {
		this.pay_account_note_code = billCode;
	}
	@Override
	public void setCreate_date(Timestamp creatDate) {
		super.setCreate_date(creatDate);
	}
	@Override
	public void setCreate_user_id(long userId) {
		super.setCreate_user_id(userId);
	}
	@Override
	public void setCreate_user_name(String userName) {
		super.setCreate_user_name(userName);
	}
	@Override
	public void setId(long billid) {
		this.pay_account_note_id = billid;
	}
	public void setSetYear(int year) {
		super.setYear(year);
	}
	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
		PropertyUtil.setProperty(this, fieldName, value);
	}
	@Override
	public BigDecimal getAmount() {
		return pay_amount;
	}
	@Override
	public void setAmount(BigDecimal amount) {
		pay_amount = amount;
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
	public void setAuditRemark(String auditRemark) {
		this.setAudit_remark(auditRemark);
	}
	@Override
	public <T extends Billable> void addDetail(T detail) {
		// Needs a non-null details list.
		this.details.add(detail);
	}
	@Override
	public long getBill_id() {
		return 0;
	}
	
	@Override
	public List<? extends IDetailVoucher> getDetail() {
		// Copies the details into a new list, so adding to or removing from the returned list
		// leaves this note's details unchanged. Because of type erasure the elements are not
		// checked as PayRequest during the copy.
		List list = this.getDetails();
		List<PayRequest> detailList = new ArrayList<PayRequest>();
		detailList.addAll(list);
		return detailList;
	}

	@Override
	public boolean isDetailVoucherGoWorkFlow() {
		// Always true, so each detail voucher takes part in the workflow.
		return true;
	}

	@Override
	public void setDetail(List<? extends IDetailVoucher> detail) {
		
	}

	@Override
	public IMainVoucher clone() {
		try {
			// On CloneNotSupportedException the stack trace is printed and null is returned, so
			// callers must handle a null copy.
			return (IMainVoucher) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;
		}
	}

}
