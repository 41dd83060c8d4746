/*
 * Holds one clearing voucher and its detail lines, and lets bill, print, confirm and workflow code
 * read it through their own accessor names. Id, code, amount and year accessors are aliases that
 * all read and write the same voucher fields or the fields kept in AccountSupport. Several getters
 * do not read a stored field but derive message values each time they are called: payer and payee
 * accounts, a formatted amount, a same-bank flag, the payee bank number, summary text and a padded
 * dictate number. These derivations depend on the trade type and on the clear, agent and advance
 * account fields inherited from AccountSupport, so those fields must be set before the getters are
 * called. Base data given to the voucher is also passed on to every detail, and the network
 * service used to find bank addresses is looked up once and shared by all instances.
 */
package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.common.model.Account;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.Printable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.common.model.BankAccount;
import grp.pt.pb.common.model.BanknetzDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.ListUtils;
import grp.pt.util.PropertyUtil;
import grp.pt.util.StringUtil;
import grp.pt.workflow.IDetailVoucher;
import grp.pt.workflow.IMainVoucher;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * 清算凭证表业务bean
 * 
 */
public class PayClearVoucher extends AccountSupport implements Confirmable,
		Printable, IVoucher, IMainVoucher {
	/**
	 * 序列化id
	 */
	private static final long serialVersionUID = -8947345513138959203L;

	private String pay_entrust_date;


	/**
	 * 数据库ID
	 */
	private long pay_clear_voucher_id;
	/**
	 * 凭证号
	 */
	private String pay_clear_voucher_code;

	public String getPay_entrust_date() {
		return pay_entrust_date;

	}

	public void setPay_entrust_date(String pay_entrust_date) {
		this.pay_entrust_date = pay_entrust_date;
	}

	/**
	 * 支付金额
	 */
	private BigDecimal pay_amount = BigDecimal.ZERO;

	public BigDecimal getAdvance_amount() {
		return advance_amount;
	}

	public void setAdvance_amount(BigDecimal advance_amount) {
		this.advance_amount = advance_amount;
	}

	/**
	 * 预清算金额
	 */
	private BigDecimal advance_amount = BigDecimal.ZERO;
	/**
	 * 零星支付金额
	 */
	private BigDecimal XPayAmt;
	/**
	 * 是否发送联行 0未发，1已发
	 */
	public int clear_send_flag;

	public int getClear_send_flag() {
		return clear_send_flag;
	}

	public void setClear_send_flag(int clear_send_flag) {
		this.clear_send_flag = clear_send_flag;
	}

	/**
	 * Public with a default of 0, so callers can read or write it directly as well as through the
	 * getter and setter below.
	 */
	public int inner_flag = 0;

	public int getInner_flag() {
		return inner_flag;
	}

	public void setInner_flag(int innerFlag) {
		inner_flag = innerFlag;
	}

	
	public BigDecimal getXPayAmt() {
		return XPayAmt;
	}

	public void setXPayAmt(BigDecimal xPayAmt) {
		XPayAmt = xPayAmt;
	}
	/**
	 * 年度
	 */
	private int year = -1;
	/**
	 * 标志是否合并清算
	 */
	private int is_grouped = 0;
	/**
	 * 打印次数
	 */
	private int print_num;
	/**
	 * 打印日期
	 */
	private Timestamp print_date;
	/**
	 * 打印人ID
	 */
	private long print_user_id;

	/**
	 * Reads the year kept in AccountSupport, the same value getSetYear returns and setSetYear
	 * writes, not the private year field declared in this class.
	 */
	public int getYear() {
		return super.getYear();
	}

	/**
	 * 内内转
	 */
	private String in_clear_flag = "0";
	/**
	 * 当前省内还是外省 0为当前省内，1为其他省，-1为未知
	 */
	private int is_pbc;

	

	/**
	 * The setter stores this field, but getVirtual_pay_type_code below derives its result from the
	 * pay type code instead of reading it.
	 */
	private String virtual_pay_type_code;

	private String tips_file_name;

	private int rh_send_flag;

	private int tips_send_flag;

	private String tips_pay_errcode;

	private int tips_pay_result;

	public String getIn_clear_flag() {
		return in_clear_flag;
	}

	public void setIn_clear_flag(String inClearFlag) {
		in_clear_flag = inClearFlag;
	}

	

	public void setVirtual_pay_type_code(String virtual_pay_type_code) {
		this.virtual_pay_type_code = virtual_pay_type_code;
	}

	public int getRh_send_flag() {
		return rh_send_flag;
	}

	public void setRh_send_flag(int rh_send_flag) {
		this.rh_send_flag = rh_send_flag;
	}

	public int getTips_send_flag() {
		return tips_send_flag;
	}

	public void setTips_send_flag(int tips_send_flag) {
		this.tips_send_flag = tips_send_flag;
	}

	public String getTips_pay_errcode() {
		return tips_pay_errcode;
	}

	public void setTips_pay_errcode(String tipsPayErrcode) {
		tips_pay_errcode = tipsPayErrcode;
	}

	/**
	 * 一本账类型
	 */
	private int budget_type = 1;
	/**
	 * 授权支付 动态分配额度标志
	 */
	private String trim_sign;

	private String orivou_date;

	private String ori_code;

	private String ori_trano;
	/**
	 * 转账对方行地址
	 */
	private String clear_account_bank_addr;

	/**
	 * 预清算是否转为清算标志
	 */
	private int advance_clear_flag;

	public int getAdvance_clear_flag() {
		return advance_clear_flag;
	}

	public void setAdvance_clear_flag(int advance_clear_flag) {
		this.advance_clear_flag = advance_clear_flag;
	}

	/**
	 * 明细
	 */
	private List<Billable> details = new ArrayList<Billable>();

	/**
	 * 支付标志
	 */
	private int pay_flag;

	/**
	 * 实际支付日期
	 */
	private Timestamp pay_date;
	/**
	 * 财政清算日期
	 */
	private Timestamp clear_date;
	
	/**
	 * 确认日期
	 */
	private Timestamp confirm_date;
	/**
	 * 支付发送行号
	 */
	private String pay_snd_bnk_no;
	/**
	 * 支付资金归属机构
	 */
	private String money_corp_code;
	/**
	 * 是否已发送给财政
	 * 
	 */
	private int is_sendFin;
	/**
	 * 紧急标志
	 */
	private int urgent_flag;

	private String urgent_flag_name;
	/**
	 * 退回原因
	 */
	private String return_reason;
	/**
	 * 电子招投标
	 */
	private String fapAbc;

	

	public Timestamp getPay_date() {
		return pay_date;
	}

	public void setPay_date(Timestamp payDate) {
		pay_date = payDate;
	}

	public int getPay_flag() {
		return pay_flag;
	}

	public void setPay_flag(int payFlag) {
		pay_flag = payFlag;
	}

	public int getUrgent_flag() {
		return urgent_flag;
	}

	public void setUrgent_flag(int urgentFlag) {
		urgent_flag = urgentFlag;
	}

	public String getUrgent_flag_name() {
		return urgent_flag_name;
	}

	public void setUrgent_flag_name(String urgentFlagName) {
		urgent_flag_name = urgentFlagName;
	}

	/**
	 * 用途
	 */
	private String addWord;

	/**
	 * 设定用途字段
	 */
	public void setAddWord(String addWord) {
		this.addWord = addWord;
	}

	/**
	 * 按支付方式返回用途字段
	 */
	public String getAddWord() {
		// The result depends only on the pay type code, not on the value stored by setAddWord. If
		// the code starts with the configured direct-pay prefix, the first fixed text is returned,
		// and any other code gets the second. For example, with a prefix of "1" a code of "11"
		// takes the first branch. A null pay type code makes startsWith throw a
		// NullPointerException.
		String pa_pay_type_code = PbParameters
				.getStringParameter("pb.directpaytypecode");
		String ptc = getPay_type_code();
		if (ptc.startsWith(pa_pay_type_code)) {
			return "黑龙江财政直接支付清算资金";
		} else {
			return "黑龙江财政授权支付清算资金";
		}
	}

	public String getReturn_reason() {
		return return_reason;
	}

	public void setReturn_reason(String returnReason) {
		return_reason = returnReason;
	}

	/**
	 * 真实转账账户
	 */
	private TransRealAccount transRealAccount = null;

	public String getMoney_corp_code() {
		return money_corp_code;
	}

	public void setMoney_corp_code(String moneyCorpCode) {
		money_corp_code = moneyCorpCode;
	}

	public String getPay_snd_bnk_no() {
		return pay_snd_bnk_no;
	}

	public void setPay_snd_bnk_no(String paySndBnkNo) {
		pay_snd_bnk_no = paySndBnkNo;
	}

	/**
	 * 获得数据库ID
	 */
	public long getPay_clear_voucher_id() {
		return pay_clear_voucher_id;
	}

	/**
	 * 设置数据库ID
	 */
	public void setPay_clear_voucher_id(long payClearVoucherId) {
		this.pay_clear_voucher_id = payClearVoucherId;
	}

	/**
	 * 获得凭证号
	 */
	public String getPay_clear_voucher_code() {
		return pay_clear_voucher_code;
	}

	/**
	 * 设置凭证号
	 */
	public void setPay_clear_voucher_code(String payClearVoucherCode) {
		this.pay_clear_voucher_code = payClearVoucherCode;
	}

	/**
	 * 获得支付金额
	 */
	public BigDecimal getPay_amount() {
		return pay_amount;
	}

	/**
	 * 设置支付金额
	 */
	public void setPay_amount(BigDecimal payAmount) {
		this.pay_amount = payAmount;
	}

	public int getPrint_num() {
		return print_num;
	}

	public void setPrint_num(int printNum) {
		this.print_num = printNum;
	}

	public Timestamp getPrint_date() {
		return print_date;
	}

	public void setPrint_date(Timestamp printDate) {
		this.print_date = printDate;
	}

	public List<Billable> getDetails() {
		return details;
	}

	public void setDetails(List<Billable> details) {
		this.details = details;
	}

	/**
	 * Clearing vouchers report no adjust type, and setAdjustType below ignores its argument, so
	 * this always returns 0.
	 */
	public long getAdjustType() {
		return 0;
	}

	public long getBill_type_id() {
		return super.getBill_type_id();
	}

	public long getBiz_type_id() {
		return super.getBiz_type_id();
	}

	/**
	 * getCode and getId are aliases for the voucher code and database id. setCode and setId write
	 * the same two fields, so bill-level and voucher-level accessors always agree.
	 */
	public String getCode() {
		return this.pay_clear_voucher_code;
	}

	public Timestamp getCreate_date() {
		return super.getCreate_date();
	}

	public long getCreate_user_id() {
		return super.getCreate_user_id();
	}

	public String getCreate_user_name() {
		return super.getCreate_user_name();
	}

	public long getId() {
		return this.pay_clear_voucher_id;
	}
	
	public int getTips_pay_result() {
		return tips_pay_result;
	}

	public void setTips_pay_result(int tips_pay_result) {
		this.tips_pay_result = tips_pay_result;
	}

	/**
	 * Reflective access by field name through PropertyUtil, so it reaches the same getters and
	 * setters that callers use directly.
	 */
	public Object getProperty(String fieldName) throws Exception {
		return PropertyUtil.getProperty(this, fieldName);
	}

	public Class<?> getPropertyType(String fieldName) throws Exception {
		return PropertyUtil.getPropertyType(this, fieldName);
	}

	public int getSetYear() {
		return super.getYear();
	}

	public void setAdjustType(long adjustType) {

	}

	public void setBill_type_id(long billTypeId) {

		super.setBill_type_id(billTypeId);
	}

	public void setBiz_type_id(long bizTypeId) {
		super.setBiz_type_id(bizTypeId);
	}

	public void setCode(String billCode) {
		this.pay_clear_voucher_code = billCode;
	}

	public void setCreate_date(Timestamp creatDate) {
		super.setCreate_date(creatDate);
	}

	public void setCreate_user_id(long userId) {
		super.setCreate_user_id(userId);
	}

	public void setCreate_user_name(String userName) {
		super.setCreate_user_name(userName);
	}

	public void setId(long billid) {
		this.pay_clear_voucher_id = billid;
	}

	public void setSetYear(int year) {
		super.setYear(year);
	}

	public void setProperty(String fieldName, Object value) throws Exception {
		PropertyUtil.setProperty(this, fieldName, value);
	}

	/**
	 * A null details list counts as 0 details instead of throwing.
	 */
	public int detailSize() {
		return details == null ? 0 : details.size();
	}

	/**
	 * Alias for pay_amount, which starts as BigDecimal.ZERO rather than null.
	 */
	public BigDecimal getAmount() {
		return this.pay_amount;
	}

	public void setAmount(BigDecimal amount) {
		this.pay_amount = amount;
	}

	public Timestamp getClear_date() {
		return clear_date;
	}
	public void setClear_date(Timestamp clear_date) {
		this.clear_date = clear_date;
	}

	public Timestamp getConfirm_date() {
		return confirm_date;
	}

	public void setConfirm_date(Timestamp confirm_date) {
		this.confirm_date = confirm_date;
	}

	/**
	 * For Account values, the bank id is copied onto this voucher when the element code is
	 * clear_account or agent_account, compared case-insensitively. Then the base class stores the
	 * value, and the same element and value are passed to every detail so the lines match the
	 * header. The element code must not be null, because equalsIgnoreCase is called on it.
	 */
	public void setBaseData(Element element, ElementDTO value) {
		String eleCode = element.getEle_code();
		if (value instanceof Account) {
			Account account = (Account) value;
			if (eleCode.equalsIgnoreCase("clear_account")) {
				super.setClear_bank_id(account.getBank_id());
			}

			if (eleCode.equalsIgnoreCase("agent_account")) {
				super.setAgent_bank_id(account.getBank_id());
			}

		}
		
		super.setBaseData(element, value);
		if (details != null && details.size() > 0) {
			for (Billable detail : details) {
				detail.setBaseData(element, value);
			}
		}
	}
	@Override
	public void validate(BizType bizType) {
		// The base checks run first. After that, both account numbers must be non-empty, and a
		// missing one raises a RuntimeException with its own message.
		super.validate(bizType);
		if (StringUtil.isEmpty(getClear_account_no()))
			throw new RuntimeException("清算账户不可为空！");
		if (StringUtil.isEmpty(getAgent_account_no()))
			throw new RuntimeException("划款账户不可为空！");
	}

	/**
	 * Clearing vouchers carry no plan or budget id, so this and getBudgetId return 0.
	 */
	public long getPlanId() {
		
		return 0;
	}

	public long getBudgetId() {
		
		return 0;
	}

	/**
	 * The paying bank is the bank of the agent account.
	 */
	public long getPay_bank_id() {
		return super.getAgent_bank_id();
	}

	/**
	 * 设置审核批注。
	 */
	public void setAuditRemark(String auditRemark) {
		setAudit_remark(auditRemark);
	}

	// 汇兑行号
	private String pay_send_bankno;

	public void setPay_send_bankno(String pay_send_bankno) {
		this.pay_send_bankno = pay_send_bankno;
	}

	public String getPay_send_bankno() {
		return pay_send_bankno;
	}

	public int getIs_sendFin() {
		return is_sendFin;
	}

	public void setIs_sendFin(int is_sendFin) {
		this.is_sendFin = is_sendFin;
	}
	/**
	 * 按交易类型获取真实转账账号。
	 */
	public TransRealAccount getTransRealAccount() {

		// Each call builds a new TransRealAccount and replaces the stored one, so the result
		// always reflects the current trade type and account fields. Type 31 pays from the clear
		// account to the agent account. Type 33 pays from the agent account to the clear account
		// and is the only type that also fills the payee bank. Types 32 and 92 pay from the agent
		// account to the advance account, and types 34 and 91 pay the other way. Any other type
		// leaves the new object unfilled.
		transRealAccount = new TransRealAccount();
		if (this.getTrade_type() == 31) {
			transRealAccount.setTransPayAccountName(getClear_account_name());
			transRealAccount.setTransPayAccountNo(getClear_account_no());
			transRealAccount.setTransPayeeAccountName(getAgent_account_name());
			transRealAccount.setTransPayeeAccountNo(getAgent_account_no());
		} else if (this.getTrade_type() == 33) {
			transRealAccount.setTransPayAccountName(getAgent_account_name());
			transRealAccount.setTransPayAccountNo(getAgent_account_no());
			transRealAccount.setTransPayeeAccountName(getClear_account_name());
			transRealAccount.setTransPayeeAccountNo(getClear_account_no());
			transRealAccount.setTransPayeeAccountBank(getClear_bank_name());

		} else if (this.getTrade_type() == 32 || this.getTrade_type() == 92) {
			
			transRealAccount.setTransPayAccountName(getAgent_account_name());
			transRealAccount.setTransPayAccountNo(getAgent_account_no());
			transRealAccount.setTransPayeeAccountName(getAdvance_account_name());
			transRealAccount.setTransPayeeAccountNo(getAdvance_account_no());
		} else if (this.getTrade_type() == 34 || this.getTrade_type() == 91) {
			transRealAccount.setTransPayAccountName(getAdvance_account_name());
			transRealAccount.setTransPayAccountNo(getAdvance_account_no());
			transRealAccount.setTransPayeeAccountName(getAgent_account_name());
			transRealAccount.setTransPayeeAccountNo(getAgent_account_no());
		}
		return transRealAccount;
	}

	// 财政行政区划编码
	public String getAdmdivCode() {
		return this.getAdmdiv_code();
	}

	// 转账金额
	public String getAmt() {
		String amt = null;
		// Types 91 and 92 use the advance amount, and all other types use the pay amount. The sign
		// is dropped, and the value is formatted with two decimals, so -1234.5 becomes "1234.50"
		// and 0.5 becomes "0.50". A null amount throws when abs is called.
		if (this.getTrade_type() == 91 || this.getTrade_type() == 92) {
			amt = String.format("%1$03.2f", this.getAdvance_amount().abs());
		} else {
			amt = String.format("%1$03.2f", this.getPay_amount().abs());
		}
		return amt;
	}

	// 是否同行
	public String getChangeType() {
		// Types 31 and 33 follow the same-bank flag: "1" when it is 1 and "0" otherwise. Types 32,
		// 34, 91 and 92 always give "1". Any other type returns the flag as text, so a flag of 2
		// gives "2".
		if (33 == this.getTrade_type()
				|| 31 == this.getTrade_type()) {
			if (1 == this.getIs_samebank_clear()) {
				// 本行清算
				return "1";
			} else {
				// 非本行清算
				return "0";
			}
		} else if (34 == this.getTrade_type()
				|| 32 == this.getTrade_type() || this.getTrade_type()==92||this.getTrade_type()==91) {
			// 预清算单
			return "1";
		} else {
			return String.valueOf(this.getIs_samebank_clear());
		}
	}

	// 变动发生日期
	public String getChangeDate() {
		// Read on every call, so two calls on either side of midnight can return different dates.
		return PbUtil.getCurrDate();
	}

	// 分页页码
	public String getPageNo() {
		// Clearing messages are sent as a single page.
		return "1";
	}

	// 支出功能编码
	public String getPayAcctCode() {
		return this.getPay_account_code();
	}

	// 实际支付账户名称
	public String getPayAcctName() {
		// The payer name and number below come from a newly built TransRealAccount, so they follow
		// the trade type rules of getTransRealAccount.
		return this.getTransRealAccount().getTransPayAccountName();
	}

	// 实际支付账号
	public String getPayAcctNo() {
		return this.getTransRealAccount().getTransPayAccountNo();
	}

	// 用途
	public String getPaySummaryName() {
		// A null summary is replaced with "无". If an agency name is present, it is placed in front
		// with a full-width colon. The whole text is then passed to PbUtil.getAcurateLenString
		// with a length of 40.
		if (getAgency_name() == null) {
			return PbUtil.getAcurateLenString(
					getPay_summary_name() == null ? "无" : getPay_summary_name(), 40);
		}
		return PbUtil
				.getAcurateLenString(
						getAgency_name()
								+ "："
								+ (getPay_summary_name() == null ? "无"
								: getPay_summary_name()), 40);
	}

	// 实际收款人开户银行
	public String getPayeeAcctBank() {
		// Only trade type 33 fills the payee bank in getTransRealAccount.
		return this.getTransRealAccount().getTransPayeeAccountBank();
	}

	// 实际收款人开户行编号
	public String getPayeeAcctBankNo() {
		// No bank number is needed when getChangeType gives "1". For example, types 32, 34, 91 and
		// 92 always return "" here.
		if ("1".equals(getChangeType())) {
			return "";
		}
		try {
			// Type 31 looks up the agent account under account type "6", and type 33 looks up the
			// clear account under type "4". Any other type that gets this far throws. The catch
			// below turns every failure, including this one and a null lookup result, into one
			// generic RuntimeException.
			if (31 == this.getTrade_type()) {
				BankAccount ba = StaticApplication.getBankAccountService().getAccountByAccountNo("6",
						this.getAgent_account_no(), null);
				return ba.getBank_no();
			} else if (33 == this.getTrade_type()) {
				BankAccount ba = StaticApplication.getBankAccountService().getAccountByAccountNo("4",
						this.getClear_account_no(), null);
				return ba.getBank_no();
			} else {
				throw new RuntimeException("不支持此转账类型" + this.getTrade_type()
						+ "的操作！");
			}
		} catch (Exception e) {
			throw new RuntimeException("获取银行行号失败！");
		}
	}

	// 实际收款人户名
	public String getPayeeAcctName() {
		return this.getTransRealAccount().getTransPayeeAccountName();
	}

	// 实际收款人账号
	public String getPayeeAcctNo() {
		return this.getTransRealAccount().getTransPayeeAccountNo();
	}
	
	public String getStr_voucher_id() {
        // Falls back to the numeric database id as text when no string id has been set.
        if(StringUtil.isEmpty(super.getStr_voucher_id())){
            return String.valueOf(this.getId());
        }
        return super.getStr_voucher_id();
    }

	// 额度id
	public String getTransId() {
		// Reads agent_business_no, the same field that setTransId writes.
		return this.getAgent_business_no();
	}

	// 凭证号
	public String getVouNo() {
		return this.getPay_clear_voucher_code();
	}

	public String getVtCode() {
		return this.getVt_code();
	}

	/**
	 * @return 一本账类型
	 */
	public int getBudget_type() {
		return budget_type;
	}

	/**
	 * 设置 一本账类型
	 */
	public void setBudget_type(int budget_type) {
		this.budget_type = budget_type;
	}

	/**
	 * @return 授权支付 动态分配额度标志
	 */
	public String getTrim_sign() {
		return trim_sign;
	}

	/**
	 * 设置 授权支付 动态分配额度标志
	 */
	public void setTrim_sign(String trim_sign) {
		this.trim_sign = trim_sign;
	}

	/**
	 * @return 原交易流水号
	 */
	public String getOri_trano() {
		return ori_trano;
	}

	/**
	 * @param 设置原交易流水号
	 */
	public void setOri_trano(String oriTrano) {
		ori_trano = oriTrano;
	}

	/**
	 * @return 原交易日期
	 */
	public String getOrivou_date() {
		return orivou_date;
	}

	/**
	 * @param 设置原交易日期
	 */
	public void setOrivou_date(String orivouDate) {
		orivou_date = orivouDate;
	}

	/**
	 * @return 原交易凭证号
	 */
	public String getOri_code() {
		return ori_code;

	}

	/**
	 * @param 设置原交易凭证号
	 */
	public void setOri_code(String oriCode) {
		ori_code = oriCode;
	}

	private String tips_pack_no;

	private String tips_tra_no;

	public void setTips_pack_no(String tips_pack_no) {
		this.tips_pack_no = tips_pack_no;
	}

	public String getTips_pack_no() {
		return tips_pack_no;
	}

	public String getTips_tra_no() {
		return tips_tra_no;
	}

	public void setTips_tra_no(String tipsTraNo) {
		tips_tra_no = tipsTraNo;
	}

	private String pay_dictate_no;
	private String pay_msg_no;

	/**
	 * @return the pay_dictate_no, left-padded with zeros to 8 bytes
	 */
	public String getPay_dictate_no() {
		// Shorter values are left-padded with zeros up to 8 bytes, for example "123" becomes
		// "00000123". Values of 8 or more bytes, and null, are returned unchanged. Length is
		// counted in bytes of the platform default charset, so multi-byte characters get less
		// padding.
		if (pay_dictate_no != null
				&& pay_dictate_no.getBytes().length < 8) {
			StringBuffer payno = new StringBuffer();
			for (int i = 0; i < 8 - pay_dictate_no.getBytes().length; i++) {
				payno.append("0");
			}

			return payno.append(pay_dictate_no).toString();
		}
		return pay_dictate_no;
	}

	/**
	 * @param pay_dictate_no
	 *            the pay_dictate_no to set
	 */
	public void setPay_dictate_no(String payDictateNo) {
		pay_dictate_no = payDictateNo;
	}

	/**
	 * @return the pay_msg_no
	 */
	public String getPay_msg_no() {
		return pay_msg_no;
	}

	/**
	 * @param pay_msg_no
	 *            the pay_msg_no to set
	 */
	public void setPay_msg_no(String payMsgNo) {
		pay_msg_no = payMsgNo;
	}

	public long getPrint_user_id() {
		return print_user_id;
	}

	public void setPrint_user_id(long print_user_id) {
		this.print_user_id = print_user_id;
	}

	/**
	 * 转账对方行地址
	 * 
	 */
	public String getClear_account_bank_addr() {
		return clear_account_bank_addr;
	}

	/**
	 * @param clear_account_bank_addr
	 */
	public void setClear_account_bank_addr(String clear_account_bank_addr) {
		this.clear_account_bank_addr = clear_account_bank_addr;
	}

	@Override
	public String getPayAcctBank() {
		return this.getPay_account_bank();
	}

	@Override
	public <T extends Billable> void addDetail(T detail) {
		// Appends to the list returned by getDetails, so it fails if setDetails(null) was called
		// earlier.
		this.details.add(detail);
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
    public void setTransId(String transId) {
        agent_business_no = transId;
    }

	public String getFapAbc() {
		return fapAbc;
	}

	public String getVirtual_pay_type_code() {
		if ("01".equals(getPay_type_code())) {
			return "11";
		}
		return "12";
	}

	@Override
	public long getBill_id() {
		return 0;
	}
	
	@Override
	public List<? extends IDetailVoucher> getDetail() {
		// Returns a new list holding the same detail objects, so adding to or removing from it
		// does not change details. The raw cast does not check element types, so any element that
		// is not a PayRequest only fails when a caller uses it as one.
		List<Billable> list = this.getDetails();
		List<PayRequest> detailList = new ArrayList<PayRequest>();
		detailList.addAll((List) list);
		return detailList;
	}

	@Override
	public boolean isDetailVoucherGoWorkFlow() {
		return true;
	}

	@Override
	public IMainVoucher clone() {
		// On CloneNotSupportedException the stack trace is printed and null is returned, so
		// callers must handle a null result.
		IMainVoucher vouClone = null;
		try {
			vouClone = (IMainVoucher) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return vouClone;
	}
	
	/**
	 * Does nothing, so detail lines have to be set through setDetails or addDetail.
	 */
	public void setDetail(List<? extends IDetailVoucher> detail) {
	}

	public String getTips_file_name() {
		return tips_file_name;
	}

	public void setTips_file_name(String tipsFileName) {
		tips_file_name = tipsFileName;
	}

	// 收款人开户银行地址
	public String getPayeraddr() {
		// Returns the clear account bank address, the same field as getClear_account_bank_addr.
		return this.clear_account_bank_addr;
	}

	/**
	 * @return the is_pbc
	 */
	public int getIs_pbc() {
		return is_pbc;
	}

	/**
	 * @param is_pbc
	 *            the is_pbc to set
	 */
	public void setIs_pbc(int is_pbc) {
		this.is_pbc = is_pbc;
	}

	public String getBatchreq_date() {
		return null;
	}

	public int getIs_grouped() {
		return is_grouped;
	}

	public void setIs_grouped(int is_grouped) {
		this.is_grouped = is_grouped;
	}
	/**
	 * A static field shared by every voucher instance. It is filled on first use and reused by all
	 * later calls.
	 */
	private static INetworkService netWorkService = null;

	/**
	 * Looks up the bean by name from BeanFactoryUtil the first time it is needed, then returns the
	 * cached instance.
	 */
	private INetworkService getNetWorkService() {
		if (netWorkService != null)
			return netWorkService;
		netWorkService = (INetworkService) BeanFactoryUtil.getBean("pb.common.impl.NetworkService");
		return netWorkService;
	}

     @Override
    public String getAgent_account_bank_address() {
        // A blank address is looked up from the agent account number, and the first matching
        // bank's address is used. It is then stored in the base class, so later calls skip the
        // lookup. An empty result raises a PbException that names the account.
        if(StringUtil.isBlank(super.getAgent_account_bank_address())){
            List<BanknetzDTO> banks=this.getNetWorkService().getBankByAccount(this.getAgent_account_no());
            if(ListUtils.isEmpty(banks)){
                throw new PbException("无法找到代理银行划款账户["+this.getAgent_account_no()+"]银行地址!");
            }
            String agent_account_bank_address=banks.get(0).getAddress();
            super.setAgent_account_bank_address(agent_account_bank_address);
        }
        return super.getAgent_account_bank_address();
    }

	/**
	 * @return the isDetailTrade
	 */
	public Integer getIsDetailTrade() {
		// Clearing vouchers always report 0 here and in getPayType.
		return 0;
	}

	/**
	 * @return the payType
	 */
	public int getPayType() {
		return 0;
	}

	/**
	 * A new voucher starts with status "14" and the not-sent description until a setter replaces
	 * them.
	 */
	private String pb_voucher_status = "14";
	private String pb_voucher_status_des = "本方未发送";
	private String pb_voucher_status_err;
	
	private String fin_voucher_status_des = "本方未发送";
	private String fin_voucher_status_err;
	
	
	/**
	 * @return the pb_voucher_status
	 */
	public String getPb_voucher_status() {
		return pb_voucher_status;
	}
	/**
	 * @param pb_voucher_status the pb_voucher_status to set
	 */
	public void setPb_voucher_status(String pb_voucher_status) {
		this.pb_voucher_status = pb_voucher_status;
	}
	/**
	 * @return the pb_voucher_status_des
	 */
	public String getPb_voucher_status_des() {
		return pb_voucher_status_des;
	}
	/**
	 * @param pb_voucher_status_des the pb_voucher_status_des to set
	 */
	public void setPb_voucher_status_des(String pb_voucher_status_des) {
		this.pb_voucher_status_des = pb_voucher_status_des;
	}
	/**
	 * @return the pb_voucher_status_err
	 */
	public String getPb_voucher_status_err() {
		return pb_voucher_status_err;
	}
	/**
	 * @param pb_voucher_status_err the pb_voucher_status_err to set
	 */
	public void setPb_voucher_status_err(String pb_voucher_status_err) {
		this.pb_voucher_status_err = pb_voucher_status_err;
	}
	/**
	 * @return the fin_voucher_status_des
	 */
	public String getFin_voucher_status_des() {
		return fin_voucher_status_des;
	}
	/**
	 * @param fin_voucher_status_des the fin_voucher_status_des to set
	 */
	public void setFin_voucher_status_des(String fin_voucher_status_des) {
		this.fin_voucher_status_des = fin_voucher_status_des;
	}
	/**
	 * @return the fin_voucher_status_err
	 */
	public String getFin_voucher_status_err() {
		return fin_voucher_status_err;
	}
	/**
	 * @param fin_voucher_status_err the fin_voucher_status_err to set
	 */
	public void setFin_voucher_status_err(String fin_voucher_status_err) {
		this.fin_voucher_status_err = fin_voucher_status_err;
	}
	
	//自助通清算查询标志
	private int finclear_voucher_query_flag = 0;
	/**
	 * The self-service clearing query status starts at "13" with the same not-sent description,
	 * and its query flag starts at 0.
	 */
	private String finclear_voucher_status = "13";
	private String finclear_voucher_status_des = "本方未发送";
	private String finclear_voucher_status_err;
	

	/**
	 * @return the finclear_voucher_query_flag
	 */
	public int getFinclear_voucher_query_flag() {
		return finclear_voucher_query_flag;
	}
	/**
	 * @param clear_voucher_query_flag the finclear_voucher_query_flag to set
	 */
	public void setFinclear_voucher_query_flag(int clear_voucher_query_flag) {
		this.finclear_voucher_query_flag = clear_voucher_query_flag;
	}
	/**
	 * @return the finclear_voucher_status
	 */
	public String getFinclear_voucher_status() {
		return finclear_voucher_status;
	}
	/**
	 * @param clear_voucher_status the finclear_voucher_status to set
	 */
	public void setFinclear_voucher_status(String clear_voucher_status) {
		this.finclear_voucher_status = clear_voucher_status;
	}
	/**
	 * @return the finclear_voucher_status_des
	 */
	public String getFinclear_voucher_status_des() {
		return finclear_voucher_status_des;
	}
	/**
	 * @param clear_voucher_status_des the finclear_voucher_status_des to set
	 */
	public void setFinclear_voucher_status_des(String clear_voucher_status_des) {
		this.finclear_voucher_status_des = clear_voucher_status_des;
	}
	/**
	 * @return the finclear_voucher_status_err
	 */
	public String getFinclear_voucher_status_err() {
		return finclear_voucher_status_err;
	}
	/**
	 * @param clear_voucher_status_err the finclear_voucher_status_err to set
	 */
	public void setFinclear_voucher_status_err(String clear_voucher_status_err) {
		this.finclear_voucher_status_err = clear_voucher_status_err;
	}

}
