/*
 * Holds a charge voucher's id, code and amount, plus write-off, date and bank data, on top of the
 * account data inherited from AccountSupport. It adapts these values to the Confirmable, Printable
 * and IVoucher methods. The payer and payee getters all go through getTransRealAccount, which
 * picks source accounts by trade type and builds a fresh TransRealAccount on each call. Several
 * interface methods return fixed values or do nothing, so details, print state and confirmation
 * date are not kept. The amount is exposed both raw and as an unsigned two-decimal string through
 * getAmt.
 */
package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.Printable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.PropertyUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

/**
 * 收费凭证
 */
public class PayChargeVoucher extends AccountSupport implements Confirmable, Printable, Cloneable, IVoucher {
	private static final long serialVersionUID = -6010923838270207942L;

	/**
	 * 缴款凭证id
	 */
	public long pay_charge_voucher_id;

	/**
	 * 缴款凭证金额
	 */
	public BigDecimal pay_amount = BigDecimal.ZERO;

	/**
	 * 缴款凭证编号
	 */
	public String pay_charge_voucher_code;
	
	/**
	 * Holds the last mapping built by getTransRealAccount. Each call to that method replaces it
	 * with a new object, so it stays null until the first call.
	 */
	private TransRealAccount transRealAccount=null;
	
	private int writeoff_flag;

	public long other_id;

	private Timestamp pay_date;
	
	private String bank_code;
	
	public String getBank_code() {
		return bank_code;
	}

	public void setBank_code(String bankCode) {
		bank_code = bankCode;
	}

	public Timestamp getPay_date() {
		return pay_date;
	}

	public void setPay_date(Timestamp payDate) {
		pay_date = payDate;
	}

	public long getOther_id() {
		return other_id;
	}

	public void setOther_id(long otherId) {
		other_id = otherId;
	}

	public int getWriteoff_flag() {
		return writeoff_flag;
	}

	public void setWriteoff_flag(int writeoffFlag) {
		writeoff_flag = writeoffFlag;
	}

	/**
	 * @return the pay_amount
	 */
	public BigDecimal getPay_amount() {
		return pay_amount;
	}

	/**
	 * @param payAmount
	 *            the pay_amount to set
	 */
	public void setPay_amount(BigDecimal payAmount) {
		// A null amount is accepted and stored. getAmt then throws NullPointerException when it
		// calls abs().
		pay_amount = payAmount;
	}

	/**
	 * @return the pay_charge_voucher_code
	 */
	public String getPay_charge_voucher_code() {
		return pay_charge_voucher_code;
	}

	/**
	 * @param payChargeVoucherCode
	 *            the pay_charge_voucher_code to set
	 */
	public void setPay_charge_voucher_code(String payChargeVoucherCode) {
		pay_charge_voucher_code = payChargeVoucherCode;
	}

	/**
	 * @return the pay_charge_voucher_id
	 */
	public long getPay_charge_voucher_id() {
		return pay_charge_voucher_id;
	}

	/**
	 * @param payChargeVoucherId
	 *            the pay_charge_voucher_id to set
	 */
	public void setPay_charge_voucher_id(long payChargeVoucherId) {
		pay_charge_voucher_id = payChargeVoucherId;
	}

	/**
	 * No plan or budget is linked to a charge voucher, so both ids are reported as 0.
	 */
	@Override
	public long getPlanId() {
		return 0;
	}

	@Override
	public long getBudgetId() {
		return 0;
	}

	/**
	 * getId and setId read and write pay_charge_voucher_id, so the Billable id and the voucher id
	 * are one value.
	 */
	@Override
	public long getId() {
		return pay_charge_voucher_id;
	}

	/**
	 * The confirmation date is not stored. This call, addDetail and setAuditRemark below do
	 * nothing.
	 */
	@Override
	public void setConfirm_date(Timestamp date) {

	}

	@Override
	public <T extends Billable> void addDetail(T detail) {

	}

	/**
	 * Reports no details: the size is 0 and getDetails returns null rather than an empty list, so
	 * callers must check for null before iterating.
	 */
	@Override
	public int detailSize() {
		return 0;
	}

	@Override
	public List<? extends Billable> getDetails() {
		return null;
	}

	/**
	 * getAmount and setAmount work on pay_amount, just as getCode and setCode work on
	 * pay_charge_voucher_code.
	 */
	@Override
	public BigDecimal getAmount() {
		return pay_amount;
	}

	@Override
	public String getCode() {
		return pay_charge_voucher_code;
	}

	/**
	 * Field access by name is delegated to PropertyUtil with this instance, and any exception it
	 * raises reaches the caller.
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
	public void setAmount(BigDecimal amount) {
		pay_amount = amount;
	}

	@Override
	public void setAuditRemark(String auditRemark) {
	}

	@Override
	public void setCode(String billCode) {
		pay_charge_voucher_code = billCode;
	}

	@Override
	public void setId(long billid) {
		pay_charge_voucher_id = billid;
	}

	@Override
	public void setProperty(String fieldName, Object value) throws Exception {
		PropertyUtil.setProperty(this, fieldName, value);
	}

	/**
	 * Print state is not kept: the date is always null, the count is always 0, and both setters
	 * discard their argument.
	 */
	@Override
	public Timestamp getPrint_date() {
		return null;
	}

	@Override
	public int getPrint_num() {
		return 0;
	}

	@Override
	public void setPrint_date(Timestamp t) {
		
	}

	@Override
	public void setPrint_num(int p) {
		
	}

	@Override
	public String getAdmdivCode() {
		return this.getAdmdiv_code();
	}

	/**
	 * Formats the absolute amount with two decimals, so the sign is dropped. For example,
	 * pay_amount -1234.5 gives "1234.50". String.format uses the JVM default locale for the
	 * decimal separator.
	 */
	@Override
	public String getAmt() {
		return String.format("%1$03.2f", this.getPay_amount().abs());
	}

	/**
	 * Evaluated on each call, so the result is the date at read time rather than any date stored
	 * on the voucher.
	 */
	@Override
	public String getChangeDate() {
		return PbUtil.getCurrDate();
	}

	@Override
	public String getChangeType() {
		return "0";
	}

	@Override
	public String getFapAbc() {
		return null;
	}

	@Override
	public String getPageNo() {
		return null;
	}

	/**
	 * Each payer and payee getter rebuilds the account mapping through getTransRealAccount. Each
	 * of them therefore throws RuntimeException when the trade type is not one of 0, 1, 5, 21 to
	 * 24, or 34 to 36.
	 */
	@Override
	public String getPayAcctBank() {
		return this.getTransRealAccount().getTransPayAccountBank();
	}

	/**
	 * The account code comes straight from pay_account_code whatever the trade type. For types 1
	 * and 34, by contrast, the payer name and number come from the advance account.
	 */
	@Override
	public String getPayAcctCode() {
		return this.getPay_account_code();
	}

	@Override
	public String getPayAcctName() {
		return this.getTransRealAccount().getTransPayAccountName();
	}

	@Override
	public String getPayAcctNo() {
		return this.getTransRealAccount().getTransPayAccountNo();
	}

	@Override
	public String getPaySummaryName() {
		return null;
	}

	@Override
	public String getPayeeAcctBank() {
		return this.getTransRealAccount().getTransPayeeAccountBank();
	}
	
	/**
	 * The payee bank number is blanked for trade types 1, 21, 22, 23, 32, 34, 35 and 36, and other
	 * types return payee_account_bank_no. For example, type 24 returns the stored number and type
	 * 22 returns "". This check does not go through getTransRealAccount, so it does not throw for
	 * other types.
	 */
	@Override
	public String getPayeeAcctBankNo() {
	    if (this.getTrade_type() == 1 
	            || this.getTrade_type() == 34
	            || this.getTrade_type() == 32
	            || this.getTrade_type() == 23
	            || this.getTrade_type() == 21
	            || this.getTrade_type() == 22
	            || this.getTrade_type() == 35
	            || this.getTrade_type() == 36)
	    {
	        return "";
	    }
		return this.getPayee_account_bank_no();
	}

	@Override
	public String getPayeeAcctName() {
		return this.getTransRealAccount().getTransPayeeAccountName();
	}

	@Override
	public String getPayeeAcctNo() {
		return this.getTransRealAccount().getTransPayeeAccountNo();
	}

	@Override
	public String getTransId() {
		//外系统业务流水号
		return this.getAgent_business_no();
	}

	/**
	 * The voucher number is the same value as the voucher code.
	 */
	@Override
	public String getVouNo() {
		return this.getCode();
	}

	@Override
	public String getVtCode() {
		return "9999";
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
	public String getPayeraddr() {
		// 该字段暂为null
		return null;
	}

	@Override
	public String getBatchreq_date() {
		// 该字段暂为null
		return null;
	}

	/**
	 * Writes the inherited agent_business_no field directly, which is the same field getTransId
	 * reads.
	 */
	@Override
	public void setTransId(String transId) {
		this.agent_business_no = transId;
	}

	// 按交易类型确定付款方和收款方账户
	public TransRealAccount getTransRealAccount() {
		// Maps trade type to payer and payee. For types 0, 5, 35 and 36 it is pay to payee; for 1
		// it is advance to pay; for 21, 22 and 23 it is pay to advance; for 24 it is pay to agent;
		// for 34 it is advance to agent. The payer bank is taken from the same account as the
		// payer name and number.
		transRealAccount = new TransRealAccount();
		// getTrade_type is read again on each comparison. Every handled branch sets all six payer
		// and payee fields, so the returned object is fully filled.
		if(0 == this.getTrade_type()||5 == this.getTrade_type()){
			transRealAccount.setTransPayAccountName(this.getPay_account_name());
			transRealAccount.setTransPayAccountBank(this.getPay_account_bank());
			transRealAccount.setTransPayAccountNo(this.getPay_account_no());
			transRealAccount.setTransPayeeAccountName(this.getPayee_account_name());
			transRealAccount.setTransPayeeAccountNo(this.getPayee_account_no());
			transRealAccount.setTransPayeeAccountBank(this.getPayee_account_bank());
		}else if(1 == this.getTrade_type()){
			transRealAccount.setTransPayAccountName(this.getAdvance_account_name());
			transRealAccount.setTransPayAccountBank(this.getAdvance_account_bank());
			transRealAccount.setTransPayAccountNo(this.getAdvance_account_no());
			transRealAccount.setTransPayeeAccountName(this.getPay_account_name());
			transRealAccount.setTransPayeeAccountNo(this.getPay_account_no());
			transRealAccount.setTransPayeeAccountBank(this.getPay_account_bank());
		}else if((21 == this.getTrade_type())
				||(22 == this.getTrade_type())
				||(23 == this.getTrade_type())){
			transRealAccount.setTransPayAccountName(this.getPay_account_name());
			transRealAccount.setTransPayAccountBank(this.getPay_account_bank());
			transRealAccount.setTransPayAccountNo(this.getPay_account_no());
			transRealAccount.setTransPayeeAccountName(this.getAdvance_account_name());
			transRealAccount.setTransPayeeAccountNo(this.getAdvance_account_no());
			transRealAccount.setTransPayeeAccountBank(this.getAdvance_account_bank());
		}else if(24 == this.getTrade_type()){
			transRealAccount.setTransPayAccountName(this.getPay_account_name());
			transRealAccount.setTransPayAccountBank(this.getPay_account_bank());
			transRealAccount.setTransPayAccountNo(this.getPay_account_no());
			transRealAccount.setTransPayeeAccountName(this.getAgent_account_name());
			transRealAccount.setTransPayeeAccountNo(this.getAgent_account_no());
			transRealAccount.setTransPayeeAccountBank(this.getAgent_account_bank());
		}else if(34 == this.getTrade_type()){
			transRealAccount.setTransPayAccountName(this.getAdvance_account_name());
			transRealAccount.setTransPayAccountBank(this.getAdvance_account_bank());
			transRealAccount.setTransPayAccountNo(this.getAdvance_account_no());
			transRealAccount.setTransPayeeAccountName(this.getAgent_account_name());
			transRealAccount.setTransPayeeAccountNo(this.getAgent_account_no());
			transRealAccount.setTransPayeeAccountBank(this.getAgent_account_bank());
        }else if(35 == this.getTrade_type()){
            transRealAccount.setTransPayAccountName(this.getPay_account_name());
            transRealAccount.setTransPayAccountBank(this.getPay_account_bank());
            transRealAccount.setTransPayAccountNo(this.getPay_account_no());
            transRealAccount.setTransPayeeAccountName(this.getPayee_account_name());
            transRealAccount.setTransPayeeAccountNo(this.getPayee_account_no());
            transRealAccount.setTransPayeeAccountBank(this.getPayee_account_bank());
        }else if(36 == this.getTrade_type()){
        	transRealAccount.setTransPayAccountName(this.getPay_account_name());
        	transRealAccount.setTransPayAccountBank(this.getPay_account_bank());
        	transRealAccount.setTransPayAccountNo(this.getPay_account_no());
        	transRealAccount.setTransPayeeAccountName(this.getPayee_account_name());
        	transRealAccount.setTransPayeeAccountNo(this.getPayee_account_no());
        	transRealAccount.setTransPayeeAccountBank(this.getPayee_account_bank());
        }else{
			// Any other trade type ends here with an exception that names the type. Nothing is
			// returned, although the field already holds the new, still empty object.
			throw new RuntimeException("交易类型"+this.getTrade_type()+"不存在！");
		}
		// Returns the object just stored in the field. A later call puts a new object in the
		// field, so references handed out earlier keep their own values.
		return transRealAccount;
	}

	/**
	 * The class declares Cloneable, which the default Object.clone requires to avoid throwing
	 * CloneNotSupportedException.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	
	/**
	 * No detail trade flag or pay type is recorded, so both report 0.
	 */
	@Override
	public Integer getIsDetailTrade() {
		return 0;
	}

	@Override
	public int getPayType() {
		return 0;
	}
	
}
