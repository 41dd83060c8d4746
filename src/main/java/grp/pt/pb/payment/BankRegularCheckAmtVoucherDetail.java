/*
 * One detail row of a regular check-amount voucher, holding account, month, plan and pay amounts,
 * voucher number and the per-row check result and reason. Of the Billable methods, only getId and
 * setId are backed by a field; the others return 0 or null, or ignore their argument. Its packet
 * number is a String, while the voucher keeps it as an int.
 */
package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.pb.common.model.AccountSupport;

import java.math.BigDecimal;

public class BankRegularCheckAmtVoucherDetail extends AccountSupport implements Billable,Cloneable {

	private static final long serialVersionUID = -644667415723311441L;

	public BankRegularCheckAmtVoucherDetail(){}
	
	//对账签发明细信息id
    private long id;
	//预算计算unid
	private String plan_detail_id ;
	private String pay_detail_id;//记录授权支付计划对应的原始支付计划信息id
	//包号
	private String cur_pack_no;
	//单位或个人账号
	private String agency_acco_code;
	//单位或个人帐号名称
	private String agency_acco_name;
	//开户银行
	private String agency_bank_name;
	//授权支付月份
	private String set_month;
	//预算金额
	private BigDecimal plan_amt;
	//凭证编号
	private String voucher_no;
	//支付金额
	 public BigDecimal pay_amt;
	//对账结果
	private String xcheck_result;
	//不符合的原因
	private String xcheck_reason;
	//原始支付计划信息id
	private String ori_id;
	
	public void setPay_detail_id(String payDetailId) {
		this.pay_detail_id = payDetailId;
	}
	public String getPay_detail_id() {
		return pay_detail_id;
	}
	/**
	 * pay_amt is a public field, so callers can change it directly without going through this
	 * getter or setter.
	 */
	public BigDecimal getPay_amt() {
		return pay_amt;
	}
	public void setPay_amt(BigDecimal pay_amt) {
		this.pay_amt = pay_amt;
	}
	public String getPlan_detail_id() {
		return plan_detail_id;
	}
	public void setPlan_detail_id(String planDetailId) {
		this.plan_detail_id = planDetailId;
	}
	public String getCur_pack_no() {
		return cur_pack_no;
	}
	public void setCur_pack_no(String curPackNo) {
		this.cur_pack_no = curPackNo;
	}
	public String getAgency_acco_code() {
		return agency_acco_code;
	}
	public void setAgency_acco_code(String agencyAccoCode) {
		this.agency_acco_code = agencyAccoCode;
	}
	public String getAgency_acco_name() {
		return agency_acco_name;
	}
	public void setAgency_acco_name(String agencyAccoName) {
		this.agency_acco_name = agencyAccoName;
	}
	public String getAgency_bank_name() {
		return agency_bank_name;
	}
	public void setAgency_bank_name(String agencyBankName) {
		this.agency_bank_name = agencyBankName;
	}
	public String getSet_month() {
		return set_month;
	}
	public void setSet_month(String setMonth) {
		this.set_month = setMonth;
	}
	public BigDecimal getPlan_amt() {
		return plan_amt;
	}
	public void setPlan_amt(BigDecimal planAmt) {
		this.plan_amt = planAmt;
	}
	public String getXcheck_result() {
		return xcheck_result;
	}
	public void setXcheck_result(String xcheckResult) {
		this.xcheck_result = xcheckResult;
	}
	public String getXcheck_reason() {
		return xcheck_reason;
	}
	public void setXcheck_reason(String xcheckReason) {
		this.xcheck_reason = xcheckReason;
	}
	
	/**
	 * Plan and budget ids are constant 0 and do not read plan_detail_id or pay_detail_id, which
	 * are Strings.
	 */
	public long getPlanId() {
		return 0;
	}
	public long getBudgetId() {
		return 0;
	}
	
	//Billable 接口定义
	public BigDecimal getAmount() {
		return null;
	}

	public String getCode() {
		return null;
	}

	/**
	 * Unlike the voucher, property access by name is not delegated to PropertyUtil: reads return
	 * null for every field name, and setProperty ignores its value.
	 */
	public Object getProperty(String fieldName) throws Exception {
		return null;
	}

	public Class<?> getPropertyType(String fieldName) throws Exception {
		return null;
	}

	public void setAmount(BigDecimal amount) {

	}

	public void setAuditRemark(String auditRemark) {

	}

	public void setCode(String billCode) {

	}

	public void setProperty(String fieldName, Object value) throws Exception {

	}

	public long getId() {
		return id;
	}

	/**
	 * The only Billable setter that stores its argument; getId returns it unchanged.
	 */
	public void setId(long billid) {
		this.id = billid;
		
	}
	
	public String getOri_id() {
		return ori_id;
	}
	public void setOri_id(String ori_id) {
		this.ori_id = ori_id;
	}
	public String getVoucher_no() {
		return voucher_no;
	}
	public void setVoucher_no(String voucherNo) {
		this.voucher_no = voucherNo;
	}

}
