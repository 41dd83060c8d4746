/*
 * Holds one non-tax demand note voucher as a serializable, cloneable record, with account fields
 * inherited from AccountSupport and its own fields exposed through the IVoucher, Confirmable and
 * Billable contracts. The generic voucher accessors map onto this class's own fields: code and
 * voucher number read demandnote_voucher_code, amount reads and writes pay_amount, id reads and
 * writes demandnote_voucher_id, and the transaction id is stored in the inherited agent business
 * number. Payer and payee account accessors pass through to the inherited account getters. Detail
 * lines live in one list that addDetail, detailSize and getDetails all share.
 */
package grp.pt.pb.nontax;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.payment.IVoucher;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 非税借款单凭证。
 */
public class DemandNoteVoucher extends AccountSupport implements Cloneable, Confirmable, IVoucher,
		Serializable {

	/**
	 * Serialized instances stay readable only while this value is unchanged.
	 */
	private static final long serialVersionUID = -5623800419535087217L;
	/**
	 * Starts at 0 until an id is set, and both getId and setId route through this field.
	 */
	private long demandnote_voucher_id = 0L; //id
	private String demandnote_voucher_code; //借款单号
	private String orgin_vou_no;
	private String finOrgName;

	private String remark; //备注
	private String taxOrgCode; //征收机关代码
	private String taxOrgName; //征收机关名称
	private String pbc_tra_date; //国库业务日期
	/**
	 * Starts at ZERO, so the getter returns a number rather than null until a caller stores null
	 * through the setter.
	 */
	private BigDecimal pbc_tra_amt = BigDecimal.ZERO; //国库兑付总金额
	private String pbc_add_word; //附言
	private int fin_send_flag = 0; //发送状态
	private int signStamp_flag = 0; //签章标志
	private int fin_voucher_query_flag = 0; //发送凭证查询状态
	/**
	 * The status code and its description start as a matching pair, but each has its own setter
	 * and nothing here keeps them in step, so a caller that changes one must set the other too.
	 */
	private String fin_voucher_status = "13"; //凭证状态,默认为13
	private String fin_voucher_status_des = "本方未发送"; //凭证状态描述
	private String fin_voucher_status_err; //凭证状态错误原因
	private long orgin_vou_id;
	private String exp_date;

	@Override
	public int getFin_voucher_query_flag() {
		return fin_voucher_query_flag;
	}

	@Override
	public void setFin_voucher_query_flag(int fin_voucher_query_flag) {
		this.fin_voucher_query_flag = fin_voucher_query_flag;
	}

	@Override
	public String getFin_voucher_status() {
		return fin_voucher_status;
	}

	@Override
	public void setFin_voucher_status(String fin_voucher_status) {
		this.fin_voucher_status = fin_voucher_status;
	}

	public String getFin_voucher_status_des() {
		return fin_voucher_status_des;
	}

	public void setFin_voucher_status_des(String fin_voucher_status_des) {
		this.fin_voucher_status_des = fin_voucher_status_des;
	}

	public String getFin_voucher_status_err() {
		return fin_voucher_status_err;
	}

	public void setFin_voucher_status_err(String fin_voucher_status_err) {
		this.fin_voucher_status_err = fin_voucher_status_err;
	}

	public int getSignStamp_flag() {
		return signStamp_flag;
	}

	public void setSignStamp_flag(int signStampFlag) {
		this.signStamp_flag = signStampFlag;
	}

	public int getFin_send_flag() {
		return fin_send_flag;
	}

	public void setFin_send_flag(int finSendFlag) {
		this.fin_send_flag = finSendFlag;
	}

	public String getTaxOrgCode() {
		return taxOrgCode;
	}

	public void setTaxOrgCode(String taxOrgCode) {
		this.taxOrgCode = taxOrgCode;
	}

	public String getTaxOrgName() {
		return taxOrgName;
	}

	public void setTaxOrgName(String taxOrgName) {
		this.taxOrgName = taxOrgName;
	}

	public String getPbc_tra_date() {
		return pbc_tra_date;
	}

	public void setPbc_tra_date(String pbcTraDate) {
		this.pbc_tra_date = pbcTraDate;
	}

	public BigDecimal getPbc_tra_amt() {
		return pbc_tra_amt;
	}

	public void setPbc_tra_amt(BigDecimal pbcTraAmt) {
		this.pbc_tra_amt = pbcTraAmt;
	}

	public String getPbc_add_word() {
		return pbc_add_word;
	}

	public void setPbc_add_word(String pbcAddWord) {
		this.pbc_add_word = pbcAddWord;
	}

	@Override
	public String getRemark() {
		return remark;
	}

	@Override
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Starts at ZERO, like pay_amount, so the amount getters return a number unless a caller
	 * stores null.
	 */
	private BigDecimal ori_pay_amount = BigDecimal.ZERO; //原补开本金
	private String jkd_voucher_no; //借款单号，针对冲销金额
	private long jkd_voucher_id;
	private String tra_no; //实际缴款书号
	private String tra_date; //实际缴款书日期
	/**
	 * Backs getAmount, setAmount and getAmt. Because getAmt calls abs() on this value, storing
	 * null here makes getAmt throw a NullPointerException.
	 */
	private BigDecimal pay_amount = BigDecimal.ZERO; //补开金额
	/**
	 * Unlike the other amounts, this amount and pay_date start as null, so callers must check them
	 * before use.
	 */
	private BigDecimal tra_amt = null; //实际缴款书金额
	private Timestamp pay_date = null; //兑付时间
	private String payUser_code; //出票人代码
	private int manual_trans_flag;
	private int business_type;
	private String return_reason;
	/**
	 * Starts as an empty list, so detailSize is 0 and getDetails returns an empty list on a fresh
	 * instance.
	 */
	private List<Billable> details = new ArrayList<Billable>();

	/**
	 * Replaces the list reference itself rather than copying it, so later addDetail calls append
	 * into the list the caller passed in.
	 */
	public void setDetails(List<Billable> details) {
		this.details = details;
	}

	@Override
	public Object clone() {
		DemandNoteVoucher dnote = null;
		try {
			dnote = (DemandNoteVoucher) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return dnote;
	}

	public String getOrgin_vou_no() {
		return orgin_vou_no;
	}

	public void setOrgin_vou_no(String orgin_vou_no) {
		this.orgin_vou_no = orgin_vou_no;
	}

	@Override
	public <T extends Billable> void addDetail(T detail) {
		details.add(detail);
	}

	@Override
	public int detailSize() {
		return details.size();
	}

	@Override
	public List<? extends Billable> getDetails() {
		return this.details;
	}

	@Override
	public BigDecimal getAmount() {
		return getPay_amount();
	}

	@Override
	public String getCode() {
		return getDemandnote_voucher_code();
	}

	@Override
	public Class<?> getPropertyType(String name) throws Exception {
		return null;
	}

	@Override
	public Object getProperty(String name) throws Exception {
		return null;
	}

	@Override
	public void setAmount(BigDecimal amount) {
		setPay_amount(amount);
	}

	@Override
	public void setAuditRemark(String auditRemark) {
	}

	@Override
	public void setCode(String code) {
		setDemandnote_voucher_code(code);
	}

	@Override
	public void setProperty(String name, Object value) throws Exception {

	}

	@Override
	public void setId(long id) {
		setDemandnote_voucher_id(id);
	}

	@Override
	public String getPayAcctCode() {
		return null;
	}

	@Override
	public String getBatchreq_date() {
		return null;
	}

	@Override
	public String getPayAcctName() {
		return getPay_account_name();
	}

	@Override
	public String getPayAcctNo() {
		return getPay_account_no();
	}

	@Override
	public String getPayAcctBank() {
		return getPay_account_bank();
	}

	@Override
	public String getPayeeAcctName() {
		return getPayee_account_name();
	}

	@Override
	public String getPayeeAcctNo() {
		return getPayee_account_no();
	}

	@Override
	public String getPayeeAcctBank() {
		return getPayee_account_bank();
	}

	@Override
	public String getPayeeAcctBankNo() {
		return getPayee_account_bank_no();
	}

	@Override
	public String getAmt() {
		return String.format("%1$03.2f", getPay_amount().abs());
	}

	@Override
	public String getVtCode() {
		return getVt_code();
	}

	@Override
	public String getVouNo() {
		return getCode();
	}

	@Override
	public String getVtDate() {
		return getVou_date();
	}

	@Override
	public String getAdmdivCode() {
		return getAdmdiv_code();
	}

	@Override
	public String getPageNo() {
		return null;
	}

	@Override
	public String getFapAbc() {
		return null;
	}

	@Override
	public String getPayeraddr() {
		return null;
	}

	@Override
	public String getWriteOffStatus() {
		return null;
	}

	@Override
	public String getChangeDate() {
		return null;
	}

	@Override
	public String getChangeType() {
		return "1";
	}

	@Override
	public String getTransId() {
		return getAgent_business_no();
	}

	@Override
	public void setTransId(String transId) {
		setAgent_business_no(transId);
	}

	@Override
	public int getPayType() {
		return 0;
	}

	@Override
	public String getPaySummaryName() {
		return null;
	}

	@Override
	public Integer getIsDetailTrade() {
		return 0;
	}

	@Override
	public void setConfirm_date(Timestamp confirmDate) {

	}

	@Override
	public long getPlanId() {
		return 0L;
	}

	@Override
	public long getBudgetId() {
		return 0L;
	}

	@Override
	public long getId() {
		return getDemandnote_voucher_id();
	}

	public long getDemandnote_voucher_id() {
		return demandnote_voucher_id;
	}

	public void setDemandnote_voucher_id(long demandnote_voucher_id) {
		this.demandnote_voucher_id = demandnote_voucher_id;
	}

	public String getDemandnote_voucher_code() {
		return demandnote_voucher_code;
	}

	public void setDemandnote_voucher_code(String demandnote_voucher_code) {
		this.demandnote_voucher_code = demandnote_voucher_code;
	}

	public String getExp_date() {
		return exp_date;
	}

	public void setExp_date(String exp_date) {
		this.exp_date = exp_date;
	}

	/**
	 * Starts at ZERO, and the setter stores whatever it is given, null included.
	 */
	@Override
	public BigDecimal getOri_pay_amount() {
		return ori_pay_amount;
	}

	@Override
	public void setOri_pay_amount(BigDecimal ori_pay_amount) {
		this.ori_pay_amount = ori_pay_amount;
	}

	public String getJkd_voucher_no() {
		return jkd_voucher_no;
	}

	public void setJkd_voucher_no(String jkd_voucher_no) {
		this.jkd_voucher_no = jkd_voucher_no;
	}

	public String getTra_no() {
		return tra_no;
	}

	public void setTra_no(String tra_no) {
		this.tra_no = tra_no;
	}

	public String getTra_date() {
		return tra_date;
	}

	public void setTra_date(String tra_date) {
		this.tra_date = tra_date;
	}

	public BigDecimal getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(BigDecimal pay_amount) {
		this.pay_amount = pay_amount;
	}

	public BigDecimal getTra_amt() {
		return tra_amt;
	}

	public void setTra_amt(BigDecimal tra_amt) {
		this.tra_amt = tra_amt;
	}

	public Timestamp getPay_date() {
		return pay_date;
	}

	public void setPay_date(Timestamp pay_date) {
		this.pay_date = pay_date;
	}

	public String getPayUser_code() {
		return payUser_code;
	}

	public void setPayUser_code(String payUser_code) {
		this.payUser_code = payUser_code;
	}

	public int getManual_trans_flag() {
		return manual_trans_flag;
	}

	public void setManual_trans_flag(int manual_trans_flag) {
		this.manual_trans_flag = manual_trans_flag;
	}

	public int getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(int business_type) {
		this.business_type = business_type;
	}

	public long getOrgin_vou_id() {
		return orgin_vou_id;
	}

	public void setOrgin_vou_id(long orgin_vou_id) {
		this.orgin_vou_id = orgin_vou_id;
	}

	public String getReturn_reason() {
		return return_reason;
	}

	public void setReturn_reason(String return_reason) {
		this.return_reason = return_reason;
	}

	public long getJkd_voucher_id() {
		return jkd_voucher_id;
	}

	public void setJkd_voucher_id(long jkd_voucher_id) {
		this.jkd_voucher_id = jkd_voucher_id;
	}

	public void setFinOrgName(String finOrgName) {
		this.finOrgName = finOrgName;
	}

	public String getFinOrgName() {
		return finOrgName;
	}
}
