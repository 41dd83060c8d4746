/*
 * Models one line of a demand note as a serializable voucher, tied to its parent voucher by id and
 * code and carrying item codes, two amounts and a payment time. The IVoucher, Confirmable and
 * Billable-related methods are answered from a few fields. The id maps to demandnote_detail_id,
 * the amount maps to pay_amount in both directions, and the region code comes from the inherited
 * getAdmdiv_code. Most other interface getters return null or 0, and several setters ignore their
 * argument. tra_amt is kept separately and feeds none of these methods.
 */
package grp.pt.pb.nontax;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.payment.IVoucher;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

public class DemandNoteDetail extends AccountSupport implements Confirmable,IVoucher,Serializable {
	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3801822238491462400L;
	
    /** 记录标识 */
    private long demandnote_detail_id = 0;
    /** 交易码(编号) */
    private String demandnote_detail_code;
    /** 主单号(缴款书号) */
    private long demandnote_voucher_id= 0;
    /** 交易码(编号) */
    private String demandnote_voucher_code;
    /** 金额 */
    private BigDecimal tra_amt = BigDecimal.ZERO;
    /** 交易码(编号) */
    private String pay_code;
    /** 收入项目编码 */
    private String item_code;
    /** 收入项目名称 */
    private String item_name;
    /** 缴费金额 */
    private BigDecimal pay_amount = BigDecimal.ZERO;
    /** 划款时间 */
    private Timestamp pay_date;

	/**
     * 兼职标识 
     */
    private String vice_sign;
    
	public long getDemandnote_detail_id() {
		return demandnote_detail_id;
	}

	public void setDemandnote_detail_id(long demandnote_detail_id) {
		this.demandnote_detail_id = demandnote_detail_id;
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

	public BigDecimal getTra_amt() {
		return tra_amt;
	}

	public void setTra_amt(BigDecimal tra_amt) {
		this.tra_amt = tra_amt;
	}

	public String getPay_code() {
		return pay_code;
	}

	public void setPay_code(String pay_code) {
		this.pay_code = pay_code;
	}

	public String getItem_code() {
		return item_code;
	}

	public void setItem_code(String item_code) {
		this.item_code = item_code;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public BigDecimal getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(BigDecimal pay_amount) {
		this.pay_amount = pay_amount;
	}

	
	/**
	 * Has no child details: addDetail discards its argument, detailSize reports 0 and getDetails
	 * returns null rather than an empty list.
	 */
	@Override
	public <T extends Billable> void addDetail(T detail) {

	}

	@Override
	public int detailSize() {

		return 0;
	}

	@Override
	public List<? extends Billable> getDetails() {

		return null;
	}

	
	/**
	 * Reads pay_amount, not tra_amt, so setting only tra_amt leaves this at its default zero.
	 */
	@Override
	public BigDecimal getAmount() {
		return this.getPay_amount();
	}

	@Override
	public String getCode() {

		return null;
	}

	@Override
	public Object getProperty(String name) throws Exception {

		return null;
	}

	@Override
	public Class<?> getPropertyType(String name) throws Exception {

		return null;
	}

	@Override
	public void setAmount(BigDecimal amount) {
		this.setPay_amount(amount);
	}

	@Override
	public void setAuditRemark(String remark) {
		
	}

	@Override
	public void setCode(String code) {
		
	}

	/**
	 * setId and getId both route through demandnote_detail_id, so the interface id and the bean
	 * property are one value.
	 */
	@Override
	public void setId(long id) {
		this.setDemandnote_detail_id(id);
	}

	@Override
	public void setProperty(String name, Object value) throws Exception {
		
	}

	@Override
	public String getAdmdivCode() {		
		return this.getAdmdiv_code();
	}

	/**
	 * Formats the absolute pay amount with two decimals and zero padding to at least three
	 * characters. For example, -12.5 gives "12.50" and 0 gives "0.00", and BigDecimal values round
	 * half up, so 1.005 gives "1.01". The default locale decides the decimal separator, and a null
	 * pay_amount makes abs() throw NullPointerException.
	 */
	@Override
	public String getAmt() {
		return String.format("%1$03.2f", getPay_amount().abs());
	}

	@Override
	public String getBatchreq_date() {

		return null;
	}

	@Override
	public String getChangeDate() {

		return null;
	}

	@Override
	public String getChangeType() {
		return null;
	}

	@Override
	public String getFapAbc() {
		return null;
	}

	@Override
	public Integer getIsDetailTrade() {
		return 1;
	}

	@Override
	public String getPageNo() {
		return null;
	}

	@Override
	public String getPayAcctBank() {
		return null;
	}

	@Override
	public String getPayAcctCode() {
		return null;
	}

	@Override
	public String getPayAcctName() {
		return null;
	}

	@Override
	public String getPayAcctNo() {		
		return null;
	}

	@Override
	public String getPaySummaryName() {
		return null;
	}


	@Override
	public int getPayType() {
		return 0;
	}

	@Override
	public String getPayeeAcctBank() {
		return null;
	}

	@Override
	public String getPayeeAcctBankNo() {
		return null;
	}

	@Override
	public String getPayeeAcctName() {
		return null;
	}

	@Override
	public String getPayeeAcctNo() {
		return null;
	}

	@Override
	public String getPayeraddr() {
	
		return null;
	}

	@Override
	public String getTransId() {
		return null;
	}

	@Override
	public String getVouNo() {
		return null;
	}

	@Override
	public String getVtCode() {
		return null;
	}

	@Override
	public String getVtDate() {
		return null;
	}

	@Override
	public String getWriteOffStatus() {
		return null;
	}

	/**
	 * The transaction id and confirm date passed in are dropped, so later getTransId calls still
	 * return null.
	 */
	@Override
	public void setTransId(String transId) {
	}

	@Override
	public void setConfirm_date(Timestamp confirmDate) {
	}

	/**
	 * Plan and budget ids are not stored by this class and always read as 0.
	 */
	@Override
	public long getPlanId() {
		return 0;
	}

	@Override
	public long getBudgetId() {
		return 0;
	}

	@Override
	public long getId() {
		return this.getDemandnote_detail_id();
	}

	public String getDemandnote_detail_code() {
		return demandnote_detail_code;
	}

	public void setDemandnote_detail_code(String demandnote_detail_code) {
		this.demandnote_detail_code = demandnote_detail_code;
	}

	public Timestamp getPay_date() {
		return pay_date;
	}

	public void setPay_date(Timestamp pay_date) {
		this.pay_date = pay_date;
	}
	
	public void setVice_sign(String vice_sign) {
		this.vice_sign = vice_sign;
	}
	
	public String getVice_sign() {
		return vice_sign;
	}
}
