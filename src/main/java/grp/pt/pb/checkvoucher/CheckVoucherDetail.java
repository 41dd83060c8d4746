/*
 * Holds one detail row of a voucher reconciliation: its ids and voucher numbers, the day's direct
 * and authorized payment and refund amounts with their running sums, balances, and the check
 * result. The amount getters return ZERO for unset fields, and getPay_amt adds four of them
 * together when pay_amt was never set. Of the Billable and Confirmable methods overridden here,
 * only getId, setId and getAmount carry data. The others return 0 or null, or ignore their
 * argument.
 */
package grp.pt.pb.checkvoucher;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.model.AccountSupport;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

/**
 * 类模型中的 凭证对账明细表 对应实体类
 */
public class CheckVoucherDetail extends AccountSupport implements Billable,Serializable,Confirmable {
	private static final long serialVersionUID = -5713092806655194005L;
	private long check_detail_id;//对账明细ID
	private String back_str_voucher_id;//退账凭证ID串
	private long check_voucher_id;//凭证对账主表ID
	private String voucherNo;	//凭证号
	private String voucherCheckNo;	//对账凭证号
	private String tran_detail_id;//全局ID
	private String month;//月份
	private String payAgentBillNo;//支付指令步骤书单号
	/**当日支付金额*/
	public BigDecimal pay_amt=BigDecimal.ZERO;
	/**
	 * 获取当日支付金额
	 */
	public BigDecimal getPay_amt() {
		// This is an identity check, so the sum is used only while the field still holds the
		// BigDecimal.ZERO instance from its initializer. For example, with cur_dir_pay_amt 100,
		// cur_dir_back_amt null, cur_auth_pay_amt 30 and cur_auth_back_amt 5, the result is
		// 100+0+30+5=135. A zero built elsewhere, such as new BigDecimal("0"), is returned as is.
		if(BigDecimal.ZERO==pay_amt)
			return this.getCur_dir_pay_amt().add(this.getCur_dir_back_amt()
					).add(this.getCur_auth_pay_amt()).add(this.getCur_auth_back_amt());
		// Whatever setPay_amt stored is returned unchanged here, and that includes null.
		return pay_amt;
	}
	/**
	 * 设置当日支付金额
	 */
	public void setPay_amt(BigDecimal pay_amt) {
		// Storing any object other than the BigDecimal.ZERO constant turns off the summed fallback
		// in getPay_amt. Passing BigDecimal.ZERO itself turns it back on.
		this.pay_amt = pay_amt;
	}
	/**当日实拨金额*/
	public BigDecimal cur_dir_pay_amt;//当日直接支付实拨金额
	/**当日直接实退金额*/
	public BigDecimal cur_dir_back_amt;//当日直接实退金额
	/**当日直接实拨累计金额*/
	public BigDecimal cur_dir_pay_amt_sum;//当日直接支付累计实拨金额
	/**当日直接实退累计金额*/
	public BigDecimal cur_dir_back_amt_sum;//当日直接支付累计实退金额
	/**当日授权支付计划数*/
	public BigDecimal cur_auth_plan_amt;//当日授权支付计划数
	/**当日授权内资金额*/
	public BigDecimal cur_auth_pay_amt;//当日授权支付内当日到账金额
	/**当日授权外资金额*/
	public BigDecimal cur_auth_back_amt;//当日授权支付外当日到账金额
	/**当日授权支付累计计划数*/
	public BigDecimal cur_auth_plan_amt_sum;//当日授权支付累计计划数
	/**当日累计授权额度内资金额*/
	public BigDecimal cur_auth_pay_amt_sum;//当日授权支付内累计资金额
	/**当日累计授权额度外资金额*/
	public BigDecimal cur_auth_back_amt_sum;//当日授权支付外累计资金额
	/**授权支付余额*/
	public BigDecimal remain_plan_amt;//授权支付余额

	private long curPackNo;
	/**
	 * The default "-1" is neither "0" nor "1", so getCheck_result_desc reports 未对账 until a result
	 * is set.
	 */
	private String check_result="-1";//对账结果   0:对账成功 1:对账不成功
	private String check_result_desc;
	private String check_reason;//对账 处理 原因
	private String jsonData;//全部内容
	private String begin_date;//起始日期
	private String end_date;//截至日期
	/** 前日余额 */		
	private BigDecimal pre_date_money = BigDecimal.ZERO;
	/**
	 * Like the balance fields around it, this starts at ZERO. Its plain getter therefore returns
	 * null only when a caller has explicitly stored null.
	 */
	private BigDecimal clear_amt = BigDecimal.ZERO;
	/** 当日累计到账 */
	private BigDecimal cur_reck_money = BigDecimal.ZERO;
	/** 当日余额 */
	private BigDecimal cur_date_money = BigDecimal.ZERO;
	
	private String voucher_code;
	
	private int diff_num;
	
	/**
	 * This is held separately from check_voucher_id, and no method here copies one into the other.
	 */
	private long voucher_check_id;
	
	public BigDecimal getPre_date_money() {
		return pre_date_money;
	}

	public void setPre_date_money(BigDecimal pre_date_money) {
		this.pre_date_money = pre_date_money;
	}

	public BigDecimal getClear_amt() {
		return clear_amt;
	}

	public void setClear_amt(BigDecimal clear_amt) {
		this.clear_amt = clear_amt;
	}

	public BigDecimal getCur_reck_money() {
		return cur_reck_money;
	}

	public void setCur_reck_money(BigDecimal cur_reck_money) {
		this.cur_reck_money = cur_reck_money;
	}

	public BigDecimal getCur_date_money() {
		return cur_date_money;
	}

	public void setCur_date_money(BigDecimal cur_date_money) {
		this.cur_date_money = cur_date_money;
	}

	public String getCheck_result() {
		return check_result;
	}
	public void setCheck_result(String check_result) {
		this.check_result = check_result;
	}
	public String getCheck_reason() {
		return check_reason;
	}
	public void setCheck_reason(String check_reason) {
		this.check_reason = check_reason;
	}
	public String getBegin_date() {
		return begin_date;
	}
	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getJsonData() {
		return jsonData;
	}
	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
	@Override
	public long getId() {
		// The Billable id and check_detail_id are the same value, so setId and setCheck_detail_id
		// overwrite each other.
		return getCheck_detail_id();
	}
	@Override
	public void setId(long id) {
		setCheck_detail_id(id);
	}

	public String getPayAgentBillNo() {
		return payAgentBillNo;
	}
	public void setPayAgentBillNo(String payAgentBillNo) {
		this.payAgentBillNo = payAgentBillNo;
	}
	public String getTran_detail_id() {
		return tran_detail_id;
	}

	public void setTran_detail_id(String tran_detail_id) {
		this.tran_detail_id = tran_detail_id;
	}

	public String getMonth() {
		return month;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public BigDecimal getCur_dir_pay_amt() {
		// The eleven amount getters, from cur_dir_pay_amt through remain_plan_amt, all substitute
		// ZERO for null. This lets getPay_amt add them without null checks. The public fields
		// themselves stay null, so reading a field directly can still give null.
		if(this.cur_dir_pay_amt==null) return BigDecimal.ZERO;
		return cur_dir_pay_amt; 
	}

	public void setCur_dir_pay_amt(BigDecimal cur_dir_pay_amt) {
		this.cur_dir_pay_amt = cur_dir_pay_amt;
	}

	public BigDecimal getCur_dir_back_amt() {
		if(this.cur_dir_back_amt==null) return BigDecimal.ZERO;
		return cur_dir_back_amt;
	}

	public void setCur_dir_back_amt(BigDecimal cur_dir_back_amt) {
		this.cur_dir_back_amt = cur_dir_back_amt;
	}

	public BigDecimal getCur_dir_pay_amt_sum() {
		if(this.cur_dir_pay_amt_sum==null) return BigDecimal.ZERO;
		return cur_dir_pay_amt_sum;
	}

	public void setCur_dir_pay_amt_sum(BigDecimal cur_dir_pay_amt_sum) {
		this.cur_dir_pay_amt_sum = cur_dir_pay_amt_sum;
	}

	public BigDecimal getCur_dir_back_amt_sum() {
		if(this.cur_dir_back_amt_sum==null) return BigDecimal.ZERO;
		return cur_dir_back_amt_sum;
	}

	public void setCur_dir_back_amt_sum(BigDecimal cur_dir_back_amt_sum) {
		this.cur_dir_back_amt_sum = cur_dir_back_amt_sum;
	}

	public BigDecimal getCur_auth_plan_amt() {
		// The planned amount is not one of the four amounts that getPay_amt adds together.
		if(this.cur_auth_plan_amt==null) return BigDecimal.ZERO;
		return cur_auth_plan_amt;
	}

	public void setCur_auth_plan_amt(BigDecimal cur_auth_plan_amt) {
		this.cur_auth_plan_amt = cur_auth_plan_amt;
	}

	public BigDecimal getCur_auth_pay_amt() {
		if(this.cur_auth_pay_amt==null) return BigDecimal.ZERO;
		return cur_auth_pay_amt;
	}

	public void setCur_auth_pay_amt(BigDecimal cur_auth_pay_amt) {
		this.cur_auth_pay_amt = cur_auth_pay_amt;
	}

	public BigDecimal getCur_auth_back_amt() {
		if(this.cur_auth_back_amt==null) return BigDecimal.ZERO;
		return cur_auth_back_amt;
	}

	public void setCur_auth_back_amt(BigDecimal cur_auth_back_amt) {
		this.cur_auth_back_amt = cur_auth_back_amt;
	}

	public BigDecimal getCur_auth_plan_amt_sum() {
		if(this.cur_auth_plan_amt_sum==null) return BigDecimal.ZERO;
		return cur_auth_plan_amt_sum;
	}

	public void setCur_auth_plan_amt_sum(BigDecimal cur_auth_plan_amt_sum) {
		this.cur_auth_plan_amt_sum = cur_auth_plan_amt_sum;
	}

	public BigDecimal getCur_auth_pay_amt_sum() {
		if(this.cur_auth_pay_amt_sum==null) return BigDecimal.ZERO;
		return cur_auth_pay_amt_sum;
	}

	public void setCur_auth_pay_amt_sum(BigDecimal cur_auth_pay_amt_sum) {
		this.cur_auth_pay_amt_sum = cur_auth_pay_amt_sum;
	}

	public BigDecimal getCur_auth_back_amt_sum() {
		if(this.cur_auth_back_amt_sum==null) return BigDecimal.ZERO;
		return cur_auth_back_amt_sum;
	}

	public void setCur_auth_back_amt_sum(BigDecimal cur_auth_back_amt_sum) {
		this.cur_auth_back_amt_sum = cur_auth_back_amt_sum;
	}

	public BigDecimal getRemain_plan_amt() {
		if(this.remain_plan_amt==null) return BigDecimal.ZERO;
		return remain_plan_amt;
	}

	public void setRemain_plan_amt(BigDecimal remain_plan_amt) {
		this.remain_plan_amt = remain_plan_amt;
	}

	public long getCurPackNo() {
		return curPackNo;
	}

	public void setCurPackNo(long curPackNo) {
		this.curPackNo = curPackNo;
	}

	@Override
	public long getBudgetId() {
		// Budget and plan ids are always 0 for a detail row.
		return 0;
	}

	@Override
	public long getPlanId() {
		return 0;
	}

	/**
	 * The confirm date is discarded, and this class keeps no confirm date.
	 */
	@Override
	public void setConfirm_date(Timestamp io_date) {}

	public String getVoucherCheckNo() {
		return voucherCheckNo;
	}

	public void setVoucherCheckNo(String voucherCheckNo) {
		this.voucherCheckNo = voucherCheckNo;
	}

	public String getVoucherNo() {
		return voucherNo;
	}

	public void setVoucherNo(String voucherNo) {
		this.voucherNo = voucherNo;
	}

	/**
	 * A detail row holds no children: addDetail ignores its argument, detailSize is 0 and
	 * getDetails returns null. Callers that iterate getDetails must allow for that null.
	 */
	@Override
	public <T extends Billable> void addDetail(T detail) {}

	@Override
	public int detailSize() {
		return 0;
	}

	@Override
	public List<? extends Billable> getDetails() {
		return null;
	}

	@Override
	public BigDecimal getAmount() {
		// This reads the field directly and skips the fallback sum in getPay_amt. In the example
		// above it returns the default ZERO, not 135. A stored null also comes back as ZERO.
		if(this.pay_amt==null) return BigDecimal.ZERO;
		return pay_amt;
	}

	@Override
	public String getCode() {
		// Code and property lookups all return null for a detail row.
		return null;
	}

	@Override
	public Object getProperty(String fieldName) throws Exception {
		return null;
	}

	@Override
	public Class<?> getPropertyType(String fieldName) throws Exception {
		return null;
	}

	/**
	 * setAmount has no effect on getAmount. The amount can only be changed through setPay_amt.
	 */
	@Override
	public void setAmount(BigDecimal amount) {}

	@Override
	public void setAuditRemark(String auditRemark) {}

	@Override
	public void setCode(String billCode) {}

	@Override
	public void setProperty(String fieldName, Object value) throws Exception {}

	public long getCheck_detail_id() {
		return check_detail_id;
	}

	public void setCheck_detail_id(long check_detail_id) {
		this.check_detail_id = check_detail_id;
	}

	public long getCheck_voucher_id() {
		return check_voucher_id;
	}

	public void setCheck_voucher_id(long check_voucher_id) {
		this.check_voucher_id = check_voucher_id;
	}

	public String getBack_str_voucher_id() {
		return back_str_voucher_id;
	}

	public void setBack_str_voucher_id(String back_str_voucher_id) {
		this.back_str_voucher_id = back_str_voucher_id;
	}

	public String getCheck_result_desc() {
		// The label is derived from check_result on every call: "0" gives 相符, "1" gives 不符, and
		// anything else gives 未对账, including the default "-1" and null. The check_result_desc
		// field is not used.
		if("0".equals(this.check_result)) return "相符";
		else if("1".equals(this.check_result)) return "不符";
		else return "未对账";
	}

	public int getDiff_num() {
		return diff_num;
	}

	public void setDiff_num(int diff_num) {
		this.diff_num = diff_num;
	}

	public long getVoucher_check_id() {
		return voucher_check_id;
	}

	public void setVoucher_check_id(long voucher_check_id) {
		this.voucher_check_id = voucher_check_id;
	}

	public String getVoucher_code() {
		return voucher_code;
	}

	public void setVoucher_code(String voucher_code) {
		this.voucher_code = voucher_code;
	}
	

}
