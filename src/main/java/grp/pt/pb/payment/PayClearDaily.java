/*
 * Models a daily clearing bill: an id, a code and an amount, plus print count, print date and a
 * send flag, on top of the account data in AccountSupport. Billable-style methods map onto these
 * fields: getId to pay_daily_id, getCode to pay_daily_code and getAmount to pay_amount. Others
 * pass straight through to AccountSupport, and field access by name is delegated to PropertyUtil.
 * Detail bills are collected in an in-memory list through addDetail. The confirmation date is not
 * kept, and plan and budget ids are reported as 0.
 */
package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.Printable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.PropertyUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PayClearDaily extends AccountSupport implements Confirmable,
        Printable {
    private static final long serialVersionUID = -6651860855416069031L;

    private long pay_daily_id;

    private String pay_daily_code;

    /**
     * Starts at zero rather than null, so getAmount returns a number before any amount is set.
     */
    private BigDecimal pay_amount = BigDecimal.ZERO;

    /**
     * Print count and date are stored and returned exactly as set. Nothing in this class
     * increments print_num, so callers set the new count themselves.
     */
    private int print_num;

    private Timestamp print_date;

    /**
     * Any int is accepted, and this class does not interpret the flag.
     */
    private int send_flag;

    public int getSend_flag() {
        return send_flag;
    }

    public void setSend_flag(int sendFlag) {
        send_flag = sendFlag;
    }

    /**
     * @return the pay_daily_id
     */
    public long getPay_daily_id() {
        return pay_daily_id;
    }

    /**
     * @param payDailyId
     *            the pay_daily_id to set
     */
    public void setPay_daily_id(long payDailyId) {
        pay_daily_id = payDailyId;
    }

    /**
     * @return the pay_daily_code
     */
    public String getPay_daily_code() {
        return pay_daily_code;
    }

    /**
     * @param code
     *            the pay_daily_code to set
     */
    public void setPay_daily_code(String code) {
        pay_daily_code = code;
    }

    /**
     * @return the pay_amount
     */
    public BigDecimal getPay_amount() {
        return pay_amount;
    }

    /**
     * @param payAmount
     *            the pay_amount to set
     */
    public void setPay_amount(BigDecimal payAmount) {
        pay_amount = payAmount;
    }

    /**
     * (non-Javadoc)
     * 
     * @see grp.pt.pb.common.Printable#getPrint_num()
     */
    
    public int getPrint_num() {
        return print_num;
    }

    /**
     * (non-Javadoc)
     * 
     * @see grp.pt.pb.common.Printable#setPrint_num(int)
     */
    
    public void setPrint_num(int printNum) {
        print_num = printNum;
    }

    /**
     * (non-Javadoc)
     * 
     * @see grp.pt.pb.common.Printable#getPrint_date()
     */
    
    public Timestamp getPrint_date() {
        return print_date;
    }

    /**
     * (non-Javadoc)
     * 
     * @see grp.pt.pb.common.Printable#setPrint_date(java.sql.Timestamp)
     */
    
    public void setPrint_date(Timestamp printDate) {
        print_date = printDate;
    }

    /**
     * Created once per instance and never reassigned in this class. getDetails hands out this same
     * list, so items a caller adds or removes through it are counted by detailSize.
     */
    private List<Billable> details = new ArrayList<Billable>();

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#addDetail(grp.pt.bill.Billable)
     */
    
    public void addDetail(Billable detail) {
        // Appends without checking for null or duplicates, so the same detail added twice is
        // counted twice.
        details.add(detail);
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#detailSize()
     */
    
    public int detailSize() {
        // Returns 0 instead of throwing if the list reference is null.
        return details == null ? 0 : details.size();
    }

    /**
     * The adjust type is fixed at 0.
     */
    public long getAdjustType() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#getAmount()
     */
    
    public BigDecimal getAmount() {
        // Reads pay_amount through getPay_amount, and setAmount writes the same field through
        // setPay_amount.
        return this.getPay_amount();
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#getBill_type_id()
     */
    
    public long getBill_type_id() {
        // This and the following create and type accessors only forward to AccountSupport and
        // change no value on the way.
        return super.getBill_type_id();
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#getBiz_type_id()
     */
    
    public long getBiz_type_id() {
        return super.getBiz_type_id();
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#getCode()
     */
    
    public String getCode() {
        return this.getPay_daily_code();
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#getCreate_date()
     */
    
    public Timestamp getCreate_date() {
        return super.getCreate_date();
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#getCreate_user_id()
     */
    
    public long getCreate_user_id() {
        return super.getCreate_user_id();
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#getCreate_user_name()
     */
    
    public String getCreate_user_name() {
        return super.getCreate_user_name();
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#getDetails()
     */
    
    public List<Billable> getDetails() {
        return details;
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#getId()
     */
    
    public long getId() {
        // The Billable id is pay_daily_id, so setId and setPay_daily_id change the same value.
        return this.getPay_daily_id();
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#getProperty(java.lang.String)
     */
    
    public Object getProperty(String fieldName) throws Exception {
        // Lookup by field name goes to PropertyUtil with this instance, and its exceptions
        // propagate to the caller.
        return PropertyUtil.getProperty(this, fieldName);
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#getPropertyType(java.lang.String)
     */
    
    public Class<?> getPropertyType(String fieldName) throws Exception {
        return PropertyUtil.getPropertyType(this, fieldName);
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#setAmount(java.math.BigDecimal)
     */
    
    public void setAmount(BigDecimal amount) {
        this.setPay_amount(amount);
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#setBill_type_id(long)
     */
    
    public void setBill_type_id(long string) {
        super.setBill_type_id(string);
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#setBiz_type_id(long)
     */
    
    public void setBiz_type_id(long bizTypeId) {
        super.setBiz_type_id(bizTypeId);
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#setCode(java.lang.String)
     */
    
    public void setCode(String billCode) {
        this.setPay_daily_code(billCode);
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#setCreate_date(java.sql.Timestamp)
     */
    
    public void setCreate_date(Timestamp creatDate) {
        super.setCreate_date(creatDate);
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#setCreate_user_id(long)
     */
    
    public void setCreate_user_id(long userId) {
        super.setCreate_user_id(userId);
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#setCreate_user_name(java.lang.String)
     */
    
    public void setCreate_user_name(String userName) {
        super.setCreate_user_name(userName);
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#setId(long)
     */
    
    public void setId(long billid) {
        this.setPay_daily_id(billid);
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#setProperty(java.lang.String, java.lang.Object)
     */
    
    public void setProperty(String fieldName, Object value) throws Exception {
        PropertyUtil.setProperty(this, fieldName, value);
    }

    /**
     * Exposes the inherited year under another name: setSetYear(n) followed by getYear() gives n,
     * and getSetYear reads the same value.
     */
    public int getSetYear() {
        return super.getYear();
    }

    public void setSetYear(int year) {
        super.setYear(year);
    }

    /**
     * The confirmation date is neither stored nor returned: the getter always gives null and the
     * setter does nothing.
     */
    public Timestamp getConfirm_date() {
        return null;
    }

    
    public void setConfirm_date(Timestamp date) {
    }

    
    /**
     * No plan or budget is linked, so both ids are 0.
     */
    public long getPlanId() {
        return 0;
    }

    
    public long getBudgetId() {
        return 0;
    }

	/**
	 * Unlike setConfirm_date, the audit remark is kept by writing it into the inherited
	 * audit_remark field.
	 */
	@Override
	public void setAuditRemark(String auditRemark) {
		this.setAudit_remark(auditRemark);
		
	}

}
