/*
 * Holds one real-pay request: its ids and codes, budget id, pay and refund amounts, pay date,
 * voucher links and five income-sort code/name pairs. It extends AccountSupport for account data
 * and implements Billable by mapping the generic id, code, amount and budget accessors onto its
 * own fields, so either view reads and writes the same values. Base-data assignment adds one step
 * before the superclass runs: an Account given for pay_account also sets the pay bank id. Generic
 * property access by field name is handed to PropertyUtil.
 */
package grp.pt.pb.realpay;

import grp.pt.bill.Billable;
import grp.pt.common.model.Account;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.util.NumberUtil;
import grp.pt.util.PropertyUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class RealPayRequest extends AccountSupport implements Billable{
		 
	private static final long serialVersionUID = -6965001255622110171L;
	public long getRealpay_request_id(){
		return realpay_request_id;
	}
	public void setRealpay_request_id(long realpay_request_id){
		this.realpay_request_id = realpay_request_id;
	}
	public long getOld_request_id(){
		return old_request_id;
	}
	public void setOld_request_id(long old_request_id){
		this.old_request_id = old_request_id;
	}
	public String getRealpay_request_code(){
		return realpay_request_code;
	}
	public void setRealpay_request_code(String realpay_request_code){
		this.realpay_request_code = realpay_request_code;
	}
	public long getBudget_id(){
		return budget_id;
	}
	public void setBudget_id(long budget_id){
		this.budget_id = budget_id;
	}
	public BigDecimal getPay_amount(){
		return pay_amount;
	}
	public void setPay_amount(BigDecimal pay_amount){
		this.pay_amount = pay_amount;
	}
	/**
	 * Returns zero when the stored value is null, so callers can add or compare without a null
	 * check; for example, after setPay_refund_amount(null) this returns BigDecimal.ZERO.
	 */
	public BigDecimal getPay_refund_amount() {
		return pay_refund_amount == null ? BigDecimal.ZERO : pay_refund_amount;
	}
	/**
	 * Accepts null, which the getter above turns into zero on read.
	 */
	public void setPay_refund_amount(BigDecimal pay_refund_amount) {
		this.pay_refund_amount = pay_refund_amount;
	} 
	public Timestamp getPay_date(){
		return pay_date;
	}
	public void setPay_date(Timestamp pay_date){
		this.pay_date = pay_date;
	}
	/**
	 * When the value is an Account, eleCode is dereferenced, so the element must carry a non-null
	 * code in that case.
	 */
	public void setBaseData(Element element,ElementDTO value){
		String eleCode = element.getEle_code();
		// Only an Account bound to the pay_account element, matched ignoring case, copies its bank
		// id into the pay bank id; every other element goes straight to the superclass.
		if(value instanceof Account){
			Account account=(Account)value;
			if(eleCode.equalsIgnoreCase("pay_account")){
				this.setPay_bank_id(account.getBank_id());
			}
		}
		// Runs after the bank-id copy for every element, so the inherited account handling still
		// applies to pay_account as well.
		super.setBaseData(element, value);
	}
	
	/**
	 * getAmount and setAmount both use pay_amount, so Billable code and the
	 * getPay_amount/setPay_amount accessors share one field.
	 */
	@Override
	public BigDecimal getAmount() {
		return pay_amount;
	}
	@Override
	public String getCode() {
		return realpay_request_code;
	}
	@Override
	public long getId() {
		return realpay_request_id;
	}
	/**
	 * Returns a fixed 0 for every request, as this class stores no plan id.
	 */
	@Override
	public long getPlanId() {
		return 0;
	}
	/**
	 * Goes through getBudget_id, so a change there also changes what Billable callers see.
	 */
	@Override
	public long getBudgetId() {
		return this.getBudget_id();
	}
	@Override
	public void setAmount(BigDecimal amount) {
		this.pay_amount = amount;
		
	}
	@Override
	public void setCode(String billCode) {
		this.realpay_request_code = billCode;
		
	}
	/**
	 * setId and setCode write realpay_request_id and realpay_request_code, the same fields read by
	 * getId and getCode.
	 */
	@Override
	public void setId(long billid) {
		this.realpay_request_id = billid;
		
	}
	/**
	 * Delegates to the inherited setAudit_remark, giving callers a camel-case name for the same
	 * value.
	 */
	public void setAuditRemark(String auditRemark){
		this.setAudit_remark(auditRemark);
	}
	public long getRealpay_voucher_id() {
		return realpay_voucher_id;
	}
	public void setRealpay_voucher_id(long realpay_voucher_id) {
		this.realpay_voucher_id = realpay_voucher_id;
	}
	public String getRealpay_voucher_code() {
		return realpay_voucher_code;
	}
	public void setRealpay_voucher_code(String realpay_voucher_code) {
		this.realpay_voucher_code = realpay_voucher_code;
	}


	/**
	 * Starts at zero and is kept apart from pay_amount; nothing in this class links the two.
	 */
	private BigDecimal xPay_amount = NumberUtil.BIG_DECIMAL_ZERO;
	
	
	public void setxPay_amount(BigDecimal xPay_amount) {
		this.xPay_amount = xPay_amount;
	}
	public BigDecimal getxPay_amount() {
		return xPay_amount;
	}
	
	private String accthost_seqid;
	public String getAccthost_seqid() {
		return accthost_seqid;
	}
	public void setAccthost_seqid(String accthost_seqid) {
		this.accthost_seqid = accthost_seqid;
	}
	
	

	
	/**
	 * The long id fields default to 0 until set, while the two amount fields below start at zero
	 * rather than null.
	 */
	private long realpay_request_id;												//实拔申请单编号
	private String project_category_code;
	private String project_category_name;
	private long old_request_id;													//支付申请单编号
	private String realpay_request_code;											//实拔申请单号
	
	private long realpay_voucher_id;
	private String realpay_voucher_code;
	
	private long pay_voucher_id;
	
	private long budget_id;															//预算/订单编号
	private BigDecimal pay_amount = NumberUtil.BIG_DECIMAL_ZERO;					//拔款金额
	/**
	 * Starts at zero, but its setter can still store null.
	 */
	private BigDecimal pay_refund_amount = NumberUtil.BIG_DECIMAL_ZERO;			//退款金额
	private String seqno;
	
	public String getProject_category_code() {
		return project_category_code;
	}
	public void setProject_category_code(String project_category_code) {
		this.project_category_code = project_category_code;
	}
	public String getProject_category_name() {
		return project_category_name;
	}
	public void setProject_category_name(String project_category_name) {
		this.project_category_name = project_category_name;
	}
	public long getPay_voucher_id() {
		return realpay_voucher_id;
	}
	public void setPay_voucher_id(long realpay_voucher_id) {
		this.realpay_voucher_id = realpay_voucher_id;
	}
	public String getSeqno() {
		return seqno;
	}
	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}
	private String vou_id;
	/**
	 * Public as well as exposed through accessors, so code can set these fields directly without
	 * the setters.
	 */
	public String income_sort_code;
	public String income_sort_name;
	public String income_sort_code1;
	public String income_sort_name1;
	public String income_sort_code2;
	public String income_sort_name2;
	public String income_sort_code3;
	public String income_sort_name3;
	public String income_sort_code4;
	public String income_sort_name4;
	//收入分类
	public String getIncome_sort_code() {
		return income_sort_code;
	}
	public void setIncome_sort_code(String income_sort_code) {
		this.income_sort_code = income_sort_code;
	}
	public String getIncome_sort_name() {
		return income_sort_name;
	}
	public void setIncome_sort_name(String income_sort_name) {
		this.income_sort_name = income_sort_name;
	}
	public String getIncome_sort_code1() {
		return income_sort_code1;
	}
	public void setIncome_sort_code1(String income_sort_code1) {
		this.income_sort_code1 = income_sort_code1;
	}
	public String getIncome_sort_name1() {
		return income_sort_name1;
	}
	public void setIncome_sort_name1(String income_sort_name1) {
		this.income_sort_name1 = income_sort_name1;
	}
	public String getIncome_sort_code2() {
		return income_sort_code2;
	}
	public void setIncome_sort_code2(String income_sort_code2) {
		this.income_sort_code2 = income_sort_code2;
	}
	public String getIncome_sort_name2() {
		return income_sort_name2;
	}
	public void setIncome_sort_name2(String income_sort_name2) {
		this.income_sort_name2 = income_sort_name2;
	}
	public String getIncome_sort_code3() {
		return income_sort_code3;
	}
	public void setIncome_sort_code3(String income_sort_code3) {
		this.income_sort_code3 = income_sort_code3;
	}
	public String getIncome_sort_name3() {
		return income_sort_name3;
	}
	public void setIncome_sort_name3(String income_sort_name3) {
		this.income_sort_name3 = income_sort_name3;
	}
	public String getIncome_sort_code4() {
		return income_sort_code4;
	}
	public void setIncome_sort_code4(String income_sort_code4) {
		this.income_sort_code4 = income_sort_code4;
	}
	public String getIncome_sort_name4() {
		return income_sort_name4;
	}
	public void setIncome_sort_name4(String income_sort_name4) {
		this.income_sort_name4 = income_sort_name4;
	}
	/**
	 * Hands this object and the field name to PropertyUtil; any exception it throws reaches the
	 * caller.
	 */
	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
		PropertyUtil.setProperty(this, fieldName, value);
		
	}
	/**
	 * Looks up the type through PropertyUtil for this object, and lets its exceptions propagate.
	 */
	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception {
		return PropertyUtil.getPropertyType(this, fieldName);
	
	}
	@Override
	public Object getProperty(String fieldName) throws Exception {
		return PropertyUtil.getProperty(this, fieldName);
	}
}
