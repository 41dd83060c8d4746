/*
 * Holds a plan report bill with ID, code, total amount, month and print data plus a list of detail
 * items, on top of the account fields from AccountSupport. It implements GroupBill and Printable
 * by mapping the generic accessors onto these fields: getId and setId use plan_report_id, getCode
 * and setCode use plan_report_code, and the set-year pair reads and writes the inherited year. The
 * total is kept as text and turned into a BigDecimal on each getAmount call, so the total and the
 * detail list are held separately and are not summed here.
 */
package grp.pt.pb.plan;

import grp.pt.bill.Billable;
import grp.pt.bill.GroupBill;
import grp.pt.pb.common.Printable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.PropertyUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PlanReport extends AccountSupport implements GroupBill, Printable {
	
	private static final long serialVersionUID = -4261074764071046074L;
	/**
	 * Zero until setId or setPlan_report_id assigns it; getId returns this field directly.
	 */
	private long 		plan_report_id		=	0;																						// 计划上报单ID
	private String  	plan_report_code	=	"";																						// 计划上报单code
	/**
	 * Text form of the total. "0" makes a new report's getAmount return zero, and text that is not
	 * numeric makes it throw NumberFormatException.
	 */
	private String		plan_amount			=	"0";																					// 计划合计金额
	private int		 	plan_month			=	0;																						// 计划月份
	private int			print_num			=	0;																						// 打印次数
	private Timestamp	print_date			=	null;																					// 打印时间
	/**
	 * addDetail appends to this list; setDetails replaces the reference, and detailSize reports 0
	 * for a null list.
	 */
	private List<Billable> details			=	new ArrayList<Billable>();																// 明细金额
	
	public void setDetails(List<Billable> details) {
		this.details = details;
	}
	
	public long getPlan_report_id() {
		return plan_report_id;
	}
	public void setPlan_report_id(long planReportId) {
		this.plan_report_id = planReportId;
	}
	public String getPlan_report_code() {
		return plan_report_code;
	}
	public void setPlan_report_code(String planReportCode) {
		this.plan_report_code = planReportCode;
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
		// Stores the value as given, with no range check on the month.
		this.plan_month = planMonth;
	}
	public int getPrint_num() {
		return print_num;
	}
	public void setPrint_num(int printNum) {
		this.print_num = printNum;
	}
	public Timestamp getPrint_date() {
		return print_date;
	}
	public void setPrint_date(Timestamp pringDate) {
		this.print_date = pringDate;
	}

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
		return plan_report_code;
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
		return plan_report_id;
	}

	@Override
	public Object getProperty(String fieldName) throws Exception {
		return PropertyUtil.getProperty(this, fieldName);
	}

	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception {
		return PropertyUtil.getPropertyType(this, fieldName);
	}

	public int getSetYear() {
		// Exposes the year held by AccountSupport under the set-year property name; setSetYear
		// writes the same value.
		return super.getYear();
	}

	public void setAdjustType(long adjustType) {
	}

	@Override
	public void setBill_type_id(long billTypeId) {
		super.setBill_type_id(billTypeId);
	}

	@Override
	public void setBiz_type_id(long bizTypeId) {
		super.setBiz_type_id(bizTypeId);
	}

	@Override
	public void setCode(String billCode) {
		// Writes the field directly, so getPlan_report_code sees the same value.
		plan_report_code = billCode;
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
		plan_report_id = billid;
	}

	public void setSetYear(int year) {
		super.setYear(year);
	}

	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
		PropertyUtil.setProperty(this, fieldName, value);
	}

	public Object cloneByObj() throws Exception {
		return null;
	}

	public int getIsValid() {
		return super.getIs_valid();
	}

	public void setIsValid(int isValid) {
		super.setIs_valid(isValid);
	}

	@Override
	public void addDetail(Billable detail) {
		details.add(detail);
	}

	@Override
	public int detailSize() {
		return details == null ? 0 : details.size();
	}

	@Override
	public List<Billable> getDetails() {
		return details;
	}

	@Override
	public BigDecimal getAmount() {
		// Parsed fresh on each call, e.g. "300" becomes 300 with scale 0.
		return new BigDecimal(plan_amount);
	}

	@Override
	public void setAmount(BigDecimal amount) {
		// Stored through toString, which getAmount parses back to an equal value; a null amount
		// throws NullPointerException.
		plan_amount = amount.toString();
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
		// Stores the remark in the audit remark field inherited from AccountSupport.
		setAudit_remark(auditRemark);
	}

}
