/*
 * Holds a plan reply bill: its ID, code, total amount, month, print and confirm data, and a list
 * of detail items, on top of the account and audit fields inherited from AccountSupport. The
 * generic bill accessors of Confirmable and Printable map onto these fields or the parent's.
 * getId, setId and setBillID share one ID field, and getCode and setCode share one code field. The
 * amount is kept as text and converted to BigDecimal on each getAmount call.
 */
package grp.pt.pb.plan;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.Printable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.PropertyUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PlanReplied extends AccountSupport implements Confirmable,
		Printable {

	private static final long serialVersionUID = -5334731100174644389L;

	private long plan_replied_id;// 计划批复单ID

	private String plan_replied_code;// 批复单号

	/**
	 * Stored as text. The default "0" makes getAmount return zero on a fresh bill, and any text
	 * set here that BigDecimal cannot parse makes getAmount throw NumberFormatException.
	 */
	private String plan_amount = "0";// 计划金额合计

	private int plan_month;// 计划月份

	private int print_num;// 打印次数

	private Timestamp print_date;// 打印日期

	private Timestamp confirm_date;// 确认日期

	/**
	 * Starts empty, and addDetail appends to it; setDetails replaces the list reference itself
	 * rather than copying items into it.
	 */
	private List<Billable> details = new ArrayList<Billable>();// 批复单的明细的集合

	public long getPlan_replied_id() {
		return plan_replied_id;
	}

	public void setPlan_replied_id(long planReplied) {
		this.plan_replied_id = planReplied;
	}

	public String getPlan_replied_code() {
		return plan_replied_code;
	}

	public void setPlan_replied_code(String planRepliedCode) {
		this.plan_replied_code = planRepliedCode;
	}

	public String getPlan_amount() {
		return plan_amount;
	}

	public void setPlan_amount(String planAmount) {
		this.plan_amount = planAmount;
	}

	public int getPlan_month() {
		return plan_month;
	}

	public void setPlan_month(int planMonth) {
		// The month goes through DateTimeUtils.assertMonth before the field is written.
		DateTimeUtils.assertMonth(planMonth);
		this.plan_month = planMonth;
	}

	public int getPrint_num() {
		return this.print_num;
	}

	public void setPrint_num(int printNum) {
		this.print_num = printNum;
	}

	public Timestamp getPrint_date() {
		return this.print_date;
	}

	public void setPrint_date(Timestamp printDate) {
		this.print_date = printDate;
	}

	public Object cloneByObj() throws Exception {
		return null;
	}

	public int getIsValid() {
		return super.getIs_valid();
	}

	public void setBillID(long billId) {
		// Writes the same field as setId and setPlan_replied_id, so the last of these calls wins.
		this.plan_replied_id = billId;
	}

	public void setDetailID(long detailId) {
	}

	public void setIsValid(int isValid) {
		super.setIs_valid(isValid);
	}

	public long getAdjustType() {
		return 0;
	}

	public long getBill_type_id() {
		return super.getBill_type_id();
	}

	public long getBiz_type_id() {
		return super.getBiz_type_id();
	}

	public String getCode() {
		return plan_replied_code;
	}

	public Timestamp getCreate_date() {
		return super.getCreate_date();
	}

	public long getCreate_user_id() {
		return super.getCreate_user_id();
	}

	public String getCreate_user_name() {
		return super.getCreate_user_name();
	}

	public long getId() {
		return plan_replied_id;
	}

	/**
	 * Reads a field by name through PropertyUtil, with this bill as the target; setProperty writes
	 * the same way.
	 */
	public Object getProperty(String fieldName) throws Exception {
		return PropertyUtil.getProperty(this, fieldName);
	}

	public Class<?> getPropertyType(String fieldName) throws Exception {
		return PropertyUtil.getPropertyType(this, fieldName);
	}

	public void setAdjustType(long adjustType) {
	}

	public void setBill_type_id(long billTypeId) {
		super.setBill_type_id(billTypeId);

	}

	public void setBiz_type_id(long bizTypeId) {
		super.setBiz_type_id(bizTypeId);

	}

	public void setCode(String billCode) {
		// Routed through the code setter, so getCode and getPlan_replied_code return the same
		// value.
		setPlan_replied_code(billCode);
	}

	public void setCreate_date(Timestamp creatDate) {
		super.setCreate_date(creatDate);

	}

	public void setCreate_user_id(long userId) {
		super.setCreate_user_id(userId);

	}

	public void setCreate_user_name(String userName) {
		super.setCreate_user_name(userName);

	}

	public void setId(long billid) {
		this.plan_replied_id = billid;
	}

	public void setProperty(String fieldName, Object value) throws Exception {
		PropertyUtil.setProperty(this, fieldName, value);

	}

	public void addDetail(Billable detail) {
		details.add(detail);
	}

	public int detailSize() {
		// Reports 0 when setDetails was given null.
		return details == null ? 0 : details.size();
	}

	public List<Billable> getDetails() {
		return details;
	}

	public BigDecimal getAmount() {
		// Builds a new BigDecimal from the stored text on each call, e.g. "1250.50" gives 1250.50
		// with scale 2.
		return new BigDecimal(plan_amount);
	}

	public void setAmount(BigDecimal amount) {
		// getAmount parses the toString form back to an equal value; a null amount throws
		// NullPointerException here.
		this.plan_amount = amount.toString();

	}

	public Timestamp getConfirm_date() {
		return this.confirm_date;
	}

	public void setConfirm_date(Timestamp date) {
		this.confirm_date = date;
	}

	public void setDetails(List<Billable> details) {
		this.details = details;
	}

	public long getPlanId() {
		return 0;
	}

	public long getBudgetId() {
		return 0;
	}

	public void confirmDate(Timestamp date) {
		// Same effect as setConfirm_date: the given time is stored as is.
		setConfirm_date(date);
	}

	public void setAuditRemark(String auditRemark) {
		// Writes the audit remark field inherited from AccountSupport.
		setAudit_remark(auditRemark);
	}
}
