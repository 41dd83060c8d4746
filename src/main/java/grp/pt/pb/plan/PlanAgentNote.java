/*
 * Holds one plan agent note as a bean on top of AccountSupport, exposing it through the
 * Confirmable and Printable contracts. Those contracts' generic accessors are mapped onto this
 * class's own fields (id, code, amount) or onto inherited ones (year, bill and biz type, creator).
 * Adjust type, plan id, budget id and confirm date are fixed values that nothing can change.
 * Detail lines sit in a list that is created on the first addDetail, and any property can be read
 * or written by field name through PropertyUtil.
 */
package grp.pt.pb.plan;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.Printable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.PropertyUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 预到达确认单--每一年项目的预算确认单
 * 
 * 
 */
public class PlanAgentNote extends AccountSupport implements Confirmable,Printable{
	private static final long serialVersionUID = 1L;
	private long plan_agent_note_id;
	/**
	 * Backs getCode and setCode as well as its own accessors, so both routes read and write this
	 * one value.
	 */
	private String plan_agent_note_code;	//业务单号，由于接口必须，因此采用方法适配方式默认实现
	private int plan_month = 0;// 预算月份
	/**
	 * Starts at zero rather than null; getAmount and setAmount read and write this same field.
	 */
	private BigDecimal plan_amount = BigDecimal.ZERO;
	/**
	 * Stays null until setDetails or addDetail runs, so getDetails can return null while
	 * detailSize returns 0.
	 */
	private List<Billable> details = null;
	private int print_num = 0;
	private Timestamp print_date;
	private long print_user_id;
	
	private String pay_account_bank_no;//本次付款银行
	
	private int business_type;//业务类别
	

	private String deptNum;//部门号
	/**
	 * These five ids default to 0 until set.
	 */
	private long pay_ele1_id;
	private long pay_ele2_id;
	private long pay_ele3_id;
	private long pay_ele4_id;
	private long pay_ele5_id;
	

	
	public String getPay_account_bank_no() {
		return pay_account_bank_no;
	}
	public void setPay_account_bank_no(String payAccountBankNo) {
		pay_account_bank_no = payAccountBankNo;
	}
	public String getDeptNum() {
		return deptNum;
	}
	public void setDeptNum(String deptNum) {
		this.deptNum = deptNum;
	}
	public long getPay_ele1_id() {
		return pay_ele1_id;
	}
	public void setPay_ele1_id(long payEle1Id) {
		pay_ele1_id = payEle1Id;
	}
	public long getPay_ele2_id() {
		return pay_ele2_id;
	}
	public void setPay_ele2_id(long payEle2Id) {
		pay_ele2_id = payEle2Id;
	}
	public long getPay_ele3_id() {
		return pay_ele3_id;
	}
	public void setPay_ele3_id(long payEle3Id) {
		pay_ele3_id = payEle3Id;
	}
	public long getPay_ele4_id() {
		return pay_ele4_id;
	}
	public void setPay_ele4_id(long payEle4Id) {
		pay_ele4_id = payEle4Id;
	}
	public long getPay_ele5_id() {
		return pay_ele5_id;
	}
	public void setPay_ele5_id(long payEle5Id) {
		pay_ele5_id = payEle5Id;
	}
	public int getBusiness_type() {
		return business_type;
	}
	public void setBusiness_type(int business_type) {
		this.business_type = business_type;
	}
	public void setDetails(List<Billable> details) {
		this.details = details;
	}
	public BigDecimal getPlan_amount() {
		return plan_amount;
	}
	public void setPlan_amount(BigDecimal plan_amount) {
		this.plan_amount = plan_amount;
	}
	public int getPlan_month() {
		return plan_month;
	}
	public void setPlan_month(int planMonth) {
		plan_month = planMonth;
	}
	/**
	 * Creates the list on first use, so a fresh note given two details holds a list of size 2.
	 */
	public void addDetail(Billable detail) {
		if(details == null){
			details = new ArrayList<Billable>();
		}
		details.add(detail);
	}
	public int detailSize() {
		return details==null?0:details.size();
	}
	/**
	 * Returns the held list itself or null; changes made through it alter this note's details.
	 */
	public List<Billable> getDetails() {
		return details;
	}

	/**
	 * Adjust type is always 0, and setAdjustType discards its argument.
	 */
	public long getAdjustType() {
		return 0;
	}
	public void setAdjustType(long adjustType) {
	}
	public BigDecimal getAmount() {
		return plan_amount;
	}
	/**
	 * These type and creator accessors pass straight through to the inherited AccountSupport
	 * versions.
	 */
	public long getBill_type_id() {
		return super.getBill_type_id();
	}
	public long getBiz_type_id() {
		return super.getBiz_type_id();
	}

	
	public void setBill_type_id(long bill_type_id) {
		super.setBill_type_id(bill_type_id);
	}

	public void setBiz_type_id(long biz_type_id) {
		super.setBiz_type_id(biz_type_id);
	}
	public String getCode() {
		return getPlan_agent_note_code();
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

	/**
	 * The id is stored in plan_agent_note_id, so getId and setId share it with the named
	 * accessors.
	 */
	public long getId() {
		return getPlan_agent_note_id();
	}
	/**
	 * Access by field name goes through PropertyUtil, and any exception it throws reaches the
	 * caller.
	 */
	public Object getProperty(String fieldName) throws Exception {
		return PropertyUtil.getProperty(this, fieldName);
	}
	public Class<?> getPropertyType(String fieldName) throws Exception {
		return PropertyUtil.getPropertyType(this, fieldName);
	}
	/**
	 * The set year is the inherited year field, so setSetYear and super.setYear change the same
	 * value.
	 */
	public int getSetYear() {
		return super.getYear();
	}
	public void setCode(String billCode) {
		setPlan_agent_note_code(billCode);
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
		setPlan_agent_note_id(billid);
	}
	public void setProperty(String fieldName, Object value) throws Exception {
		PropertyUtil.setProperty(this, fieldName, value);
	}
	public void setSetYear(int year) {
		super.setYear(year);
	}
	public Timestamp getPrint_date() {
		return print_date;
	}
	public void setPrint_date(Timestamp printDate) {
		print_date = printDate;
	}
	public int getPrint_num() {
		return print_num;
	}
	public void setPrint_num(int printNum) {
		print_num = printNum;
	}
	/**
	 * No confirm date is stored: this getter always returns null and the setter ignores its
	 * argument, so confirmDate has no effect.
	 */
	public Timestamp getConfirm_date() {
		return null;
	}
	public void setConfirm_date(Timestamp date) {
		
	}
	public void confirmDate(Timestamp date) {
		setConfirm_date(date);
	}
	/**
	 * Forwards to the inherited setAudit_remark.
	 */
	public void setAuditRemark(String auditRemark) {
		setAudit_remark(auditRemark);
	}
	public void setAmount(BigDecimal amount) {
		plan_amount = amount;
	}
	/**
	 * Plan id and budget id are constant 0 for this note type.
	 */
	public long getPlanId() {
		return 0;
	}
	public long getBudgetId() {
		return 0;
	}

	public String getPlan_agent_note_code() {
		return plan_agent_note_code;
	}
	public void setPlan_agent_note_code(String plan_agent_note_code) {
		this.plan_agent_note_code = plan_agent_note_code;
	}
	public long getPlan_agent_note_id() {
		return plan_agent_note_id;
	}
	public void setPlan_agent_note_id(long plan_agent_note_id) {
		this.plan_agent_note_id = plan_agent_note_id;
	}
	public void setPrint_user_id(long print_user_id) {
		this.print_user_id = print_user_id;
	}
	public long getPrint_user_id() {
		return print_user_id;
	}
}
