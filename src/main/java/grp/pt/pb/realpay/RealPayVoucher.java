/*
 * Holds one real-payment voucher as a mutable bean and exposes it through the Confirmable,
 * IVoucher and bill interfaces by mapping their getters and setters onto its own fields and those
 * inherited from AccountSupport. Most members only store values, but a few derive them. getAmt
 * formats the pay amount, getChangeType decides from configured parameters whether payee bank data
 * needs changing, and getPaySummaryName builds a length-fitted summary. The payer and payee
 * account getters go through getTransRealAccount, which builds a new account object on every call
 * and only for trade type 51. Detail lines are kept in a list that addDetail appends to and
 * setDetails can replace.
 */
package grp.pt.pb.realpay;

import grp.pt.bill.Billable;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.payment.TransRealAccount;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.NumberUtil;
import grp.pt.util.PropertyUtil;
import grp.pt.util.StringUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Several interface methods are answered with constants (plan and budget id 0, page number "1",
 * pay type 3) or null (payer bank, write-off status, payer address, batch request date), so
 * callers get no voucher-specific value from them.
 */
public class RealPayVoucher extends AccountSupport implements Confirmable, IVoucher
{
	/**
	 * Defaults to 0 until a caller sets a channel.
	 */
	private int transChannel=0;
	private String realpaysubacct;
	private String funcCode;
	private int runtimeFlag;
	private String accthost_seqid;
	private String add_word;
	
	public String getAccthost_seqid()
	{
		return accthost_seqid;
	}
	
	public void setAccthost_seqid(String accthostSeqid)
	{
		accthost_seqid = accthostSeqid;
	}
	
	public String getAdd_word()
	{
		return add_word;
	}
	
	public void setAdd_word(String add_word)
	{
		this.add_word = add_word;
	}
	
	@Override
	public String getFuncCode()
	{
		return funcCode;
	}
	
	@Override
	public void setFuncCode(String funcCode)
	{
		this.funcCode = funcCode;
	}
	
	@Override
	public int getRuntimeFlag()
	{
		return runtimeFlag;
	}
	
	@Override
	public void setRuntimeFlag(int runtimeFlag)
	{
		this.runtimeFlag = runtimeFlag;
	}
	
	public int getTransChannel()
	{
		return transChannel;
	}
	public void setTransChannel(int transChannel)
	{
		this.transChannel = transChannel;
	}
	
	/**
	 * Starts as the string "0" rather than null, so reading it before any set returns "0".
	 */
	private String fapAbc = "0";
	public void setFapAbc(String fapAbc)
	{
		this.fapAbc = fapAbc;
	}
	public String getFapAbc()
	{
		return fapAbc;
	}
	
	/**
	 * Starts as an empty string rather than null, so callers can use it without a null check.
	 */
	private String transReqId="";
	public String getTransReqId()
	{
		return transReqId;
	}
	public void setTransReqId(String transReqId)
	{
		this.transReqId = transReqId;
	}
	
	private String nodeno;
	public String getNodeno()
	{
		return nodeno;
	}
	
	public void setNodeno(String nodeno)
	{
		this.nodeno = nodeno;
	}
	
	private int cashTransFlag;
	
	
	public int getCashTransFlag()
	{
		return cashTransFlag;
	}
	
	public void setCashTransFlag(int cashTransFlag)
	{
		this.cashTransFlag = cashTransFlag;
	}
	
	/**
	 * Fixed so that objects of this class serialized earlier can still be read back after the
	 * class changes. Altering the number makes those stored forms fail to deserialize.
	 */
	private static final long serialVersionUID = 8540136708221837258L;
	/**
	 * getChangeType branches on this flag: 0 takes the bank-number prefix check, and any other
	 * value takes the empty-bank-number check.
	 */
	private int is_input=0;
	private String ori_payee_account_bank_no;
	private String return_reason;
	private long realpay_voucher_id;
	private String realpay_voucher_code;
	private long old_voucher_id;

	public int getIs_input() {
		return is_input;
	}

	public void setIs_input(int is_input) {
		this.is_input = is_input;
	}

	public String getOri_payee_account_bank_no()
	{
		return ori_payee_account_bank_no;
	}

	public void setOri_payee_account_bank_no(String ori_payee_account_bank_no)
	{
		this.ori_payee_account_bank_no = ori_payee_account_bank_no;
	}

	public String getPayee_account_bank_no()
	{
		return payee_account_bank_no;
	}

	public void setPayee_account_bank_no(String payee_account_bank_no)
	{
		this.payee_account_bank_no = payee_account_bank_no;
	}

	public long getPb_set_mode_id() {
		return pb_set_mode_id;
	}

	public void setPb_set_mode_id(long pb_set_mode_id) {
		this.pb_set_mode_id = pb_set_mode_id;
	}

	public String getPb_set_mode_code() {
		return pb_set_mode_code;
	}

	public void setPb_set_mode_code(String pb_set_mode_code) {
		this.pb_set_mode_code = pb_set_mode_code;
	}

	public String getPb_set_mode_name() {
		return pb_set_mode_name;
	}

	public String getReturn_reason() {
		return return_reason;
	}

	public void setReturn_reason(String return_reason) {
		this.return_reason = return_reason;
	}

	public void setPb_set_mode_name(String pb_set_mode_name) {
		this.pb_set_mode_name = pb_set_mode_name;
	}

	/**
	 * Both amounts start at zero so that getAmt and getAmount give a value on a freshly built
	 * voucher. setAmount and setPay_amount can replace pay_amount, including with null.
	 */
	private BigDecimal pay_amount = NumberUtil.BIG_DECIMAL_ZERO;
	private BigDecimal xPay_amount = NumberUtil.BIG_DECIMAL_ZERO;
	private BigDecimal refund_amount;
	private int manual_trans_flag;
	private String city_code;
	
	private Timestamp pay_date;
	private long print_num;
	private Timestamp print_date;
	private long print_user_id;
	private Timestamp confirm_date;
	
	private String ori_code;
	private String ori_vou_date;
	private Timestamp ori_pay_date;
	
	private String trano; 
	
	private String clear_acct_bank_name;
	
	private String payee_acct_bankflag;
	
	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public int getManual_trans_flag() {
		return manual_trans_flag;
	}

	public void setManual_trans_flag(int manual_trans_flag) {
		this.manual_trans_flag = manual_trans_flag;
	}


	/**
	 * Defaults to 1 until set otherwise.
	 */
	private int is_normal =1;		
	/**
	 * Public, so it can be written directly as well as through the setter. getPayeeAcctBankNo and
	 * getChangeType both read it.
	 */
	public String payee_account_bank_no;
	private int urgent_flag;
	
	private String urgent_flag_name;

	public int getUrgent_flag() {
		return urgent_flag;
	}

	public void setUrgent_flag(int urgent_flag) {
		this.urgent_flag = urgent_flag;
	}
	
	public String getUrgent_flag_name() {
		return urgent_flag_name;
	}

	public void setUrgent_flag_name(String urgent_flag_name) {
		this.urgent_flag_name = urgent_flag_name;
	}




	private long pb_set_mode_id;
	private String pb_set_mode_code;
	private String pb_set_mode_name;
	/**
	 * Overwritten with a new object on each getTransRealAccount call. The class otherwise only
	 * returns it.
	 */
	private TransRealAccount transRealAccount=null;
	public String bgt_subject_code;
	public String bgt_subject_name;
	
	private String realpay_business_type;
	
	private String zero_no_contract;
	
	public String getZero_no_contract() {
		return zero_no_contract;
	}

	public void setZero_no_contract(String zero_no_contract) {
		this.zero_no_contract = zero_no_contract;
	}

	public String getBgt_subject_code() {
		return bgt_subject_code;
	}

	public void setBgt_subject_code(String bgt_subject_code) {
		this.bgt_subject_code = bgt_subject_code;
	}

	public String getBgt_subject_name() {
		return bgt_subject_name;
	}

	public void setBgt_subject_name(String bgt_subject_name) {
		this.bgt_subject_name = bgt_subject_name;
	}
	
	public String getPayee_acct_bankflag() {
		return payee_acct_bankflag;
	}

	public void setPayee_acct_bankflag(String payee_acct_bankflag) {
		this.payee_acct_bankflag = payee_acct_bankflag;
	}
	
	
	public String getClear_acct_bank_name() {
		return clear_acct_bank_name;
	}

	public void setClear_acct_bank_name(String clear_acct_bank_name) {
		this.clear_acct_bank_name = clear_acct_bank_name;
	}
	
	public String getTrano() {
		return trano;
	}

	public void setTrano(String trano) {
		this.trano = trano;
	}
	
	public String getOri_vou_date() {
		return ori_vou_date;
	}

	public void setOri_vou_date(String ori_vou_date) {
		this.ori_vou_date = ori_vou_date;
	}
	
	public String getOri_code() {
		return ori_code;
	}

	public void setOri_code(String ori_code) {
		this.ori_code = ori_code;
	}

  /**
   * Starts as an empty list. setDetails can swap in another list, or null, which detailSize
   * tolerates but addDetail does not.
   */
  private List<Billable> details = new ArrayList<Billable>();
  
  private Timestamp blRefundTime;
  private String bl_voucher_Status;
  private long blLoadTime;
  private int blReqPayOperation;
	private String payUser_code;
	private String payUser_name;
	private String ori_payee_account_bank;
	
	  
  /**
   * Returns the same field as getRealpay_voucher_id, so the bill id and the voucher id are always
   * identical.
   */
  @Override
  public long getId()
  {
    return realpay_voucher_id;
  }

  /**
   * Looks the named property up on this object through PropertyUtil, so the name must match one of
   * this bean's accessible properties.
   */
  @Override
  public Object getProperty(String fieldName)
    throws Exception
  {
    return PropertyUtil.getProperty(this, fieldName);
  }

  @Override
  public Class<?> getPropertyType(String fieldName)
    throws Exception
  {
    return PropertyUtil.getPropertyType(this, fieldName);
  }

  /**
   * Reads the same field that setAmount and setPay_amount write.
   */
  @Override
  public BigDecimal getAmount()
  {
    return getPay_amount();
  }

  @Override
  public String getCode()
  {
    return getRealpay_voucher_code();
  }

  /**
   * Writes pay_amount directly, which means getAmt and getPay_amount see the new value
   * immediately.
   */
  @Override
  public void setAmount( BigDecimal amount )
  {
    this.pay_amount = amount;
  }

  /**
   * Stores the bill code as the voucher code, and getCode and getVouNo then return it.
   */
  @Override
  public void setCode( String billCode )
  {
    this.setRealpay_voucher_code(billCode);
  }

  /**
   * Shares realpay_voucher_id with setRealpay_voucher_id, so whichever setter runs last wins.
   */
  @Override
  public void setId( long billid )
  {
    this.realpay_voucher_id = billid;
  }

  @Override
  public void setProperty( String fieldName, Object value )
    throws Exception
  {
    PropertyUtil.setProperty(this, fieldName, value);
  }

  /**
   * Appends to whatever list is current. The list must be non-null, so after setDetails(null) this
   * call fails.
   */
  @Override
  public <T extends Billable> void addDetail( T detail )
  {
    this.details.add(detail);
  }

  /**
   * Reports 0 when the list was replaced by null, rather than failing like addDetail would.
   */
  @Override
  public int detailSize()
  {
    return (this.details == null) ? 0 : this.details.size();
  }
  
  /**
   * Returns the live list, not a copy, so changes made by the caller show up in this voucher.
   */
  @Override
  public List<Billable> getDetails()
  {
    return this.details;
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

	public long getOld_voucher_id() {
		return old_voucher_id;
	}

	public void setOld_voucher_id(long old_voucher_id) {
		this.old_voucher_id = old_voucher_id;
	}

	public BigDecimal getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(BigDecimal pay_amount) {
		this.pay_amount = pay_amount;
	}

	public Timestamp getPay_date() {
		return pay_date;
	}

	public void setPay_date(Timestamp pay_date) {
		this.pay_date = pay_date;
	}

	public long getPrint_num() {
		return print_num;
	}

	public void setPrint_num(long print_num) {
		this.print_num = print_num;
	}

	public Timestamp getPrint_date() {
		return print_date;
	}

	public void setPrint_date(Timestamp print_date) {
		this.print_date = print_date;
	}

	public void setDetails(List<Billable> details) {
		this.details = details;
	}
	
	  public RealPayVoucher()
  {
  }

	public Timestamp getConfirm_date() {
		return confirm_date;
	}

	public void setConfirm_date(Timestamp confirm_date) {
		this.confirm_date = confirm_date;
	}

	@Override
	public long getPlanId() {
		return 0;
	}

	@Override
	public long getBudgetId() {
		return 0;
	}

	/**
	 * The clearing bank id is taken from the pay bank id held by the superclass, because this
	 * voucher keeps no separate clearing bank field.
	 */
	@Override
	public long getClear_bank_id() {
		return super.getPay_bank_id();
	}

	/**
	 * Routes the interface's audit remark into the inherited audit_remark field.
	 */
	@Override
	public void setAuditRemark(String remark) {
		 this.setAudit_remark(remark);
	}

	
	public void setxPay_amount(BigDecimal xPay_amount) {
		this.xPay_amount = xPay_amount;
	}

	public BigDecimal getxPay_amount() {
		return xPay_amount;
	}
	
	public int getBusiness_type()
	{
		return business_type;
	}

	public void setBusiness_type(int business_type)
	{
		this.business_type = business_type;
	}
	
	private int business_type;

	public int getIs_normal() {
		return is_normal;
	}

	public void setIs_normal(int is_normal) {
		this.is_normal = is_normal;
	}
	
	public void setPrint_user_id(long print_user_id) {
		this.print_user_id = print_user_id;
	}

	public long getPrint_user_id() {
		return print_user_id;
	}

	public void setOri_pay_date(Timestamp ori_pay_date) {
		this.ori_pay_date = ori_pay_date;
	}

	public Timestamp getOri_pay_date() {
		return ori_pay_date;
	}

	/**
	 * Each call builds a fresh TransRealAccount, so repeated calls never share state. The four
	 * payer and payee getters each call it once, which means one voucher read creates up to four
	 * objects.
	 */
	public TransRealAccount getTransRealAccount()
	{
		transRealAccount=new TransRealAccount();
		// Only trade type 51 fills in an account object. Every other trade type gets null, which
		// sends callers to the voucher's own fields.
		if(51==this.getTrade_type())//和接受单位记账
		{
		// Copies payer name and number and payee name, number and bank from this voucher. A change
		// made to the voucher after this call is not reflected in an object already returned.
		transRealAccount.setTransPayAccountName(this.getPay_account_name());
		transRealAccount.setTransPayAccountNo(this.getPay_account_no());
		transRealAccount.setTransPayeeAccountName(this.getPayee_account_name());
		transRealAccount.setTransPayeeAccountNo(this.getPayee_account_no());
		transRealAccount.setTransPayeeAccountBank(this.getPayee_account_bank());
		
		return transRealAccount;
		}else
		{
			return null;
		}
	}

	@Override
	public String getAdmdivCode() 
	{
		return this.getAdmdiv_code();
	}

	/**
	 * Formats the absolute pay amount with two decimals; for example -1234.5 becomes "1234.50" and
	 * 0.5 becomes "0.50". The pay amount must be non-null here.
	 */
	@Override
	public String getAmt() 
	{
		return String.format("%1$03.2f", this.getPay_amount().abs());
	}

	/**
	 * Returns the current date from PbUtil on every call, so it reflects when it is asked rather
	 * than any date stored on the voucher.
	 */
	@Override
	public String getChangeDate() 
	{
		return PbUtil.getCurrDate();
	}


	/**
	 * Returns "1" when the payee bank needs no change and "0" otherwise. The checks run in order:
	 * an empty bank name, then a name keyword match, then a test that depends on is_input.
	 */
	@Override
	public String getChangeType() 
	{
		
		//获取行名称的变换方式
		if(StringUtil.isEmpty(this.getPayee_account_bank()))
		{
			//无收款人开户行信息不变更
			return "1";
		}
		// Reads the configured keyword list on every call and splits it on the literal '|', which
		// has to be escaped because split takes a regular expression. The parameter must be
		// non-null.
		String bankNameStr = PbParameters.getStringParameter("pb.bankName");
		String[] bankNames = bankNameStr.split("\\|");
		// The first keyword found anywhere in the payee bank name ends the check with "1", and the
		// bank number is then never looked at.
		for(String bName:bankNames)
		{
			if(this.getPayee_account_bank().contains(bName))
			{
				//含有关键词，表明收款人开户行信息是最新的
				return "1";
			}
		}
		// For an is_input of 0 the payee bank number must be non-null. If the number is "1025..."
		// and the configured prefix is "102", the result is "1".
		String bankNO = PbParameters.getStringParameter("pb.bankType");
		if(this.getIs_input() == 0)
		{
			//行执行下来的收款开户行号，判断行号开头跟PbParameters.getStringParameter("pb.bankType")是否一样
			if(this.getPayee_account_bank_no().startsWith(bankNO))
			{
				//行号开头一样,表是全
				return "1";
			}
			//否则，只能全联行号信息。凭证没有行号信息
		}else
		{
			//手工录入金额，检查行名称，匹配结果前边已判断
			//检查行号是否已填，未填则属于全联行信息
			if(StringUtil.isEmpty(this.getPayee_account_bank_no()))
			{
				// A manually entered voucher with no payee bank number returns "1". A manual
				// voucher that has a number, or a non-manual one whose number has a different
				// prefix, falls through to "0".
				return "1";
			}
		}
		return "0";
	}

	@Override
	public String getPageNo() 
	{
		return "1";
	}

	/**
	 * Unlike the name and number getters, the account code always comes from the inherited field
	 * and never from getTransRealAccount.
	 */
	@Override
	public String getPayAcctCode() 
	{
		return this.getPay_account_code();
	}

	/**
	 * The payer and payee account getters below read through getTransRealAccount(), and fall back
	 * to this voucher's own account fields when it returns null.
	 */
	@Override
	public String getPayAcctName() 
	{
		TransRealAccount account = this.getTransRealAccount();
		return account == null ? this.getPay_account_name() : account.getTransPayAccountName();
	}

	@Override
	public String getPayAcctNo() 
	{
		TransRealAccount account = this.getTransRealAccount();
		return account == null ? this.getPay_account_no() : account.getTransPayAccountNo();
	}

	/**
	 * When there is no agency name the summary alone is used; otherwise the agency name, a
	 * full-width colon and the summary are joined. A null summary is replaced by "无", and the
	 * result goes through PbUtil.getAcurateLenString with length 40.
	 */
	@Override
	public String getPaySummaryName() 
	{
		if (this.getAgency_name() == null)
		{
			return PbUtil.getAcurateLenString(this.getPay_summary_name()==null?"无":this.getPay_summary_name(), 40);
		}
		else
		{
			return PbUtil.getAcurateLenString(this.getAgency_name()+"："+(this.getPay_summary_name()==null?"无":this.getPay_summary_name()), 40);
		}
	}

	@Override
	public String getPayeeAcctBank() 
	{
		TransRealAccount account = this.getTransRealAccount();
		return account == null ? this.getPayee_account_bank() : account.getTransPayeeAccountBank();
	}
	
	/**
	 * Reads the public payee_account_bank_no field and is not affected by getTransRealAccount.
	 */
	@Override
	public String getPayeeAcctBankNo() 
	{
	  return this.getPayee_account_bank_no();
	}

	@Override
	public String getPayeeAcctName() 
	{
		TransRealAccount account = this.getTransRealAccount();
		return account == null ? this.getPayee_account_name() : account.getTransPayeeAccountName();
	}

	@Override
	public String getPayeeAcctNo() 
	{
		TransRealAccount account = this.getTransRealAccount();
		return account == null ? this.getPayee_account_no() : account.getTransPayeeAccountNo();
	}

	/**
	 * The transaction id is stored in the inherited agent_business_no field, which setTransId
	 * writes directly.
	 */
	@Override
	public String getTransId() 
	{
	  return this.getAgent_business_no();
	}

	/**
	 * Returns the voucher code via getCode, so it changes whenever setCode or
	 * setRealpay_voucher_code runs.
	 */
	@Override
	public String getVouNo() 
	{
		return this.getCode();
	}

	@Override
	public String getVtCode() 
	{
		return this.getVt_code();
	}


	@Override
	public String getPayAcctBank()
	{
		return null;
	}

	/**
	 * The voucher-type date is the inherited vou_date string, returned as stored.
	 */
	@Override
	public String getVtDate()
	{
		return this.getVou_date();
	}

	@Override
	public String getWriteOffStatus()
	{
		return null;
	}

	@Override
	public void setTransId(String refer)
	{
	    this.agent_business_no = refer;
	}

	public BigDecimal getRefund_amount() {
		return refund_amount;
	}

	public void setRefund_amount(BigDecimal refundAmount) {
		refund_amount = refundAmount;
	}

	@Override
	public String getPayeraddr()
	{
		return null;
	}

	public String getRealpay_business_type() {
		return realpay_business_type;
	}

	public void setRealpay_business_type(String realpayBusinessType) {
		realpay_business_type = realpayBusinessType;
	}
	@Override
	public String getBatchreq_date()
	{
		return null;
	}

	public String getPayUser_code()
	{
		return payUser_code;
	}

	public void setPayUser_code(String payUserCode)
	{
		payUser_code = payUserCode;
	}

	public String getPayUser_name()
	{
		return payUser_name;
	}

	public void setPayUser_name(String payUserName)
	{
		payUser_name = payUserName;
	}
	public int getBlReqPayOperation()
	{
		return blReqPayOperation;
	}

	public void setBlReqPayOperation(int blReqPayOperation)
	{
		this.blReqPayOperation = blReqPayOperation;
	}

	public long getBlLoadTime()
	{
		return blLoadTime;
	}

	public void setBlLoadTime(long blLoadTime)
	{
		this.blLoadTime = blLoadTime;
	}

	public String getBl_voucher_Status()
	{
		return bl_voucher_Status;
	}

	public void setBl_voucher_Status(String bl_voucher_Status)
	{
		this.bl_voucher_Status = bl_voucher_Status;
	}

	public Timestamp getBlRefundTime()
	{
		return blRefundTime;
	}

	public void setBlRefundTime(Timestamp blRefundTime)
	{
		this.blRefundTime = blRefundTime;
	}
	
	@Override
	public Integer getIsDetailTrade()
	{
		// 默认非明细交易
		return 0;
	}
	
	/**
	 * Always 3 for this voucher class, whatever its field values.
	 */
	@Override
	public int getPayType()
	{
		return 3;
	}

	/**
	 * Kept apart from payee_account_bank, so setting one leaves the other unchanged.
	 */
	@Override
	public String getOri_payee_account_bank() {
		return ori_payee_account_bank;
	}

	@Override
	public void setOri_payee_account_bank(String ori_payee_account_bank) {
		this.ori_payee_account_bank = ori_payee_account_bank;		
	}
}
