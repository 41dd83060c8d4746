/*
 * Models one payable voucher: its payer, original payer and payee accounts, its three amounts, its
 * status and confirmation data, its interline links, and a list of Billable detail rows. It
 * combines the shared non-tax header from its parent with the IVoucher view, mostly by forwarding
 * IVoucher getters to its own fields; for example, getPayeeAcctNo returns payee_account_no and
 * getVouNo returns the voucher code. The Billable id and code read and write payable_voucher_id
 * and payable_voucher_code, so both views share one identity. Some values are derived rather than
 * stored: getResult comes from pay_status, getAmt from pay_amt, getChangeType from is_inter_bank,
 * and getPayType from trade_type.
 */
package grp.pt.pb.nontax.model;

import grp.pt.bill.Billable;
import grp.pt.pb.payment.IVoucher;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

/**
 * 应付凭证
 * table name ：PB_PAYABLE_VOUCHER
 *
 */
public class PayableVoucher extends NontaxSupportDTO implements Serializable,IVoucher {
	/**
	 * Fixed serialization id, so serialized vouchers stay readable as long as the field layout
	 * remains compatible.
	 */
	private static final long serialVersionUID = -5448326957995053210L;
	private long    payable_voucher_id     ;//	应付凭证标识	number	主键
	private String  payable_voucher_code   ;//	应付凭证编号	varchar	主键
	/**
	 * Read only through getPayType and written by setTrade_type; getTrade_type does not return it
	 * and always yields 0.
	 */
	private int     trade_type;
	private String  pay_code               ;//	申请编号	varchar	唯一
	private String  pay_mode               ;//	交易类型	varchar	默认为0（字典表V_PB_PAY_MODE）
	private String  bill_date              ;//	制单日期	varchar

	private String  chg_agen_code          ;//	所属国库代码	varchar(6)
	private String  chg_agen_name          ;//	所属国库名称	varchar(60)
	private String  ori_pay_account_name  ;//	原支付账户名称	varchar(60)
	private String  ori_pay_account_no     ;//	原支付账户帐号	varchar(60)
	private String  ori_pay_account_bank  ;//	原支付账户开户行	varchar(60)
	private String  pay_account_name       ;//	支付账户名称	varchar(60)
	private String  pay_account_no         ;//	支付账户帐号	varchar(32)
	private String  pay_account_bank       ;//	支付账户开户行	varchar(60)
	/**
	 * The three amounts start at zero, so getAmt and arithmetic on them work on a new voucher
	 * before any setter runs; passing null to a setter removes that guarantee.
	 */
	private BigDecimal pay_amt = BigDecimal.ZERO;//	支付金额	number
	private BigDecimal delay_amt = BigDecimal.ZERO;//	延迟支付金额	number
	private BigDecimal ori_amt = BigDecimal.ZERO;//	原支付金额	number
	private int     pay_status             ;//	支付状态	number	默认为0（字典表V_PB_PAY_STATUS）
	private String  payee_account_type    ;//	收款方账户类型	varchar	字典表（V_PB_ACC_TYPE)
	private String  payee_account_name    ;//	收款方账户名称	varchar(60)
	private String  payee_account_no      ;//	收款方账户帐号	varchar(32)
	private String  payee_account_bank     ;//	收款方开户银行	varchar(60)
	private int     is_inter_bank          ;//	是否跨行	number
	private String  pay_info              ;//	支付信息	varchar(100)
	private String  memo                   ;//	摘要	varchar(100)
	private String	cfm_date	           ;//   确认日期	varchar
	private String	cfm_time	           ;//   确认时间	varchar
	private String	pay_bank_code	     ;//   付款行行号	varchar	联行号(国库支付时，该值为国库代码)
	private String	payUser_code	     ;//   申请人ID	varchar
	private String	payUser_name	     ;//   申请人名称	varchar
	private String	bank_trans_no	     ;//  交易流水	varchar	（国库支付时，该值为国库传来的报文唯一标识）
	private int	    business_type	     ;//  凭证类型(0=正常，2=电子税票，3=退库，8=转账，10=更正）	number
	private int	    man_business_type	 ;//  手工单、信息报联络、消缴退预算指标通知填写的附言
	private int	    interline_flag	     ;//  是否有互拨	number
	private long    interline_voucher_id ;//  互拨凭证ID	number
	private String  interline_voucher_code  ;//  互拨凭证编号	varchar(32)
	private String tra_no;
	private String arr_date;
	private String tra_no_bus;
	private String trans_res_msg;
	/**
	 * Written only by setResult; getResult computes its value from pay_status instead of returning
	 * this field.
	 */
	private int result;
	private Timestamp confirm_date;
	private String pay_bank_no;//收款方银行行号

	private int		check_flag;					//针对市级，下达省级依据时，用该字段状态赋值给MOF_DIV_CODE字段
	private int		is_check_flag;				//是否重复开票，0未重复，1：重复

	/**
	 * Child rows of the voucher. The setter keeps the given list object itself, so later changes
	 * made through that list are seen here.
	 */
	private List<Billable> details ;
	public List<Billable> getDetails() {
		return details;
	}
	public void setDetails(List<Billable> details) {
		this.details = details;
	}

 	public long getPayable_voucher_id() {
		return payable_voucher_id;
	}
	public void setPayable_voucher_id(long payableVoucherId) {
		payable_voucher_id = payableVoucherId;
	}
	public String getPayable_voucher_code() {
		return payable_voucher_code;
	}
	public void setPayable_voucher_code(String payableVoucherCode) {
		payable_voucher_code = payableVoucherCode;
	}
	public String getPay_code() {
		return pay_code;
	}
	public void setPay_code(String payCode) {
		pay_code = payCode;
	}
	public String getBill_date() {
		return bill_date;
	}
	public void setBill_date(String billDate) {
		bill_date = billDate;
	}
	public String getChg_agen_code() {
		return chg_agen_code;
	}
	public void setChg_agen_code(String chgAgenCode) {
		chg_agen_code = chgAgenCode;
	}
	public String getChg_agen_name() {
		return chg_agen_name;
	}
	public void setChg_agen_name(String chgAgenName) {
		chg_agen_name = chgAgenName;
	}
	public String getOri_pay_account_name() {
		return ori_pay_account_name;
	}
	public void setOri_pay_account_name(String oriPayAccountName) {
		ori_pay_account_name = oriPayAccountName;
	}
	public String getOri_pay_account_no() {
		return ori_pay_account_no;
	}
	public void setOri_pay_account_no(String oriPayAccountNo) {
		ori_pay_account_no = oriPayAccountNo;
	}
	public String getOri_pay_account_bank() {
		return ori_pay_account_bank;
	}
	public void setOri_pay_account_bank(String oriPayAccountBank) {
		ori_pay_account_bank = oriPayAccountBank;
	}
	public String getPay_account_name() {
		return pay_account_name;
	}
	public void setPay_account_name(String payAccountName) {
		pay_account_name = payAccountName;
	}
	public String getPay_account_no() {
		return pay_account_no;
	}
	public void setPay_account_no(String payAccountNo) {
		pay_account_no = payAccountNo;
	}
	public String getPay_account_bank() {
		return pay_account_bank;
	}
	public void setPay_account_bank(String payAccountBank) {
		pay_account_bank = payAccountBank;
	}
	public BigDecimal getPay_amt() {
		return pay_amt;
	}
	public void setPay_amt(BigDecimal payAmt) {
		pay_amt = payAmt;
	}
	public int getPay_status() {
		return pay_status;
	}
	public void setPay_status(int payStatus) {
		pay_status = payStatus;
	}
	public String getPayee_account_type() {
		return payee_account_type;
	}
	public void setPayee_account_type(String payeeAccountType) {
		payee_account_type = payeeAccountType;
	}
	public String getPayee_account_name() {
		return payee_account_name;
	}
	public void setPayee_account_name(String payeeAccountName) {
		payee_account_name = payeeAccountName;
	}
	public String getPayee_account_no() {
		return payee_account_no;
	}
	public void setPayee_account_no(String payeeAccountNo) {
		payee_account_no = payeeAccountNo;
	}
	public String getPayee_account_bank() {
		return payee_account_bank;
	}
	public void setPayee_account_bank(String payeeAccountBank) {
		payee_account_bank = payeeAccountBank;
	}
	public int getIs_inter_bank() {
		return is_inter_bank;
	}
	public void setIs_inter_bank(int isInterBank) {
		is_inter_bank = isInterBank;
	}
	public String getPay_info() {
		return pay_info;
	}
	public void setPay_info(String payInfo) {
		pay_info = payInfo;
	}
	public String getMemo() {
		return memo;
	}
	public void setMemo(String memo) {
		this.memo = memo;
	}
	public String getPay_mode() {
		return pay_mode;
	}
	public void setPay_mode(String payMode) {
		pay_mode = payMode;
	}
	public String getCfm_date() {
		return cfm_date;
	}
	public void setCfm_date(String cfmDate) {
		cfm_date = cfmDate;
	}
	public String getCfm_time() {
		return cfm_time;
	}
	public void setCfm_time(String cfmTime) {
		cfm_time = cfmTime;
	}
	public String getPay_bank_code() {
		return pay_bank_code;
	}
	public void setPay_bank_code(String payBankCode) {
		pay_bank_code = payBankCode;
	}
	public String getPayUser_code() {
		return payUser_code;
	}
	public void setPayUser_code(String payUserCode) {
		payUser_code = payUserCode;
	}
	public String getBank_trans_no() {
		return bank_trans_no;
	}
	public void setBank_trans_no(String bankTransNo) {
		bank_trans_no = bankTransNo;
	}
	public int getBusiness_type() {
		return business_type;
	}
	public void setBusiness_type(int businessType) {
		business_type = businessType;
	}
	public int getMan_business_type() {
		return man_business_type;
	}
	public void setMan_business_type(int manBusinessType) {
		man_business_type = manBusinessType;
	}
	public int getInterline_flag() {
		return interline_flag;
	}
	public void setInterline_flag(int interlineFlag) {
		interline_flag = interlineFlag;
	}
	/**
	 * getCode/setCode and getId/setId read and write the same fields as the payable_voucher
	 * getters and setters, so changing the value through either path changes both.
	 */
	@Override
	public String getCode() {
		return this.payable_voucher_code;
	}
	@Override
	public long getId() {
		return this.payable_voucher_id;
	}
	@Override
	public void setCode(String billCode) {
		this.payable_voucher_code=billCode;
	}
	@Override
	public void setId(long billid) {
		this.payable_voucher_id =billid;
	}




	public long getInterline_voucher_id() {
		return interline_voucher_id;
	}
	public void setInterline_voucher_id(long interline_voucher_id) {
		this.interline_voucher_id = interline_voucher_id;
	}




	public String getInterline_voucher_code() {
		return interline_voucher_code;
	}
	public void setInterline_voucher_code(String interline_voucher_code) {
		this.interline_voucher_code = interline_voucher_code;
	}
	public String getTra_no() {
		return tra_no;
	}
	public void setTra_no(String tra_no) {
		this.tra_no = tra_no;
	}
	public String getArr_date() {
		return arr_date;
	}
	public void setArr_date(String arr_date) {
		this.arr_date = arr_date;
	}
	public String getTra_no_bus() {
		return tra_no_bus;
	}
	public void setTra_no_bus(String tra_no_bus) {
		this.tra_no_bus = tra_no_bus;
	}

	public String getTrans_res_msg() {
		return trans_res_msg;
	}
	public void setTrans_res_msg(String trans_res_msg) {
		this.trans_res_msg = trans_res_msg;
	}
	/**
	 * Derived from pay_status, not from the result field: status 1 gives 1, and every other
	 * status, such as -1 or the default 0, gives 0.
	 */
	public int getResult() {
		if(pay_status == 1)
			return 1;
		else if(pay_status == -1)
			return 0;

		return 0;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public Timestamp getConfirm_date() {
		return confirm_date;
	}
	public void setConfirm_date(Timestamp confirm_date) {
		this.confirm_date = confirm_date;
	}
	public String getPay_bank_no() {
		return pay_bank_no;
	}
	public void setPay_bank_no(String pay_bank_no) {
		this.pay_bank_no = pay_bank_no;
	}


	@Override
	public String getPayAcctNo() {
		return this.getPay_account_no();
	}
	@Override
	public String getPayAcctName() {
		return this.getPay_account_name();
	}
	/**
	 * The payer account code reported to IVoucher is pay_bank_code, the paying bank's code, not an
	 * account number.
	 */
	@Override
	public String getPayAcctCode() {
		return this.getPay_bank_code();
	}
	@Override
	public String getPayAcctBank() {
		return this.getPay_account_bank();
	}
	/**
	 * This and getVerifyOperator have no backing field and always return null.
	 */
	@Override
	public String getPayeraddr() {
		return null;
	}
	@Override
	public String getVerifyOperator() {
		return null;
	}
	/**
	 * Exposes the interline flag as text; for example, is_inter_bank 1 becomes "1" and the default
	 * 0 becomes "0".
	 */
	@Override
	public String getChangeType() {
		return String.valueOf( this.getIs_inter_bank());
	}
	@Override
	public String getChangeDate() {
		return null;
	}
	@Override
	public String getPayeeAcctNo() {
		return this.getPayee_account_no();
	}
	@Override
	public String getPayeeAcctName() {
		return this.getPayee_account_name();
	}
	@Override
	public String getPayeeAcctBank() {
		return this.getPayee_account_bank();
	}
	/**
	 * Delegates to getPayee_account_bank_no, which always returns null, so this never reports the
	 * pay_bank_no field.
	 */
	@Override

	public String getPayeeAcctBankNo() {
		return this.getPayee_account_bank_no();
	}
	@Override
	public String getAdmdivCode() {
		return this.getAdmdiv_code();
	}
	/**
	 * The voucher number is the payable voucher code, obtained through getCode.
	 */
	@Override
	public String getVouNo() {

		return this.getCode();
	}
	@Override
	public String getVtCode() {

		return this.getVt_code();
	}
	@Override
	public String getPageNo() {

		return null;
	}
	/**
	 * Formats the absolute pay amount with two decimals: pay_amt -1234.5 gives "1234.50", and
	 * 0.005 gives "0.01" because BigDecimal formatting rounds half up. The zero-filled width of 3
	 * never pads, since two decimals already make at least four characters. The default locale
	 * decides the decimal separator, and a null pay_amt throws NullPointerException at abs().
	 */
	@Override
	public String getAmt() {

		return String.format("%1$03.2f", this.getPay_amt().abs());
	}
	@Override
	public String getPaySummaryName() {

		return null;
	}
	/**
	 * The IVoucher transaction id is stored in bank_trans_no, so getTransId, setTransId and
	 * getBank_trans_no share one value. The separate bank transaction id below is neither stored
	 * nor returned.
	 */
	@Override
	public String getTransId() {

		return this.getBank_trans_no();
	}
	@Override
	public void setTransId(String transId) {

		this.setBank_trans_no( transId);
	}
	@Override
	public String getBankTransId() {
		return null;
	}
	@Override
	public void setBankTransId(String bankTransId) {

	}
	@Override
	public String getWhereObj() {

		return null;
	}
	/**
	 * Teller code, business number and user code are not stored: their setters discard the
	 * argument and their getters return null.
	 */
	@Override
	public String getTellerCode() {
		return null;
	}
	@Override
	public void setTellerCode(String tellerCode) {
	}
	@Override
	public String getBusinessNo() {
		return null;
	}
	@Override
	public void setBusinessNo(String businessNo) {
	}
	@Override
	public String getUserCode() {
		return null;
	}
	@Override
	public void setUserCode(String userCode) {
	}

	@Override
	public String getFapAbc() {
		return null;
	}

	@Override
	public String getWriteOffStatus() {
		return null;
	}

	/**
	 * Status text is not stored; setStrStatus discards it and getStrStatus returns null.
	 */
	@Override
	public void setStrStatus(String status) {
		
	}
	
	@Override
	public String getStrStatus() {
		return null;
	}

	@Override
	public String getVtDate() {
		return null;
	}

	/**
	 * Always returns 0, whatever setTrade_type was given; use getPayType to read the stored trade
	 * type.
	 */
	@Override
	public int getTrade_type() {
		return 0;
	}

	@Override
	public String getBatchreq_date() {
		return null;
	}
	
	/**
	 * Always returns null and is not backed by any field, which also makes getPayeeAcctBankNo
	 * null.
	 */
	public String getPayee_account_bank_no() {
		return null;
	}
	public String getCheckNo() {
		return null;
	}
	/**
	 * Returns null rather than a flag value, so a caller that unboxes it to int gets a
	 * NullPointerException.
	 */
	@Override
	public Integer getIsDetailTrade() {
		return null;
	}
	/**
	 * Returns the trade_type field written by setTrade_type.
	 */
	@Override
	public int getPayType() {
		return this.trade_type;
	}
	public void setTrade_type(int trade_type) {
		this.trade_type = trade_type;
	}
	public BigDecimal getOri_amt() {
		return ori_amt;
	}
	public void setOri_amt(BigDecimal ori_amt) {
		this.ori_amt = ori_amt;
	}
	public BigDecimal getDelay_amt() {
		return delay_amt;
	}
	public void setDelay_amt(BigDecimal delay_amt) {
		this.delay_amt = delay_amt;
	}
	
	public int getCheck_flag() {
		return check_flag;
	}
	public void setCheck_flag(int checkFlag) {
		check_flag = checkFlag;
	}
	public int getIs_check_flag() {
		return is_check_flag;
	}
	public void setIs_check_flag(int isCheckFlag) {
		is_check_flag = isCheckFlag;
	}
	public String getPayUser_name() {
		return payUser_name;
	}
	public void setPayUser_name(String payUser_name) {
		this.payUser_name = payUser_name;
	}
	
 }
