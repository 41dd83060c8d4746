/*
 * Holds one daily payment summary: an id, a code, a signed amount, print tracking and a list of
 * Billable detail rows, on top of the shared account fields of AccountSupport. The generic bill
 * accessors (id, code, amount, year, creator and type fields) are routed onto the pay_daily_*
 * fields or the superclass, so generic bill code and code using the specific names see the same
 * values. Reads and writes by field name go through PropertyUtil on this object. The positive and
 * negative amount getters take their result from the sign of pay_amount.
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

public class PayDaily extends AccountSupport implements Confirmable, Printable {
	private static final long serialVersionUID = -6651860855416069031L;
	private long  pay_daily_id;	
	private String pay_daily_code;
	/**
	 * Starts at zero rather than null so the sign checks in getPos_pay_amount and
	 * getNeg_pay_amount work before any amount is set; if pay_amount is set to null, both of those
	 * getters throw.
	 */
	private BigDecimal pay_amount = BigDecimal.ZERO;
	private  int print_num;
	private Timestamp print_date;
	private long print_user_id;
	private BigDecimal pos_pay_amount = BigDecimal.ZERO;
	private BigDecimal neg_pay_amount =BigDecimal.ZERO;
	private PayVoucher payVoucher;
	
	/**
	 * Returns pay_amount itself when it is positive, e.g. 250.00 gives 250.00; for a zero or
	 * negative amount it falls back to the pos_pay_amount field, which starts at zero.
	 */
	public BigDecimal getPos_pay_amount() {
	    if(getPay_amount().signum()>0)
	        return getPay_amount();
        return pos_pay_amount;
    }
    public void setPos_pay_amount(BigDecimal posPayAmount) {
       
    }
    /**
     * Mirror of getPos_pay_amount: an amount of -80.00 is returned as -80.00, while a zero or
     * positive amount falls back to neg_pay_amount, which is zero unless setNeg_pay_amount changed
     * it.
     */
    public BigDecimal getNeg_pay_amount() {
        if(getPay_amount().signum()<0)
            return getPay_amount();
        return neg_pay_amount;
    }
    public void setNeg_pay_amount(BigDecimal negPayAmount) {
        neg_pay_amount = negPayAmount;
    }
    public long getPrint_user_id() {
		return print_user_id;
	}
	public void setPrint_user_id(long print_user_id) {
		this.print_user_id = print_user_id;
	}
	public long getPay_daily_id() {
		return pay_daily_id;
	}
	public void setPay_daily_id(long payDailyId) {
		pay_daily_id = payDailyId;
	}
	public String getPay_daily_code() {
		return pay_daily_code;
	}
	public void setPay_daily_code(String code) {
		pay_daily_code = code;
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
    
    /**
     * setDetails may replace this list with null; detailSize then reports 0, but addDetail needs a
     * non-null list.
     */
    private List<Billable> details=new ArrayList<Billable>();
    public void setDetails(List<Billable> details) {
        this.details = details;
    }
    public void addDetail(Billable detail) {
        details.add(detail);
    }

    public int detailSize() {
        return details==null?0:details.size();
    }


    public long getAdjustType() {
        return 0;
    }

    
    public BigDecimal getAmount() {
        return getPay_amount();
    }

    public long getBill_type_id() {
        return super.getBill_type_id();
    }

    public long getBiz_type_id() {
        return super.getBiz_type_id();
    }

    public String getCode() {
        return getPay_daily_code();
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
        return getPay_daily_id();
    }

    /**
     * Reflective access by field name, e.g. "pay_amount", delegated to PropertyUtil with this
     * object as target; its exceptions propagate to the caller.
     */
    public Object getProperty(String fieldName) throws Exception {
    	return PropertyUtil.getProperty(this, fieldName);
    }

    public Class<?> getPropertyType(String fieldName) throws Exception{
        return PropertyUtil.getPropertyType(this, fieldName);
    }

    /**
     * The year is kept in AccountSupport; getSetYear and setSetYear only expose it under the bill
     * interface's name.
     */
    public int getSetYear() {
        return super.getYear();
    }

    
    public void setAmount(BigDecimal amount) {
        setPay_amount(amount);
    }

    
    public void setBill_type_id(long string) {
        super.setBill_type_id(string);
    }

    
    public void setBiz_type_id(long bizTypeId) {
        super.setBiz_type_id(bizTypeId);
    }

    
    public void setCode(String billCode) {
        setPay_daily_code(billCode);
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
        setPay_daily_id(billid);
    }

    
    public void setProperty(String fieldName, Object value) throws Exception{
        PropertyUtil.setProperty(this, fieldName, value);
    }

    
    public void setSetYear(int year) {
        super.setYear(year);
    }

    
    @Override
    public List<Billable> getDetails() {
        return details;
    }


    public Timestamp getConfirm_date() {
        return null;
    }

    @Override
    public void setConfirm_date(Timestamp date) {
        
    }
    /**
     * The remark is stored through the inherited setAudit_remark setter.
     */
    @Override
    public void setAuditRemark(String auditRemark) {
        setAudit_remark(auditRemark);
        
    }
    @Override
    public long getPlanId() {
        return 0;
    }
    @Override
    public long getBudgetId() {
        return 0;
    }

}
