/*
 * Models a clearing quota note: id, code, amount, print data, confirmation date, return reason,
 * department number and month, on top of AccountSupport. Billable-style methods map onto these
 * fields or forward to AccountSupport, and field access by name is delegated to PropertyUtil.
 * Details live in a list that setDetails can replace outright. setBaseData picks out account
 * elements coded clear_account or agent_account and copies their bank id into the matching bank-id
 * field before the parent handles the element. Plan and budget ids are reported as 0.
 */
package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.common.model.Account;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.Printable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.PropertyUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class PayClearQuotaNote extends AccountSupport implements Confirmable,
        Printable {

    private static final long serialVersionUID = 777909873347927859L;

    private long pay_clear_note_id = 0;

    private String pay_clear_note_code;

    /**
     * Starts at zero rather than null, so getAmount and getPay_amount return a number before any
     * amount is set.
     */
    private BigDecimal pay_amount = BigDecimal.ZERO;  

    private int print_num = 0;
    
	private String return_reason;
	
	public String getReturn_reason() {
		return return_reason;
	}

	public void setReturn_reason(String returnReason) {
		return_reason = returnReason;
	}

	private Timestamp print_date = null;

    private long print_user_id;
    
    private String dept_num;
    
    /**
     * Stored as given, with no range check on the month value.
     */
    private int set_month;
    
    public String getDept_num() {
		return dept_num;
	}

	public void setDept_num(String deptNum) {
		dept_num = deptNum;
	}

	public int getSet_month() {
		return set_month;
	}

	public void setSet_month(int setMonth) {
		set_month = setMonth;
	}

	public long getPrint_user_id() {
        return print_user_id;
    }

    public void setPrint_user_id(long print_user_id) {
        this.print_user_id = print_user_id;
    }

    /**
     * Unlike the daily bill, this list can be replaced through setDetails, including with null.
     * With null, detailSize reports 0 while addDetail throws NullPointerException.
     */
    private List<Billable> details = new ArrayList<Billable>();

    /**
     * Starts null and is filled only by setConfirm_date, so an unconfirmed note returns null here.
     */
    private Timestamp confirm_date = null;

    public Timestamp getConfirm_date() {
        return confirm_date;
    }

    
    public void setConfirm_date(Timestamp confirm_date) {
        this.confirm_date = confirm_date;
    }

    /**
     * @return the pay_clear_note_id
     */
    public long getPay_clear_note_id() {
        return pay_clear_note_id;
    }

    /**
     * @param payClearNoteId
     *            the pay_clear_note_id to set
     */
    public void setPay_clear_note_id(long payClearNoteId) {
        pay_clear_note_id = payClearNoteId;
    }

    /**
     * @return the pay_clear_note_code
     */
    public String getPay_clear_note_code() {
        return pay_clear_note_code;
    }

    /**
     * @param payClearNoteCode
     *            the pay_clear_note_code to set
     */
    public void setPay_clear_note_code(String payClearNoteCode) {
        pay_clear_note_code = payClearNoteCode;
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
     * (non-Javadoc)
     * 
     * @see grp.pt.bill.Billable#getDetails()
     */
    
    public List<Billable> getDetails() {
        return details;
    }

    /**
     * Keeps the caller's list reference instead of copying it. Later addDetail calls write into
     * that list, and changes the caller makes show up in the note.
     */
    public void setDetails(List<Billable> details) {
        this.details = details;
    }

    /**
     * Always 0, because setAdjustType below discards its argument.
     */
    public long getAdjustType() {
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#getBill_type_id()
     */
    
    public long getBill_type_id() {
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
        // getCode and setCode use pay_clear_note_code directly, and getId and setId do the same
        // with pay_clear_note_id.
        return this.pay_clear_note_code;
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
     * @see grp.pt.bill.Billable#getId()
     */
    
    public long getId() {
        return pay_clear_note_id;
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#getProperty(java.lang.String)
     */
    
    public Object getProperty(String fieldName) throws Exception {
        return PropertyUtil.getProperty(this, fieldName);
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#getPropertyType(java.lang.String)
     */
    
    public Class<?> getPropertyType(String fieldName) throws Exception {
        return PropertyUtil.getPropertyType(this, fieldName);
    }

    /**
     * getSetYear and setSetYear read and write the inherited year, so setSetYear(n) followed by
     * getYear() gives n.
     */
    public int getSetYear() {
        return super.getYear();
    }

    /**
     * The value is dropped, so getAdjustType keeps returning 0.
     */
    public void setAdjustType(long adjustType) {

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
        this.pay_clear_note_code = billCode;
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
        pay_clear_note_id = billid;
    }

    public void setSetYear(int year) {
        super.setYear(year);
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#setProperty(java.lang.String, java.lang.Object)
     */
    
    public void setProperty(String fieldName, Object value) throws Exception {
        PropertyUtil.setProperty(this, fieldName, value);
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#addDetail(grp.pt.bill.Billable)
     */
    
    public void addDetail(Billable detail) {
        details.add(detail);
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.bill.Billable#detailSize()
     */
    
    public int detailSize() {
        // Returns 0 rather than throwing when setDetails has set the list to null.
        return details == null ? 0 : details.size();
    }

    public BigDecimal getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(BigDecimal payAmount) {
        pay_amount = payAmount;
    }

    
    /**
     * getAmount and setAmount share pay_amount with the pay_amount accessors, and a null amount is
     * stored as is.
     */
    public BigDecimal getAmount() {
        return pay_amount;
    }

    
    public void setAmount(BigDecimal amount) {
        pay_amount = amount;
    }

    /*
     * (non-Javadoc)
     * @see grp.pt.common.model.ElementHolder#setBaseData(grp.pt.common.model.Element,
     * grp.pt.common.model.ElementDTO)
     */
    
    public void setBaseData(Element element, ElementDTO value) {
        // For an Account value, a code equal to clear_account in any letter case copies its bank
        // id to clear_bank_id, and agent_account copies it to agent_bank_id. For example,
        // "CLEAR_ACCOUNT" matches the first. A null element or element code throws
        // NullPointerException here.
        String eleCode = element.getEle_code();
        if (value instanceof Account) {
            Account account = (Account) value;
            if (eleCode.equalsIgnoreCase("clear_account"))
                super.setClear_bank_id(account.getBank_id());
            if (eleCode.equalsIgnoreCase("agent_account"))
                super.setAgent_bank_id(account.getBank_id());
        }
        // The parent's setBaseData still runs for every element, including the two account codes,
        // so the bank-id copies come in addition to whatever the parent does with the value.
        super.setBaseData(element, value);
    }

	
	public long getPlanId() {
		return 0;
	}

	
	public long getBudgetId() {
		return 0;
	}

	/**
	 * The audit remark goes into the inherited audit_remark field through setAudit_remark.
	 */
	@Override
	public void setAuditRemark(String auditRemark) {
		this.setAudit_remark(auditRemark);
		
	}

 

}
