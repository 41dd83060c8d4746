/*
 * Represents one internal clearing transfer voucher: payer, payee and clearing bank account
 * details, an amount, a transfer status and message, and a list of Billable detail rows. The same
 * state is served through two views: the bill view (id, code, amount and their setters) and the
 * IVoucher view (voucher number, account numbers, transaction id and so on). Both views map onto
 * the pay_in_clear_voucher_*, account and agent_business_no fields. Creator id and name live in
 * BizObjectSupport, while create_date is held here. Several voucher getters return fixed values,
 * and getPayAcctCode queries a data access bean each time it is called.
 */
package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.bill.BizObjectSupport;
import grp.pt.bill.BizType;
import grp.pt.bill.GroupBill;
import grp.pt.pb.common.dao.BankAccountDao;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.PropertyUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends BizObjectSupport for creator data and implements both IVoucher and GroupBill, so one
 * object can be handed to voucher code and to grouped bill code.
 */
public class PayInClearVoucher extends BizObjectSupport implements IVoucher,GroupBill {
	private static final long serialVersionUID = 8127830692679306734L;
    private String userCode;
    private long pay_in_clear_voucher_id;
    private String pay_in_clear_voucher_code;
	private String vou_date;
	/**
	 * Defaults to zero, so getAmt formats "0.00" on a new voucher; getAmount and setAmount read
	 * and write this same field.
	 */
	private BigDecimal clear_amount = BigDecimal.ZERO;
	private int in_clear_flag;
	private int  trans_clear_status;
	private String trans_clear_res_msg;
	private String agent_business_no;
	private java.sql.Timestamp clear_date;
	private long payee_bank_id;
	private String payee_bank_code;
	private String payee_account_no;
	private String payee_account_name;
	private String payee_account_bank;
	private String pay_account_no;
	private String pay_account_name;
	private String pay_account_bank;
	private String clear_bank_org_code;
	private String clear_bank_no;
	private String clear_bank_name;
	private long  bill_type_id=0;
	private long biz_type_id=0;
	private java.sql.Timestamp create_date;
	private String admdiv_code;
	/**
	 * Starts at -1 until setYear assigns a year.
	 */
	private int year=-1;
	private long  last_ver=0;
	private int trade_type;
	/**
	 * Defaults to the code "1" unless setBusiness_type_code replaces it.
	 */
	private String business_type_code="1";
	private String clear_account_no;
	private String clear_account_name;
		
	public String getClear_account_no() {
		return clear_account_no;
	}
	public void setClear_account_no(String clearAccountNo) {
		clear_account_no = clearAccountNo;
	}
	public String getClear_account_name() {
		return clear_account_name;
	}
	public void setClear_account_name(String clearAccountName) {
		clear_account_name = clearAccountName;
	}
	
	
	public void setDetails(List<Billable> details) {
        this.details = details;
    }
	/**
	 * Detail rows shared by addDetail, detailSize and getDetails; after setDetails(null),
	 * detailSize and addDetail throw NullPointerException because neither checks for null.
	 */
	private List<Billable> details=new ArrayList<Billable>();
	
	public long getPay_in_clear_voucher_id() {
		return pay_in_clear_voucher_id;
	}
	public void setPay_in_clear_voucher_id(long payInClearVoucherId) {
		pay_in_clear_voucher_id = payInClearVoucherId;
	}
	public String getPay_in_clear_voucher_code() {
		return pay_in_clear_voucher_code;
	}
	public void setPay_in_clear_voucher_code(String payInClearVoucherCode) {
		pay_in_clear_voucher_code = payInClearVoucherCode;
	}
	public String getVou_date() {
		return vou_date;
	}
	public void setVou_date(String vouDate) {
		vou_date = vouDate;
	}
	public BigDecimal getClear_amount() {
		return clear_amount;
	}
	public void setClear_amount(BigDecimal clearAmount) {
		clear_amount = clearAmount;
	}
	public int getIn_clear_flag() {
		return in_clear_flag;
	}
	public void setIn_clear_flag(int inClearFlag) {
		in_clear_flag = inClearFlag;
	}
	public int getTrans_clear_status() {
		return trans_clear_status;
	}
	public void setTrans_clear_status(int transClearStatus) {
		trans_clear_status = transClearStatus;
	}
	public String getTrans_clear_res_msg() {
		return trans_clear_res_msg;
	}
	public void setTrans_clear_res_msg(String transClearResMsg) {
		trans_clear_res_msg = transClearResMsg;
	}
	public String getAgent_business_no() {
		return agent_business_no;
	}
	public void setAgent_business_no(String agentBusinessNo) {
		agent_business_no = agentBusinessNo;
	}
	public java.sql.Timestamp getClear_date() {
		return clear_date;
	}
	public void setClear_date(java.sql.Timestamp clearDate) {
		clear_date = clearDate;
	}
	public long getPayee_bank_id() {
		return payee_bank_id;
	}
	public void setPayee_bank_id(long payeeBankId) {
		payee_bank_id = payeeBankId;
	}
	public String getPayee_bank_code() {
		return payee_bank_code;
	}
	public void setPayee_bank_code(String payeeBankCode) {
		payee_bank_code = payeeBankCode;
	}
	public String getPayee_account_no() {
		return payee_account_no;
	}
	public void setPayee_account_no(String payeeAccountNo) {
		payee_account_no = payeeAccountNo;
	}
	public String getPayee_account_name() {
		return payee_account_name;
	}
	public void setPayee_account_name(String payeeAccountName) {
		payee_account_name = payeeAccountName;
	}
	public String getPayee_account_bank() {
		return payee_account_bank;
	}
	public void setPayee_account_bank(String payeeAccountBank) {
		payee_account_bank = payeeAccountBank;
	}
	public String getPay_account_no() {
		return pay_account_no;
	}
	public void setPay_account_no(String payAccountNo) {
		pay_account_no = payAccountNo;
	}
	public String getPay_account_name() {
		return pay_account_name;
	}
	public void setPay_account_name(String payAccountName) {
		pay_account_name = payAccountName;
	}
	public String getPay_account_bank() {
		return pay_account_bank;
	}
	public void setPay_account_bank(String payAccountBank) {
		pay_account_bank = payAccountBank;
	}
	public String getClear_bank_org_code() {
		return clear_bank_org_code;
	}
	public void setClear_bank_org_code(String clearBankOrgCode) {
		clear_bank_org_code = clearBankOrgCode;
	}
	public String getClear_bank_no() {
		return clear_bank_no;
	}
	public void setClear_bank_no(String clearBankNo) {
		clear_bank_no = clearBankNo;
	}
	public String getClear_bank_name() {
		return clear_bank_name;
	}
	public void setClear_bank_name(String clearBankName) {
		clear_bank_name = clearBankName;
	}
	public long getBill_type_id() {
		return bill_type_id;
	}
	public void setBill_type_id(long billTypeId) {
		bill_type_id = billTypeId;
	}
	public long getBiz_type_id() {
		return biz_type_id;
	}
	public void setBiz_type_id(long bizTypeId) {
		biz_type_id = bizTypeId;
	}
	public java.sql.Timestamp getCreate_date() {
		return create_date;
	}
	public void setCreate_date(java.sql.Timestamp createDate) {
		create_date = createDate;
	}
	public String getAdmdiv_code() {
		return admdiv_code;
	}
	public void setAdmdiv_code(String admdivCode) {
		admdiv_code = admdivCode;
	}
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	public long getLast_ver() {
		return last_ver;
	}
	public void setLast_ver(long lastVer) {
		last_ver = lastVer;
	}
	public int getTrade_type() {
		return trade_type;
	}
	public void setTrade_type(int tradeType) {
		trade_type = tradeType;
	}
	public String getBusiness_type_code() {
		return business_type_code;
	}
	public void setBusiness_type_code(String businessTypeCode) {
		business_type_code = businessTypeCode;
	}
	
	public void validate(BizType bizType)  {
	}
	/**
	 * The IVoucher accessors from here on mostly forward to the snake_case fields of this class.
	 */
	@Override
	public String getAdmdivCode() {
		return this.getAdmdiv_code();
	}
	/**
	 * Formats the absolute clear amount with two decimals and zero padding to a minimum width of
	 * three; the result always has at least four characters, so the padding never applies.
	 * Example: -1234.5 becomes "1234.50", and 0.005 rounds half up to "0.01".
	 */
	public String getAmt() {
		return String.format("%1$03.2f",this.getClear_amount().abs());
	}
	/**
	 * The date is not stored: each call asks PbUtil.getCurrDate() afresh, so the value is the date
	 * of the call, not the date the voucher was made.
	 */
	@Override
	public String getChangeDate() {
		return PbUtil.getCurrDate();
	}
	/**
	 * The change type is the constant "1" for every voucher.
	 */
	@Override
	public String getChangeType() {
		return "1";
	}
	@Override
	public String getPageNo() {
		return null;
	}
	@Override
	public String getPayAcctBank() {
		return this.getPay_account_bank();
	}
	/**
	 * Fetches the bankAccountDAO bean and queries by pay_account_no alone, passing null for the
	 * other two arguments. It returns that account's bank code, or an empty string when no account
	 * matches. The lookup runs on every call, so each read goes through the DAO again.
	 */
	@Override
	public String getPayAcctCode() {
		BankAccountDao accountDao = (BankAccountDao)StaticApplication.getBean("bankAccountDAO");
		BankAccount account = accountDao.queryAccountByAccountNo(null, pay_account_no, null);
		if(account!=null){
			return account.getBank_code();
		}
		return "";
	}
	@Override
	public String getPayAcctName() {
		return this.getPay_account_name();
	}
	@Override
	public String getPayAcctNo() {
		return this.getPay_account_no();
	}
	@Override
	public String getPayeeAcctBank() {
		return this.getPayee_account_bank();
	}
	/**
	 * No payee bank number is carried: this returns an empty string, while
	 * getPayee_account_bank_no returns null.
	 */
	@Override
	public String getPayeeAcctBankNo() {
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
	/**
	 * Fixed summary text for every voucher of this type, meaning an internal clearing transfer.
	 */
	@Override
	public String getPaySummaryName() {
		return "内部清算转账";
	}
	/**
	 * The transaction id and agent_business_no are the same field: setTransId writes it and
	 * getTransId reads it.
	 */
	@Override
	public String getTransId() {
		return this.getAgent_business_no();
	}
	/**
	 * The voucher number is the voucher code, which getCode also returns.
	 */
	@Override
	public String getVouNo() {
		return this.getPay_in_clear_voucher_code();
	}
	/**
	 * The voucher type code is fixed to "9999" for every instance.
	 */
	@Override
	public String getVtCode() {
		return "9999";
	}
	public long getAdjust_type_id() {
		
		return 0;
	}
	/**
	 * Bill view of clear_amount; setAmount writes the same field, so getAmt reflects either
	 * setter.
	 */
	public BigDecimal getAmount() {
		return this.clear_amount;
	}
	public BizType getBizType() {
		return null;
	}
	public String getCode() {
		
		return this.pay_in_clear_voucher_code;
	}
	/**
	 * Creator id and name are kept by BizObjectSupport, unlike create_date, which is a field of
	 * this class.
	 */
	public long getCreate_user_id() {
		return super.getCreate_user_id();
	}
	public String getCreate_user_name() {
		return super.getCreate_user_name();
	}
	/**
	 * The bill id and pay_in_clear_voucher_id are one value; setId writes the same field.
	 */
	public long getId() {
		return this.pay_in_clear_voucher_id;
	}
    /**
     * Field access by name through PropertyUtil with this voucher as target; exceptions from
     * PropertyUtil propagate.
     */
    public Object getProperty(String fieldName) throws Exception {
    	return PropertyUtil.getProperty(this, fieldName);
    }
    public Class<?> getPropertyType(String fieldName) throws Exception{
        return PropertyUtil.getPropertyType(this, fieldName);
    }
	public long getRcid() {
		return 0;
	}
	public long getTask_id() {
		return 0;
	}
	public long getTop_org_id() {
		return 0;
	}
	public void setAdjust_type_id(long adjustType) {
		
		
	}
	public void setAmount(BigDecimal amount) {
		this.clear_amount=amount;
		
	}
	public void setAuditRemark(String auditRemark) {
	    
		
	}
	public void setCode(String billCode) {
		this.pay_in_clear_voucher_code=billCode;
		
	}
	public void setCreate_user_id(long userId) {
		super.setCreate_user_id(userId);
	}
	public void setCreate_user_name(String userName) {
		 super.setCreate_user_name(userName);
	}
	public void setId(long billid) {
		this.pay_in_clear_voucher_id = billid;
		
	}
	public void setProperty(String fieldName, Object value) throws Exception{
        PropertyUtil.setProperty(this, fieldName, value);
    }
	public void setRcid(long rcid) {
		
	}
	public void setTask_id(long taskId) {
		
	}
	public void setTop_org_id(long rgId) {
		
	}
	
	public String getBankTransId() {
		
		return null;
	}
	/**
	 * 交易业务编号
	 */
	public String getBusinessNo() {
		
		return null;
	}
	public String getFapAbc() {
		
		return null;
	}
	public String getPay_bank_no() {
		
		return null;
	}
	public String getStrStatus() {
		
		return null;
	}
	public String getTellerCode() {
		
		return null;
	}
	public String getVerifyOperator() {
		
		return null;
	}
	public String getVtDate() {
		return null;
	}
	public String getWhereObj() {
		return null;
	}
	public String getWriteOffStatus() {
		return null;
	}
	public void setBankTransId(String bankTransId) {
		
	}
	public void setBusinessNo(String businessNo) {
		
	}
	public void setStrStatus(String status) {
		
	}
	public void setTellerCode(String tellerCode) {
		
	}
	/**
	 * Writes agent_business_no, which getTransId and getAgent_business_no read back.
	 */
	public void setTransId(String transId) {
		this.agent_business_no=transId;
		
	}
	public String getUserCode() {
		
		return this.userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode=userCode;
		
	}
	@Override
	public void setVt_code(String vt_code) {
		
	}
	/**
	 * Appends to the shared details list; the bound on T only limits callers to Billable subtypes.
	 */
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
	public String getPayeraddr() {
		
		return null;
	}
	@Override
	public String getBatchreq_date() {
		
		return null;
	}
	@Override
	public String getPayee_account_bank_no() {
		return null;
	}
	@Override
	public String getCheckNo() {
		
		return null;
	}
	/**
	 * Returns 0 boxed as an Integer, never null.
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
