/*
 * Holds the totals of one bank check-amount voucher, its confirm and print data, and a lazily
 * created list of Billable detail rows. The amount lives in allAmt and is reached through both
 * getAllAmt and getAmount, and properties can be read or written by name through PropertyUtil. Id
 * and code here return 0 or null and ignore writes; the daily and regular subclasses supply their
 * own.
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

public class BankCheckAmtVoucher extends AccountSupport implements Confirmable,Printable{
	private static final long serialVersionUID = -3444820044901762770L;
	
	private String voucher_no;//凭证编号
	private BigDecimal allAmt;//总金额
	private int allNum;//总笔数
	private int check_flag;
	private String dec_org_code;
	private Timestamp confirm_date;
	private int print_num;
	private Timestamp print_date;
	private long print_user_id;
	

	public BankCheckAmtVoucher(){}
	
	
	/**
	 * check_type is declared at the end of the class and is 0 until set.
	 */
	public int getCheck_type() {
		return check_type;
	}


	public void setCheck_type(int checkType) {
		this.check_type = checkType;
	}


	public BigDecimal getAllAmt() {
		return allAmt;
	}


	public void setAllAmt(BigDecimal allAmt) {
		this.allAmt = allAmt;
	}


	public int getCheck_flag() {
		return check_flag;
	}


	public void setCheck_flag(int checkFlag) {
		this.check_flag = checkFlag;
	}


	public String getDec_org_code() {
		return dec_org_code;
	}


	public void setDec_org_code(String decOrgCode) {
		this.dec_org_code = decOrgCode;
	}


	public Timestamp getConfirm_date() {
		return confirm_date;
	}


	public void setConfirm_date(Timestamp confirmDate) {
		this.confirm_date = confirmDate;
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


	public void setPrint_date(Timestamp printDate) {
		this.print_date = printDate;
	}


	public long getPrint_user_id() {
		return print_user_id;
	}


	public void setPrint_user_id(long printUserId) {
		this.print_user_id = printUserId;
	}


	/**
	 * Plan and budget ids are constant 0. Id and code have no field here, so setId and setCode
	 * change nothing unless a subclass overrides them.
	 */
	public long getPlanId() {
		return 0;
	}
	public long getBudgetId() {
		return 0;
	}

	public long getId() {
		return 0;
	}
	public void setId(long arg0) {
		
	}
	public String getCode() {
		return null;
	}
	public void setCode(String arg0) {
		
	}
	
	/**
	 * 接口定义
	 */
	private List<Billable> details;

	public <T extends Billable> void addDetail(T arg0) {
		
	}

	/**
	 * Returns null until addDetails or detailSize creates the list.
	 */
	public List<? extends Billable> getDetails() {
		return details;
	}
	
	/**
	 * Uses allAmt, the same field as getAllAmt and setAllAmt, so a write through either pair shows
	 * in the other.
	 */
	public BigDecimal getAmount() {
		return this.allAmt;
	}

	public void setAmount(BigDecimal bigdecimal) {
		this.allAmt = bigdecimal;
	}
	
	/**
	 * Delegates to the inherited setAudit_remark, so the remark is kept in that inherited
	 * property.
	 */
	public void setAuditRemark(String auditRemark) {
		this.setAudit_remark(auditRemark);
	}

	/**
	 * Resolves the name through PropertyUtil against this object, so subclass properties are
	 * reachable too.
	 */
	public Object getProperty(String fieldName) throws Exception {
		return PropertyUtil.getProperty(this, fieldName);
	}

	public void setProperty(String fieldName, Object value) throws Exception {
		PropertyUtil.setProperty(this, fieldName, value);
	}
	
	public Class<?> getPropertyType(String fieldName) throws Exception {
		return PropertyUtil.getPropertyType(this, fieldName);
	}
	
	private String voucher_check_no;	//对账签发凭证号
	public String getVoucher_check_no() {
		return voucher_check_no;
	}
	public void setVoucher_check_no(String voucherCheckNo) {
		this.voucher_check_no = voucherCheckNo;
	}
	
	public int getAllNum() {
		return allNum;
	}
	public void setAllNum(int allNum) {
		this.allNum = allNum;
	}
	
	public String getVoucher_no() {
		return voucher_no;
	}
	public void setVoucher_no(String voucherNo) {
		this.voucher_no = voucherNo;
	}
	
	/**
	 * Creates the list on first use and appends dts in order; a null dts makes addAll throw
	 * NullPointerException.
	 */
	public <T extends Billable> void addDetails(List<T> dts) {
		if (details == null) {
			details = new ArrayList<Billable>();
		}
		details.addAll(dts);
	}
	/**
	 * On a fresh voucher this creates an empty list and returns 0, after which getDetails no
	 * longer returns null.
	 */
	public int detailSize() {
		if (details == null) {
			details = new ArrayList<Billable>();
		}
		return details.size();
	}
	
	private int check_type;
}
