/*
 * Holds one detail row of a batch payment request, and lets the bill engine, the workflow and the
 * bank-interface code read that row through the Billable, IVoucher and IDetailVoucher views. Most
 * members are plain accessors over the ids and codes that tie the row to its batch voucher, clear
 * note, clear voucher, daily record and account note. The interface getters map these onto message
 * fields, and they take the payer data from the salary payoff account fields. When pay_amount is
 * negative, getMsg_id, getVoucher_bill_id, getHunan_voucher_id and getPay_voucher_codeqh switch to
 * voucher-level or original codes. getElements and getPayType read configuration at call time: the
 * first goes through a lazily cached static BillTypeManager, and the second goes through
 * PbParameters keyed by admdiv_code.
 */
package grp.pt.pb.payment;

import grp.pt.StaticApplicationContext;
import grp.pt.bill.BillTypeManager;
import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypeElement;
import grp.pt.common.model.Account;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.plan.PlanBalance;
import grp.pt.pb.util.PbParameters;
import grp.pt.util.PropertyUtil;
import grp.pt.util.model.Session;
import grp.pt.workflow.IDetailVoucher;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Many interface methods here delegate to members inherited from AccountSupport, such as
 * admdiv_code, vt_code, pay_type_code, agent_business_no, the payee account data and the audit
 * remark. The fields declared in this class hold the batch-specific ids, codes and settlement
 * data.
 */
public class BatchPayRequest extends AccountSupport implements Billable,
		IVoucher, IDetailVoucher {

	public static final long serialVersionUID = 2119228572477771280L;
	/**
	 * batchpay_request_id is the row's own id and is returned by getId, getDetail_id and getVouNo.
	 * batchpay_voucher_id identifies the batch voucher, and it becomes the message and bill id
	 * when the amount is negative.
	 */
	public long batchpay_request_id, batchpay_voucher_id;
	private String batchpay_voucher_code;
	public long pay_clear_note_id;
	public long pay_clear_voucher_id;
	private String salary_payoff_account_no;
	private String salary_payoff_account_name;
	private String salary_payoff_account_bank;
	private String pay_clear_voucher_code;
	private String ori_pay_clear_voucher_code;
	private String clear_voucher_date;  // 清算额度凭证日期
	private String ori_clear_voucher_date; // 原清算额度凭证日期
	private String tips_tra_no;  // 中间业务委托号
	private String ori_trano;	// 中间业务委托原交易流水号

	// 统计用支付方式名称
	private String pb_set_mode_name;
	// 统计用支付方式代码
	private String pb_set_mode_code;

	/** 中间业务收款单位账号开户行行号 */
	private String payee_account_bank_no;

	public String getSalary_payoff_account_no() {
		return salary_payoff_account_no;
	}

	public void setSalary_payoff_account_no(String salary_payoff_account_no) {
		this.salary_payoff_account_no = salary_payoff_account_no;
	}

	public String getSalary_payoff_account_name() {
		return salary_payoff_account_name;
	}

	public void setSalary_payoff_account_name(
			String salary_payoff_account_name) {
		this.salary_payoff_account_name = salary_payoff_account_name;
	}

	public String getSalary_payoff_account_bank() {
		return salary_payoff_account_bank;
	}

	public void setSalary_payoff_account_bank(
			String salary_payoff_account_bank) {
		this.salary_payoff_account_bank = salary_payoff_account_bank;
	}

	@Override
	public String getPayee_account_bank_no() {
		return payee_account_bank_no;
	}

	@Override
	public void setPayee_account_bank_no(String payeeAccountBankNo) {
		payee_account_bank_no = payeeAccountBankNo;
	}

	public String getStr_batchpay_request_id() {
		return str_batchpay_reqeust_id;
	}

	public void setStr_batchpay_request_id(String str_batchpay_reqeust_id) {
		this.str_batchpay_reqeust_id = str_batchpay_reqeust_id;
	}

	public String getHod1() {
		return hod1;
	}

	public void setHod1(String hod1) {
		this.hod1 = hod1;
	}

	public String getHod2() {
		return hod2;
	}

	public void setHod2(String hod2) {
		this.hod2 = hod2;
	}

	public String getHod3() {
		return hod3;
	}

	public void setHod3(String hod3) {
		this.hod3 = hod3;
	}

	public String getHod4() {
		return hod4;
	}

	public void setHod4(String hod4) {
		this.hod4 = hod4;
	}

	public String getHod5() {
		return hod5;
	}

	public void setHod5(String hod5) {
		this.hod5 = hod5;
	}

	public String getStr_plan_id() {
		return str_plan_id;
	}

	public void setStr_plan_id(String str_plan_id) {
		this.str_plan_id = str_plan_id;
	}

	private String hod1, hod2, hod3, hod4, hod5, str_batchpay_reqeust_id;
	public long pay_daily_id;
	private String pay_daily_code;
	public long pay_account_note_id;
	private String pay_account_note_code;
	/**
	 * This is the bill code: getCode and setCode read and write this field directly.
	 */
	public String batchpay_request_code;
	public long ori_request_id;
	public long budget_id;
	public long plan_id;
	public String str_plan_id;

	/**
	 * It starts at zero, but setPay_amount and setAmount both accept null. That is why the derived
	 * getters below test for null before calling signum or toString.
	 */
	public BigDecimal pay_amount = BigDecimal.ZERO;
	/**
	 * It stays null until getPay_refund_amount first runs, which fills it with zero.
	 */
	public BigDecimal pay_refund_amount;
	public Timestamp pay_date;
	public Timestamp clear_date;
	public String gov_title;
	public int mon_flag;
	public long mon_id;
	public String XId;

	public String voucherId;
	public String voucherNo;

	public String ori_pay_voucher_code;
	public String ori_pay_voucher_no;

	public String getOri_pay_voucher_no() {
		return ori_pay_voucher_no;
	}

	public void setOri_pay_voucher_no(String ori_pay_voucher_no) {
		this.ori_pay_voucher_no = ori_pay_voucher_no;
	}




	public String voucher_detail_id;
	private String acctprop;
	private int seqno;
	private int is_onlyreq;
	private String refundType;
	/**
	 * 收款银行帐户id
	 */
	private long income_bank_id;

	private int is_clear_request = 0; // 是否清算申请

	private int trans_succ_flag = 0; // 中间业务交易成功标志

	/**
	 * 中间业务明细编号
	 */
	private String consumer_detail_code;



	public int getIs_clear_request() {
		return is_clear_request;
	}

	public void setIs_clear_request(int is_clear_request) {
		this.is_clear_request = is_clear_request;
	}

	public String getAcctprop() {
		return acctprop;
	}

	public void setAcctprop(String acctprop) {
		this.acctprop = acctprop;
	}

	public int getSeqno() {
		return seqno;
	}

	public void setSeqno(int seqno) {
		this.seqno = seqno;
	}

	public String getRefundType() {
		return refundType;
	}

	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}

	public String getXId() {
		return XId;
	}

	public void setXId(String xId) {
		this.XId = xId;
	}

	public String getOri_pay_voucher_code() {
		return ori_pay_voucher_code;
	}

	public void setOri_pay_voucher_code(String ori_pay_voucher_code) {
		this.ori_pay_voucher_code = ori_pay_voucher_code;
	}

	public String getVoucherId() {
		return voucherId;
	}

	public void setVoucherId(String voucherId) {
		this.voucherId = voucherId;
	}

	public String getVoucherNo() {
		return voucherNo;
	}

	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}

	public static void setBtManager(BillTypeManager btManager) {
		PayRequest.btManager = btManager;
	}

	public String getGov_title() {
		return gov_title;
	}

	public void setGov_title(String govTitle) {
		gov_title = govTitle;
	}

	public long getBatchpay_request_id() {
		return batchpay_request_id;
	}

	public void setBatchpay_request_id(long batchpayRequestId) {
		batchpay_request_id = batchpayRequestId;
	}

	public String getBatchpay_request_code() {
		return batchpay_request_code;
	}

	public void setBatchpay_request_code(String batchpayRequestCode) {
		batchpay_request_code = batchpayRequestCode;
	}

	public long getOri_request_id() {
		return ori_request_id;
	}

	public void setOri_request_id(long oriRequestId) {
		ori_request_id = oriRequestId;
	}

	public long getBudget_id() {
		return budget_id;
	}

	public void setBudget_id(long budgetId) {
		budget_id = budgetId;
	}

	public long getPlan_id() {
		return plan_id;
	}

	public void setPlan_id(long planId) {
		plan_id = planId;
	}

	public BigDecimal getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(BigDecimal payAmount) {
		pay_amount = payAmount;
	}

	public BigDecimal getPay_refund_amount() {
		// A null value is replaced with zero and kept, so callers never receive null here, but the
		// field changes on the first read. Setting null again makes the next read fill it once
		// more.
		if (pay_refund_amount == null) {
			pay_refund_amount = new BigDecimal(0);
		}
		return pay_refund_amount;
	}

	public void setPay_refund_amount(BigDecimal payRefundAmount) {
		pay_refund_amount = payRefundAmount;
	}

	public Timestamp getPay_date() {
		return pay_date;
	}

	public void setPay_date(Timestamp payDate) {
		pay_date = payDate;
	}

	public Timestamp getClear_date() {
		return clear_date;
	}

	public void setClear_date(Timestamp clearDate) {
		clear_date = clearDate;
	}

	@Override
	public long getBiz_type_id() {
		return super.getBiz_type_id();
	}

	@Override
	public String getCode() {
		return batchpay_request_code;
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
		return batchpay_request_id;
	}

	/**
	 * Generic access by field name is delegated to PropertyUtil, and any exception it raises is
	 * passed to the caller unchanged. setProperty below works the same way.
	 */
	@Override
	public Object getProperty(String fieldName) throws Exception {
		return PropertyUtil.getProperty(this, fieldName);
	}

	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception {
		return PropertyUtil.getPropertyType(this, fieldName);
	}

	@Override
	public void setCode(String billCode) {
		batchpay_request_code = billCode;
	}

	@Override
	public void setId(long billid) {
		batchpay_request_id = billid;
	}

	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
		PropertyUtil.setProperty(this, fieldName, value);
	}

	/**
	 * The Billable amount is pay_amount. getAmount goes through getPay_amount and setAmount writes
	 * the same field, so both names always show the same value.
	 */
	@Override
	public BigDecimal getAmount() {
		return getPay_amount();
	}

	@Override
	public void setAmount(BigDecimal amount) {
		pay_amount = amount;
	}

	/**
	 * This pairs with setAuditRemark further down; both use the inherited audit remark property.
	 */
	public String getAuditRemark() {
		return super.getAudit_remark();
	}

	/**
	 * When the value is an Account, its bank id is copied into the pay, clear or agent bank id
	 * whose element code matches, compared case-insensitively, before the superclass handles the
	 * element. For example, element code PAY_ACCOUNT with an account of bank id 7 sets pay bank id
	 * 7. Other codes and non-Account values go straight to super. A null element code throws a
	 * NullPointerException only when the value is an Account.
	 */
	@Override
	public void setBaseData(Element element, ElementDTO value) {
		String eleCode = element.getEle_code();
		if (value instanceof Account) {
			Account account = (Account) value;
			if (eleCode.equalsIgnoreCase("pay_account")) {
				super.setPay_bank_id(account.getBank_id());
			}
			if (eleCode.equalsIgnoreCase("clear_account")) {
				super.setClear_bank_id(account.getBank_id());
			}
			if (eleCode.equalsIgnoreCase("agent_account")) {
				super.setAgent_bank_id(account.getBank_id());
			}
		}
		super.setBaseData(element, value);
	}

	@Override
	public void validate(BizType bizType) {
		super.validate(bizType);

	}

	/**
	 * This field is shared by all instances; getBtManager fills it once and then reuses it.
	 */
	public static BillTypeManager btManager = null;

	/**
	 * The first call looks up the bill-type manager bean by name and caches it in the static
	 * field. If the context returns null, the method throws without caching, so a later call tries
	 * the lookup again. There is no locking, so concurrent first calls may each perform the
	 * lookup.
	 */
	public static BillTypeManager getBtManager() {
		if (btManager == null) {
			btManager = (BillTypeManager) StaticApplicationContext
					.getBean("bill.engine.billtypemanagerimpl");
			if (btManager == null) {
				throw new RuntimeException("无法获取BillTypeManager");
			}
		}
		return btManager;
	}

	/**
	 * Each call builds a fresh Session and loads the biz type for this row's biz_type_id and
	 * admdiv_code. The element list therefore comes from the manager each time; nothing is stored
	 * on the object.
	 */
	public List<BizTypeElement> getElements() {
		return getBtManager()
				.loadBizType(new Session(), getBiz_type_id(), admdiv_code)
				.getElements();
	}
	/**
	 * The print counter starts at 0 and print_date stays null until set, so a row that was never
	 * printed reads as 0 and null.
	 */
	public int print_num=0;
	public Timestamp print_date=null;
	public int getPrint_num() {
		return print_num;
	}

	//计划余额
	public PlanBalance planBalance = null;

	public void setPrint_num(int print_num) {
		this.print_num = print_num;
	}

	public Timestamp getPrint_date() {
		return print_date;
	}

	public void setPrint_date(Timestamp print_date) {
		this.print_date = print_date;
	}

	/**
	 * This returns whatever setPlanBalance attached; nothing in this class computes it, so it is
	 * null until a caller sets it.
	 */
	@Override
	public PlanBalance getPlanBalance() {
		return planBalance;
	}

	public void setPlanBalance(PlanBalance planBalance) {
		this.planBalance = planBalance;
	}

	/**
	 * Through the interface this always reports 0, independent of the plan_id field, which is read
	 * through getPlan_id.
	 */
	@Override
	public long getPlanId() {

		return 0;
	}

	/**
	 * Likewise this always returns 0; the budget_id field is read through getBudget_id.
	 */
	@Override
	public long getBudgetId() {
		return 0;
	}
	public int getMon_flag() {
		return mon_flag;
	}
	public void setMon_flag(int mon_flag) {
		this.mon_flag = mon_flag;
	}
	public long getMon_id() {
		return mon_id;
	}
	public void setMon_id(long mon_id) {
		this.mon_id = mon_id;
	}

	@Override
	public void setAuditRemark(String auditRemark) {
		this.setAudit_remark(auditRemark);
	}

	public long getBatchpay_voucher_id() {
		return batchpay_voucher_id;
	}

	public void setBatchpay_voucher_id(long batchpay_voucher_id) {
		this.batchpay_voucher_id = batchpay_voucher_id;
	}

	public long getPay_clear_note_id() {
		return pay_clear_note_id;
	}

	public void setPay_clear_note_id(long pay_clear_note_id) {
		this.pay_clear_note_id = pay_clear_note_id;
	}

	public long getPay_clear_voucher_id() {
		return pay_clear_voucher_id;
	}

	public void setPay_clear_voucher_id(long pay_clear_voucher_id) {
		this.pay_clear_voucher_id = pay_clear_voucher_id;
	}

	public long getPay_daily_id() {
		return pay_daily_id;
	}

	public void setPay_daily_id(long pay_daily_id) {
		this.pay_daily_id = pay_daily_id;
	}

	public long getPay_account_note_id() {
		return pay_account_note_id;
	}

	public void setPay_account_note_id(long pay_account_note_id) {
		this.pay_account_note_id = pay_account_note_id;
	}

	public String getBatchpay_voucher_code() {
		return batchpay_voucher_code;
	}

	public void setBatchpay_voucher_code(String pay_voucher_code) {
		this.batchpay_voucher_code = pay_voucher_code;
	}

	public String getPay_clear_voucher_code() {
		return pay_clear_voucher_code;
	}

	public void setPay_clear_voucher_code(String pay_clear_voucher_code) {
		this.pay_clear_voucher_code = pay_clear_voucher_code;
	}

	public String getPay_daily_code() {
		return pay_daily_code;
	}

	public void setPay_daily_code(String pay_daily_code) {
		this.pay_daily_code = pay_daily_code;
	}

	public String getPay_account_note_code() {
		return pay_account_note_code;
	}

	public void setPay_account_note_code(String pay_account_note_code) {
		this.pay_account_note_code = pay_account_note_code;
	}

	/**
	 * 收款银行帐户id.
	 * 
	 * @return 收款银行帐户id.
	 */
	public long getIncome_bank_id() {
		return income_bank_id;
	}

	/**
	 * 收款银行帐户Id
	 * 
	 * @param income_bank_id
	 *            收款银行帐户Id
	 */
	public void setIncome_bank_id(long income_bank_id) {
		this.income_bank_id = income_bank_id;
	}

	public int getIs_onlyreq() {
		return is_onlyreq;
	}

	public void setIs_onlyreq(int is_onlyreq) {
		this.is_onlyreq = is_onlyreq;
	}

	@Override
	public String getAdmdivCode() {
		return this.getAdmdiv_code();
	}

	@Override
	public String getAmt() {
		// This gives the BigDecimal text and keeps its scale, so 12.50 becomes "12.50". A null
		// amount yields null, not the text "null".
		return this.getPay_amount() != null ? this.getPay_amount().toString() : null;
	}

	@Override
	public String getPageNo() {
		return "1";
	}

	@Override
	public String getChangeDate() {
		return null;
	}

	@Override
	public String getChangeType() {
		return "0";
	}

	@Override
	public String getPayAcctCode() {
		return this.getPay_account_code();
	}

	/**
	 * The payer name, number (getPayAcctNo) and bank (getPayAcctBank) come from the salary payoff
	 * account fields, while getPayAcctCode above uses the inherited pay account code.
	 */
	@Override
	public String getPayAcctName() {
		return this.getSalary_payoff_account_name();
	}

	@Override
	public String getPayAcctNo() {
		return this.getSalary_payoff_account_no();
	}

	@Override
	public String getPaySummaryName() {
		return null;
	}

	@Override
	public String getPayeeAcctBankNo() {
		// This returns an empty string, not the payee_account_bank_no field, which is read through
		// getPayee_account_bank_no.
		return "";
	}

	@Override
	public String getPayeeAcctName() {
		return this.getPayee_account_name();
	}

	@Override
	public String getPayeeAcctNo() {
		return this.getPayee_account_no();
	}

	@Override
	public String getTransId() {
		// This reads agent_business_no, the same field that setTransId writes, so a value set
		// through one is returned by the other.
		return this.getAgent_business_no();
	}

	@Override
	public String getVouNo() {
		// This is the decimal text of batchpay_request_id: id 1001 gives "1001", and an unset id
		// gives "0".
		return String.valueOf(this.getBatchpay_request_id());
	}

	@Override
	public String getVtCode() {
		return this.getVt_code();
	}

	@Override
	public String getPayeeAcctBank() {
		return this.getPayee_account_bank();
	}

	@Override
	public String getOri_pay_clear_voucher_code() {
		return ori_pay_clear_voucher_code;
	}

	@Override
	public void setOri_pay_clear_voucher_code(String ori_pay_clear_voucher_code) {
		this.ori_pay_clear_voucher_code = ori_pay_clear_voucher_code;
	}

	public String getClear_voucher_date() {
		return clear_voucher_date;
	}

	public void setClear_voucher_date(String clear_voucher_date) {
		this.clear_voucher_date = clear_voucher_date;
	}

	public String getOri_clear_voucher_date() {
		return ori_clear_voucher_date;
	}

	public void setOri_clear_voucher_date(String ori_clear_voucher_date) {
		this.ori_clear_voucher_date = ori_clear_voucher_date;
	}

	public String getTips_tra_no() {
		return tips_tra_no;
	}

	public void setTips_tra_no(String tips_tra_no) {
		this.tips_tra_no = tips_tra_no;
	}

	public String getOri_trano() {
		return ori_trano;
	}

	public void setOri_trano(String ori_trano) {
		this.ori_trano = ori_trano;
	}

	@Override
	public String getPayAcctBank() {
		return this.getSalary_payoff_account_bank();
	}

	private BigDecimal XPayAmt;

	public BigDecimal getXPayAmt() {
		return XPayAmt;
	}

	public void setXPayAmt(BigDecimal xPayAmt) {
		XPayAmt = xPayAmt;
	}

	/**
	 * A negative amount selects the voucher-level value. With pay_amount -50 and
	 * batchpay_voucher_id 88, this returns "88". Zero, positive or null amounts return
	 * batchpay_request_code. The sign test is repeated in the three similar getters below.
	 */
	public String getMsg_id() {
		if (this.getPay_amount() != null && this.getPay_amount().signum() < 0) {
			return String.valueOf(this.getBatchpay_voucher_id());
		}

		return this.batchpay_request_code;
	}

	/**
	 * This uses the same sign test as getMsg_id, but a non-negative or null amount falls back to
	 * the inherited string voucher id.
	 */
	public String getVoucher_bill_id() {
		if (this.getPay_amount() != null && this.getPay_amount().signum() < 0) {
			return String.valueOf(this.batchpay_voucher_id);
		}

		return super.getStr_voucher_id();
	}

	@Override
	public String getVtDate() {
		return this.getVou_date();
	}

	@Override
	public String getWriteOffStatus() {
		return null;
	}

	@Override
	public void setTransId(String value) {
		this.agent_business_no = value;
	}

	@Override
	public String getFapAbc() {
		return null;
	}

	/**
	 * Negative amounts give batchpay_voucher_code and all others give batchpay_request_code. For
	 * example, -1 picks the voucher code, while 0 picks the request code because signum is 0.
	 */
	public String getHunan_voucher_id() {
		if (this.getPay_amount() != null && this.getPay_amount().signum() < 0) {
			return this.batchpay_voucher_code;
		}

		return this.batchpay_request_code;
	}

	/**
	 * Nothing in this class fills this field; it stays null until setBatchPayVoucher is called.
	 */
	private BatchPayVoucher batchPayVoucher;

	private String user_no;

	private String id_card;

	private BigDecimal hair_amount;

	private BigDecimal with_hold_amount;

	private BigDecimal real_hair_amount;

	private String detail_file_name;

	private int account_match;

	private int is_add_account;

	private String hd_detail_file_name;

	private String card_no;

	@Override
	public long getDetail_id() {
		// This returns the same value as getId, so a row's detail id and bill id always match.
		return this.getBatchpay_request_id();
	}

	@Override
	public String getPayeraddr() {
		return null;
	}

	public int getTrans_succ_flag() {
		return trans_succ_flag;
	}

	public void setTrans_succ_flag(int trans_succ_flag) {
		this.trans_succ_flag = trans_succ_flag;
	}

	public BatchPayVoucher getBatchPayVoucher() {
		return batchPayVoucher;
	}

	public void setBatchPayVoucher(BatchPayVoucher batchPayVoucher) {
		this.batchPayVoucher = batchPayVoucher;
	}

	public String getConsumer_detail_code() {
		return consumer_detail_code;
	}

	public void setConsumer_detail_code(String consumer_detail_code) {
		this.consumer_detail_code = consumer_detail_code;
	}

	@Override
	public String getBatchreq_date() {
		return null;
	}

	/**
	 * Negative amounts take the original pay voucher code, while zero, positive or null amounts
	 * take batchpay_voucher_code.
	 */
	public String getPay_voucher_codeqh() {
		if (this.getPay_amount() != null && this.getPay_amount().signum() < 0) {
			return this.ori_pay_voucher_code;
		}

		return this.batchpay_voucher_code;
	}

	@Override
	public Integer getIsDetailTrade() {
		// This is the constant 1 for every instance.
		return 1;
	}

	/**
	 * pay_type_code is classified by prefix against two per-division parameters. With
	 * pb.directpaytypecode set to "11" and pay_type_code "1102", the result is 1. If the direct
	 * prefix is blank or does not match, the accredit prefix is tried and gives 2; otherwise the
	 * result is 0. The direct check wins when both prefixes match. Any exception, including a
	 * failed lookup or a null pay_type_code, yields 0.
	 */
	@Override
	public int getPayType() {

		try {
			String directPay = PbParameters.getParameterValue("pb.directpaytypecode", admdiv_code);
			if (StringUtils.isNotBlank(directPay)
					&& this.pay_type_code.startsWith(directPay)) {
				return 1;
			} else {
				String accreditPay = PbParameters.getParameterValue("pb.accreditpaytypecode", admdiv_code);
				if (StringUtils.isNotBlank(accreditPay)
						&& this.pay_type_code.startsWith(accreditPay)) {
					return 2;
				} else {
					return 0;
				}
			}
		} catch (Exception ex) {
			return 0;
		}
	}

	public String getHd_detail_file_name() {
		return hd_detail_file_name;
	}

	public void setHd_detail_file_name(String hd_detail_file_name) {
		this.hd_detail_file_name = hd_detail_file_name;
	}

	public String getDetail_file_name() {
		return detail_file_name;
	}

	public void setDetail_file_name(String detail_file_name) {
		this.detail_file_name = detail_file_name;
	}

	public int getIs_add_account() {
		return is_add_account;
	}

	public void setIs_add_account(int is_add_account) {
		this.is_add_account = is_add_account;
	}

	public int getAccount_match() {
		return account_match;
	}

	public void setAccount_match(int account_match) {
		this.account_match = account_match;
	}

	public String getUser_no() {
		return user_no;
	}

	public void setUser_no(String user_no) {
		this.user_no = user_no;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public BigDecimal getHair_amount() {
		return hair_amount;
	}

	public void setHair_amount(BigDecimal hair_amount) {
		this.hair_amount = hair_amount;
	}

	public BigDecimal getWith_hold_amount() {
		return with_hold_amount;
	}

	public void setWith_hold_amount(BigDecimal with_hold_amount) {
		this.with_hold_amount = with_hold_amount;
	}

	public BigDecimal getReal_hair_amount() {
		return real_hair_amount;
	}

	public void setReal_hair_amount(BigDecimal real_hair_amount) {
		this.real_hair_amount = real_hair_amount;
	}

	public String getCard_no() {
		return card_no;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	private Timestamp consume_datetime;

	private String serial_no;

	private BigDecimal auditing_amount;

	private String payee_account;

	private int result;

	public Timestamp getConsume_datetime() {
		return consume_datetime;
	}

	public void setConsume_datetime(Timestamp consume_datetime) {
		this.consume_datetime = consume_datetime;
	}

	public String getSerial_no() {
		return serial_no;
	}

	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}

	public BigDecimal getAuditing_amount() {
		return auditing_amount;
	}

	public void setAuditing_amount(BigDecimal auditing_amount) {
		this.auditing_amount = auditing_amount;
	}

	public String getPayee_account() {
		return payee_account;
	}

	public void setPayee_account(String payee_account) {
		this.payee_account = payee_account;
	}

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setPb_set_mode_name(String pb_set_mode_name) {
		this.pb_set_mode_name = pb_set_mode_name;
	}

	public String getPb_set_mode_name() {
		return pb_set_mode_name;
	}

	public void setPb_set_mode_code(String pb_set_mode_code) {
		this.pb_set_mode_code = pb_set_mode_code;
	}

	public String getPb_set_mode_code() {
		return pb_set_mode_code;
	}
}
