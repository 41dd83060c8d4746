/*
 * Holds one payment report: its id, code, amount, print count and date, pay and confirm dates, and
 * a list of Billable detail rows, with the shared account fields from AccountSupport. The generic
 * bill accessors map onto the pay_report_* fields or the superclass. Access to properties by field
 * name goes through PropertyUtil. The amount is kept as a decimal string and converted to and from
 * BigDecimal only in getAmount and setAmount.
 */
package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.bill.GroupBill;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.PropertyUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PayReport extends AccountSupport implements GroupBill {
	private static final long serialVersionUID = -7250330031348559235L;
	private long  pay_report_id;	
	private String pay_report_code;
	/**
	 * The amount is stored as text starting at "0"; getAmount parses it on every call, so any
	 * string set through setPay_amount must be a valid decimal or getAmount throws
	 * NumberFormatException.
	 */
	private String pay_amount = "0";
	private  int print_num = 0;
	private Timestamp print_date = null;
	private Timestamp pay_date = null;
	private Timestamp confirm_date = null;
	/**
	 * setDetails can replace this list with null; detailSize then reports 0, but addDetail throws.
	 */
	private List<Billable> details=new ArrayList<Billable>();
	public long getPay_report_id() {
		return pay_report_id;
	}
	public void setPay_report_id(long payReportId) {
		pay_report_id = payReportId;
	}
	public String getPay_report_code() {
		return pay_report_code;
	}
	public void setPay_report_code(String payReportCode) {
		pay_report_code = payReportCode;
	}
	public String getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(String payAmount) {
		pay_amount = payAmount;
	}
	
	public int getPrint_num() {
		return print_num;
	}
	public void setPrint_num(int printNum) {
		print_num = printNum;
	}
	public Timestamp getPrint_date() {
		return print_date;
	}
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
		return pay_report_code;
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
		return pay_report_id;
	}
    public Object getProperty(String fieldName) throws Exception {
    	return PropertyUtil.getProperty(this, fieldName);
    }
    public Class<?> getPropertyType(String fieldName) throws Exception{
        return PropertyUtil.getPropertyType(this, fieldName);
    }
	/**
	 * The year lives in AccountSupport; getSetYear and setSetYear expose it under the bill
	 * interface's name.
	 */
	public int getSetYear() {
		return super.getYear();
	}
	public void setAdjustType(long adjustType) {
	}
	public void setBill_type_id(long string) {
		super.setBill_type_id(string);
	}
	public void setBiz_type_id(long bizTypeId) {
		super.setBiz_type_id(bizTypeId);
	}
	public void setCode(String billCode) {
		pay_report_code = billCode;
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
		pay_report_id = billid;
	}
	public void setSetYear(int year) {
		super.setYear(year);
	}
	public void setProperty(String fieldName, Object value) throws Exception{
        PropertyUtil.setProperty(this, fieldName, value);
    }

    public void addDetail(Billable detail) {
        details.add(detail);
    }
    
    public int detailSize() {
        return details==null?0:details.size();
    }

    /**
     * Parses pay_amount afresh on each call, e.g. "1250.50" gives 1250.50 with scale 2.
     */
    public BigDecimal getAmount() {
        return new BigDecimal(pay_amount);
    }

    /**
     * Stores amount.toString(), which BigDecimal's string constructor can always parse back, so
     * getAmount returns an equal value with the same scale, e.g. 1E+3 stays 1E+3; a null amount
     * throws.
     */
    public void setAmount(BigDecimal amount) {
       pay_amount=amount.toString();
        
    }
	public Timestamp getPay_date() {
		return pay_date;
	}
	public void setPay_date(Timestamp pay_date) {
		this.pay_date = pay_date;
	}
	public Timestamp getConfirm_date() {
		return confirm_date;
	}
	public void setConfirm_date(Timestamp confirm_date) {
		this.confirm_date = confirm_date;
	}
    @Override
    public long getPlanId() {
        return 0;
    }
    @Override
    public long getBudgetId() {
        return 0;
    }
    /**
     * The remark goes to the inherited setAudit_remark.
     */
    @Override
    public void setAuditRemark(String auditRemark) {
       setAudit_remark(auditRemark);
    }



}
