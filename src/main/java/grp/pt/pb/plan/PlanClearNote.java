/*
 * Represents a plan clearing notice bill: an id and code, a total amount, a month, print counters,
 * a return reason and a list of detail bills filled through addDetail. The generic bill accessors
 * map onto these fields: getId and setId to plan_clear_note_id, getCode and setCode to
 * plan_clear_note_code, and getAmount and setAmount to plan_amount. Named properties are read and
 * written reflectively through PropertyUtil.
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

public class PlanClearNote extends AccountSupport implements GroupBill,Printable {
	private static final long serialVersionUID = -5130863839580082351L;
	private long plan_clear_note_id;//清算通知ID,用于业务
	private String plan_clear_note_code;//清算通知单号,用于查看
	/**
	 * Starts at zero so getAmount returns a value before any amount is set.
	 */
	private BigDecimal plan_amount=BigDecimal.ZERO; 
	/**
	 * Held as text, not a number; nothing here checks its format.
	 */
	private String plan_month;//清算通知月份
	private Timestamp print_date;//打印时间
	private int print_num;//打印次数
	private long print_user_id;//打印人员
	/**
	 * Public as well as exposed through a getter and setter, so it can be changed without going
	 * through setXacct_date.
	 */
	public Timestamp xacct_date;
	private String return_reason;//被退回原因
	private String deptNum;//排序部门号
	public String getReturn_reason() {
		return return_reason;
	}

	public void setReturn_reason(String return_reason) {
		this.return_reason = return_reason;
	}

	public long getPrint_user_id() {
		return print_user_id;
	}

	public void setPrint_user_id(long print_user_id) {
		this.print_user_id = print_user_id;
	}
	/**
	 * Starts empty so addDetail and detailSize work on a new note. setDetails replaces the list
	 * itself, and passing null makes both of those calls throw.
	 */
	private List<Billable> details = new ArrayList<Billable>();

	public void setDetails(List<Billable> details) {
		this.details = details;
	}

	@Override
	public void setId(long billid) {
		plan_clear_note_id=billid;
		
	}

	@Override
	public void setCode(String billCode) {
		plan_clear_note_code=billCode;
		
	}

	@Override
	public String getCode() {
		return plan_clear_note_code;
	}

	@Override
	public Object getProperty(String fieldName) throws Exception {
		return PropertyUtil.getProperty(this, fieldName);
	}

	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
		PropertyUtil.setProperty(this, fieldName, value);
		
	}

	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception {
		return PropertyUtil.getPropertyType(this, fieldName);
	}

	@Override
	public BigDecimal getAmount() {
		return plan_amount;
	}

	@Override
	public void setAmount(BigDecimal amount) {
		plan_amount=amount;
		
	}

	@Override
	public void setAuditRemark(String auditRemark) {
		// Passes the remark to the parent's setAudit_remark.
		super.setAudit_remark(auditRemark);
	}

	@Override
	public long getId() {
		return plan_clear_note_id;
	}

	@Override
	public void addDetail(Billable detail) {
		details.add(detail);
	}

	@Override
	public int detailSize() {
		return details.size();
	}

	@Override
	public List<Billable> getDetails() {
		// Returns the live list, so changes a caller makes to it show up in detailSize and later
		// addDetail calls.
		return details;
	}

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
		print_date=t;
	}

	@Override
	public void setPrint_num(int p) {
		print_num=p;
	}

	public void setPlan_clear_note_id(long plan_clear_note_id) {
		this.plan_clear_note_id = plan_clear_note_id;
	}

	public long getPlan_clear_note_id() {
		return plan_clear_note_id;
	}

	public void setPlan_clear_note_code(String plan_clear_note_code) {
		this.plan_clear_note_code = plan_clear_note_code;
	}

	public String getPlan_clear_note_code() {
		return plan_clear_note_code;
	}

	public void setPlan_amount(BigDecimal plan_amount) {
		this.plan_amount = plan_amount;
	}

	public BigDecimal getPlan_amount() {
		return plan_amount;
	}

	public void setPlan_month(String plan_month) {
		this.plan_month = plan_month;
	}

	public String getPlan_month() {
		return plan_month;
	}

	@Override
	public long getPlanId() {
		return 0;
	}

	@Override
	public long getBudgetId() {
		return 0;
	}

	public String getDeptNum() {
		return deptNum;
	}

	public void setDeptNum(String deptNum) {
		this.deptNum = deptNum;
	}

	public Timestamp getXacct_date() {
		return xacct_date;
	}

	public void setXacct_date(Timestamp xacct_date) {
		this.xacct_date = xacct_date;
	}
}
