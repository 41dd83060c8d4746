/*
 * Holds one payment voucher as a mutable bean: mostly fields with accessor pairs, plus account,
 * trade type and audit data inherited through AccountSupport. Several interface methods are
 * renaming adapters: getId and setId over pay_voucher_id, getCode and getVouNo over
 * pay_voucher_code, and getAmount over pay_amount. getPayAcctName, getPayAcctNo, getPayAcctBank
 * and their three payee counterparts all go through getTransRealAccount. That method rebuilds the
 * account mapping from the trade type on every call and throws for trade types it has no branch
 * for. getChangeType and getPayType derive codes from PbParameters settings read at call time.
 * setBaseData applies each element value to the voucher and then to every entry of the details
 * list.
 */
package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.bill.BizType;
import grp.pt.common.model.Account;
import grp.pt.common.model.Element;
import grp.pt.common.model.ElementDTO;
import grp.pt.pb.common.Confirmable;
import grp.pt.pb.common.Printable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.PropertyUtil;
import grp.pt.util.StringUtil;
import grp.pt.workflow.IDetailVoucher;
import grp.pt.workflow.IMainVoucher;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Declaring Cloneable is what lets Object.clone, when super.clone in clone below reaches it, copy
 * the instance instead of throwing CloneNotSupportedException.
 */
public class PayVoucher extends AccountSupport  implements Confirmable,Printable,Cloneable,IVoucher,IMainVoucher{
	/**
	 * Only matters for Java serialization; changing it makes instances serialized under the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = -4709428702101578145L;
	/** 手续费金额 */
	public BigDecimal poundage_amount = BigDecimal.ZERO;
	/** 清算账户银行名称 */
	public String clear_acct_bank_name;
	/** 转移 支付 状态 */
	private int trans_pay_status;

	/**
	 * The value stored here is not what getTransRealAccount returns: that getter builds a fresh
	 * TransRealAccount from the current trade type and overwrites this field on every call.
	 */
	public void setTransRealAccount(TransRealAccount transRealAccount) {
		this.transRealAccount = transRealAccount;
	}

	/** 退款流水号 */
	private String refundSerialNo;

	public BigDecimal getPoundage_amount() {
		return poundage_amount;
	}

	public void setPoundage_amount(BigDecimal poundage_amount) {
		this.poundage_amount = poundage_amount;
	}

	public int getTrans_pay_status() {
		return trans_pay_status;
	}

	public void setTrans_pay_status(int trans_pay_status) {
		this.trans_pay_status = trans_pay_status;
	}

	public String getRefundSerialNo() {
		return refundSerialNo;
	}

	public void setRefundSerialNo(String refundSerialNo) {
		this.refundSerialNo = refundSerialNo;
	}

	/** 反馈状态 */
	private int fin_feedback_status = -1;
	/** 转移人工转帐标记 */
	private int manual_trans_flag;

	public int getFin_feedback_status() {
		return fin_feedback_status;
	}

	public void setFin_feedback_status(int fin_feedback_status) {
		this.fin_feedback_status = fin_feedback_status;
	}

	public int getManual_trans_flag() {
		return manual_trans_flag;
	}

	public void setManual_trans_flag(int manual_trans_flag) {
		this.manual_trans_flag = manual_trans_flag;
	}

	@Override
	public int getYear() {
		return super.getYear();
	}



	/**
	 * Public and also exposed as getId and setId, so writing the field directly or calling setId
	 * changes the same identifier.
	 */
	public long pay_voucher_id;

	/**
	 * Shared with getCode, setCode and getVouNo; all of them read or write this one field.
	 */
	public String pay_voucher_code;

	/**
	 * Starts at zero rather than null so getAmt can call abs on a new voucher. setPay_amount and
	 * setAmount can both replace it, including with null, after which getAmt throws a
	 * NullPointerException.
	 */
	public BigDecimal pay_amount=BigDecimal.ZERO;

	private int print_num;
	private int business_type;
	private int bankbusinesstype;
	private Timestamp print_date;
	private long print_user_id;
	private int accountfailure_flag; //是否需要账户生效确认
	private int is_pdf_load;   //凭证附件是否已加载的标志

	public int getIs_pdf_load() {
		return is_pdf_load;
	}

	public void setIs_pdf_load(int is_pdf_load) {
		this.is_pdf_load = is_pdf_load;
	}

	private String XId;
	private BigDecimal XPayAmt = BigDecimal.ZERO;
	private BigDecimal XInputAmt;
	private String XPayeeAcctBankName;//手工凭证xml解析，对公到个人时携带
	private String XPayeeAcctNo;
	private String XPayeeAcctName;

	/**
	 * Writing this through setRefund_type also overwrites refundstr_type, so the two stay in step
	 * unless setRefundstr_type is called afterwards.
	 */
	private int refund_type;

	private String ori_pay_voucher_code; //原支付凭证编码

	private String ori_payvoucher_code;

	private String ori_refReq_code; //原退款申请凭证编码

	private BigDecimal pay_refund_amount = BigDecimal.ZERO; //退款金额

	private Timestamp pay_refund_date; //退款日期

	private String fund_deal_mode_code; // 资金处理方式编码

	private String fund_deal_mode_name; // 资金处理方式名称

	private String business_type_code; //业务类型编码

	private String batch_no; //批次号


	private String batchreq_date;

	private String batchreq_no;

	private int is_onlyreq;

	private int is_import;

	public Timestamp getPay_refund_date() {
		return pay_refund_date;
	}

	public void setPay_refund_date(Timestamp pay_refund_date) {
		this.pay_refund_date = pay_refund_date;
	}

	/**
	 * 是否为网银轧差付款
	 */
	public int is_net_deal = 0;

	public int getIs_net_deal() {
		return is_net_deal;
	}

	public void setIs_net_deal(int is_net_deal) {
		this.is_net_deal = is_net_deal;
	}

	private int batchreq_num; //批量凭证明细笔数

	private String batchreq_time;//批量业务申请时间

	private int batchreq_status=0; //批量凭证处理状态

	/**
	 * Written by setTransRealAccount but replaced by getTransRealAccount on each call, so it only
	 * holds the mapping built by the most recent getter call.
	 */
	private TransRealAccount transRealAccount = null;

	private int writeoff_flag = 0;		//冲销和要求退回标志

	private String return_reason;		//要求退款的原因,当原因不为空时  表示为要求退回的凭证

	private String zero_no_contract;    //无合同零余额签证

	private String pb_set_mode_code; //结算方式代码

	/**上次结算方式**/
	private String pb_set_mode_code_last;

	public String getPb_set_mode_code_last() {
		return pb_set_mode_code_last;
	}

	public void setPb_set_mode_code_last(String pb_set_mode_code_last) {
		this.pb_set_mode_code_last = pb_set_mode_code_last;
	}

	private String pb_set_mode_name; //结算方式名称

	private int pb_set_mode_id =0; //结算方式ID

	private int write_off_status;  //冲销基础支付状态

	private String write_off_describe; //冲销备注

	private String nodeno;

	private String pay_clear_voucher_code;

	private String ori_pay_clear_voucher_code;

	private String pay_in_clear_voucher_code;

	private long pay_in_clear_voucher_id; //收入清算凭证id

	private int elimination_clear_flag; // 销账标志 0.没销账 1.已销账

	private String identity_no;  //身份证号

	private String ori_voucher_code;

	private Timestamp clear_date; //账务日期

	/**
	 * Boxed with a zero default; unlike the primitive ids, its setter accepts null, so callers
	 * that unbox the getter result must allow for that.
	 */
	private Long pay_clear_voucher_id = 0l;

	private Integer clear_flag = 0; //账务标志

	public Long pay_daily_id = 0l;

	private String add_word ;

	private String audit_user_code;

	private String acess_auth_group_code;

	private int is_accept;

	public String getAudit_user_code() {
		return audit_user_code;
	}

	public void setAudit_user_code(String audit_user_code) {
		this.audit_user_code = audit_user_code;
	}

	/** 是否自动转账 */
	private int is_auto_trans = 0;
	/** 放款核心记账跟踪码 */
	private String accthost_seqid;

	public int getIs_accept() {
		return is_accept;
	}

	public void setIs_accept(int is_accept) {
		this.is_accept = is_accept;
	}

	public String getAcess_auth_group_code() {
		return acess_auth_group_code;
	}

	public void setAcess_auth_group_code(String acess_auth_group_code) {
		this.acess_auth_group_code = acess_auth_group_code;
	}

	public Long getPay_daily_id() {
		return pay_daily_id;
	}

	public void setPay_daily_id(Long pay_daily_id) {
		this.pay_daily_id = pay_daily_id;
	}

	public void setAdd_word(String add_word) {
		this.add_word = add_word;
	}

	public String getAdd_word() {
		return add_word;
	}

	public String getAccthost_seqid() {
		return accthost_seqid;
	}

	public void setAccthost_seqid(String accthost_seqid) {
		this.accthost_seqid = accthost_seqid;
	}

	/**
	 * Kept as a string defaulting to "0", unlike the int flags around it; the setter writes it
	 * through its capitalised name.
	 */
	private String Reconciliation_flag = "0"; //对账状态
	public long pay_account_note_id;

	public String getReconciliation_flag() {
		return Reconciliation_flag;
	}

	public void setReconciliation_flag(String reconciliation_flag) {
		Reconciliation_flag = reconciliation_flag;
	}

	public String getOri_voucher_code() {
		return ori_voucher_code;
	}

	public void setOri_voucher_code(String ori_voucher_code) {
		this.ori_voucher_code = ori_voucher_code;
	}

	public String getIdentity_no() {
		return identity_no;
	}

	public void setIdentity_no(String identity_no) {
		this.identity_no = identity_no;
	}

	public int getElimination_clear_flag() {
		return elimination_clear_flag;
	}

	public void setElimination_clear_flag(int elimination_clear_flag) {
		this.elimination_clear_flag = elimination_clear_flag;
	}

	public long getPay_in_clear_voucher_id() {
		return pay_in_clear_voucher_id;
	}

	public void setPay_in_clear_voucher_id(long pay_in_clear_voucher_id) {
		this.pay_in_clear_voucher_id = pay_in_clear_voucher_id;
	}

	public String getPay_in_clear_voucher_code() {
		return pay_in_clear_voucher_code;
	}

	public void setPay_in_clear_voucher_code(String pay_in_clear_voucher_code) {
		this.pay_in_clear_voucher_code = pay_in_clear_voucher_code;
	}

	@Override
	public String getOri_pay_clear_voucher_code() {
		return ori_pay_clear_voucher_code;
	}

	@Override
	public void setOri_pay_clear_voucher_code(String ori_pay_clear_voucher_code) {
		this.ori_pay_clear_voucher_code = ori_pay_clear_voucher_code;
	}

	@Override
	public String getNodeno() {
		return nodeno;
	}

	@Override
	public void setNodeno(String nodeno) {
		this.nodeno = nodeno;
	}

	private int repayment_flag = 0; //补付标志 (销零标志)
	/**
	 * Both request ids start as empty strings rather than null, so a new voucher returns "" from
	 * getEbank_reqId and getTransReqId.
	 */
	private String ebank_reqId = "";
	private String transReqId = "";
	private String drawType;
	/**
	 * fapAbc and recvAcctType default to "0" and transChannel to 0; each is returned unchanged
	 * until its setter replaces it.
	 */
	private String fapAbc = "0";
	private String recvAcctType = "0";
	private int transChannel = 0;
	private int runtimeFlag;
	/**
	 * Read back through getCashTransFlag, which reports 2 while this is zero or negative, so the
	 * default 0 is never returned as is.
	 */
	private int cashTransFlag;
	/**
	 * settleType, writeoffVouNo and writeoffVouSeqNo carry fixed string defaults that their
	 * getters return until a setter overwrites them.
	 */
	private String settleType = "08";
	private String writeoffVouNo = "12";
	private String writeoffVouSeqNo = "00";
	private String writeoffTlId;
	private String payeraddr; //付款人开户国库名称 （k396 报文）
	private String city_code;      //所在地 区划代码  k395 和 k396 会用到
	private String funcCode;   //功能代码
	private String presrv1;
	private String voucherType;
	private String cash_no;
	private String finAcct;
	/**
	 * Defaults to true; only its accessor pair reads or writes it in this class.
	 */
	private boolean validateName = true;
	private String contrname;
	private String teller_code;
	private String vochbatchno;
	private String taxayer_id;    //纳税人识别号
	private String tax_bill_no;    //税票号码
	private String tax_org_code;    //征收机关代码
	private int import_flag = 0;
	/**
	 * These budget and fund fields have package access, so other classes in grp.pt.pb.payment can
	 * read and write them directly as well as through the accessors.
	 */
	String cntrl_spcl_fund_bdgtdocno;  //同K395 的控制专项资金预算文号
	String local_sepr_bdgtdocno;	//同K395 的地方分级预算文号
	String acct_warrntcode;
	String bdgt_subjcode;
	String fund_src;
	String spcl_type_name;
	String spcl_type_code;
	private long blLoadTime;
	private String paypwd;
	private String billissuedate; //票据签发日
	private String abis_account_no; //abis账号

	private String payercontno; //付款人合同号
	private String rcveraddr;   //收款人开户国库名称

	private String request_type;

	/** 交易代码 */
	private String trans_code;

	/** 前置交易日期 */
	private String front_date;

	/** 前置交易时间 */
	private String front_time;

	public String batchpay_voucher_code; //批量支付凭证编码

	public long batchpay_voucher_id; //主键
	private String business_type_name;

	public int getImport_flag() {
		return import_flag;
	}

	public void setImport_flag(int import_flag) {
		this.import_flag = import_flag;
	}

	public String getTaxayer_id() {
		return taxayer_id;
	}

	public void setTaxayer_id(String taxayer_id) {
		this.taxayer_id = taxayer_id;
	}

	public String getTax_bill_no() {
		return tax_bill_no;
	}

	public void setTax_bill_no(String tax_bill_no) {
		this.tax_bill_no = tax_bill_no;
	}

	public String getTax_org_code() {
		return tax_org_code;
	}

	public void setTax_org_code(String tax_org_code) {
		this.tax_org_code = tax_org_code;
	}

	public String getCntrl_spcl_fund_bdgtdocno() {
		return cntrl_spcl_fund_bdgtdocno;
	}

	public void setCntrl_spcl_fund_bdgtdocno(String cntrl_spcl_fund_bdgtdocno) {
		this.cntrl_spcl_fund_bdgtdocno = cntrl_spcl_fund_bdgtdocno;
	}

	public String getLocal_sepr_bdgtdocno() {
		return local_sepr_bdgtdocno;
	}

	public void setLocal_sepr_bdgtdocno(String local_sepr_bdgtdocno) {
		this.local_sepr_bdgtdocno = local_sepr_bdgtdocno;
	}

	public String getAcct_warrntcode() {
		return acct_warrntcode;
	}

	public void setAcct_warrntcode(String acct_warrntcode) {
		this.acct_warrntcode = acct_warrntcode;
	}

	public String getBdgt_subjcode() {
		return bdgt_subjcode;
	}

	public void setBdgt_subjcode(String bdgt_subjcode) {
		this.bdgt_subjcode = bdgt_subjcode;
	}

	public String getFund_src() {
		return fund_src;
	}

	public void setFund_src(String fund_src) {
		this.fund_src = fund_src;
	}

	public String getSpcl_type_name() {
		return spcl_type_name;
	}

	public void setSpcl_type_name(String spcl_type_name) {
		this.spcl_type_name = spcl_type_name;
	}

	public String getSpcl_type_code() {
		return spcl_type_code;
	}

	public void setSpcl_type_code(String spcl_type_code) {
		this.spcl_type_code = spcl_type_code;
	}

	public long getBlLoadTime() {
		return blLoadTime;
	}

	public void setBlLoadTime(long blLoadTime) {
		this.blLoadTime = blLoadTime;
	}

	public String getPaypwd() {
		return paypwd;
	}

	public void setPaypwd(String paypwd) {
		this.paypwd = paypwd;
	}

	public String getVochbatchno() {
		return vochbatchno;
	}

	public void setVochbatchno(String vochbatchno) {
		this.vochbatchno = vochbatchno;
	}

	public String getContrname() {
		return contrname;
	}

	public void setContrname(String contrname) {
		this.contrname = contrname;
	}

	@Override
	public String getFuncCode() {
		return funcCode;
	}

	@Override
	public void setFuncCode(String funcCode) {
		this.funcCode = funcCode;
	}

	@Override
	public String getCity_code() {
		return city_code;
	}

	@Override
	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	@Override
	public String getPayeraddr() {
		return payeraddr;
	}

	public void setPayeraddr(String payeraddr) {
		this.payeraddr = payeraddr;
	}

	public String getPayercontno() {
		return payercontno;
	}

	public void setPayercontno(String payercontno) {
		this.payercontno = payercontno;
	}

	public String getRcveraddr() {
		return rcveraddr;
	}

	public void setRcveraddr(String rcveraddr) {
		this.rcveraddr = rcveraddr;
	}

	@Override
	public void setRequest_type(String request_type) {
		this.request_type = request_type;
	}

	@Override
	public String getRequest_type() {
		return request_type;
	}

	@Override
	public void setTrans_code(String trans_code) {
		this.trans_code = trans_code;
	}

	@Override
	public String getTrans_code() {
		return trans_code;
	}

	public void setFront_date(String front_date) {
		this.front_date = front_date;
	}

	public String getFront_date() {
		return front_date;
	}

	public void setFront_time(String front_time) {
		this.front_time = front_time;
	}

	public String getFront_time() {
		return front_time;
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

	public void setPb_set_mode_name(String pb_set_mode_name) {
		this.pb_set_mode_name = pb_set_mode_name;
	}

	public int getPb_set_mode_id() {
		return pb_set_mode_id;
	}

	public void setPb_set_mode_id(int pb_set_mode_id) {
		this.pb_set_mode_id = pb_set_mode_id;
	}

	public String getZero_no_contract() {
		return zero_no_contract;
	}

	public void setZero_no_contract(String zero_no_contract) {
		this.zero_no_contract = zero_no_contract;
	}

	public String getReturn_reason() {
		return return_reason;
	}

	public void setReturn_reason(String return_reason) {
		this.return_reason = return_reason;
	}

	public int getWriteoff_flag() {
		return writeoff_flag;
	}

	public void setWriteoff_flag(int writeoff_flag) {
		this.writeoff_flag = writeoff_flag;
	}

	public String getBatch_no() {
		return batch_no;
	}

	public void setBatch_no(String batch_no) {
		this.batch_no = batch_no;
	}

	public int getBatchreq_status() {
		return batchreq_status;
	}

	public void setBatchreq_status(int batchreq_status) {
		this.batchreq_status = batchreq_status;
	}

	public int getBatchreq_num() {
		return batchreq_num;
	}

	public void setBatchreq_num(int batchreq_num) {
		this.batchreq_num = batchreq_num;
	}

	public String getBatchreq_time() {
		return batchreq_time;
	}

	public void setBatchreq_time(String batchreq_time) {
		this.batchreq_time = batchreq_time;
	}

	public String getFund_deal_mode_code() {
		return fund_deal_mode_code;
	}

	public void setFund_deal_mode_code(String fund_deal_mode_code) {
		this.fund_deal_mode_code = fund_deal_mode_code;
	}

	public String getFund_deal_mode_name() {
		return fund_deal_mode_name;
	}

	public void setFund_deal_mode_name(String fund_deal_mode_name) {
		this.fund_deal_mode_name = fund_deal_mode_name;
	}

	public String getBusiness_type_code() {
		return business_type_code;
	}

	public void setBusiness_type_code(String business_type_code) {
		this.business_type_code = business_type_code;
	}

	public String getBusiness_type_name() {
		return business_type_name;
	}

	public void setBusiness_type_name(String business_type_name) {
		this.business_type_name = business_type_name;
	}

	private String accreditRank;

	public String getAccreditRank() {
		return accreditRank;
	}

	public void setAccreditRank(String accreditRank) {
		this.accreditRank = accreditRank;
	}

	public String getMajorUserCode_pwd() {

		return majorUserCode_pwd;
	}

	public void setMajorUserCode_pwd(String majorUserCode_pwd) {
		this.majorUserCode_pwd = majorUserCode_pwd;
	}



	private String majorUserCode_pwd;

	private String majorUserCode;

	public String getMajorUserCode() {
		return majorUserCode;
	}

	public void setMajorUserCode(String majorUserCode) {
		this.majorUserCode = majorUserCode;
	}

	private String userCode; //用户编码

	@Override
	public String getUserCode() {
		return userCode;
	}

	@Override
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	private String tellerCode;

	@Override
	public String getTellerCode() {
		return tellerCode;
	}

	@Override
	public void setTellerCode(String tellerCode) {
		this.tellerCode = tellerCode;
	}

	private String whereObj; //当前处于绑定流程的哪个结点

	@Override
	public String getWhereObj() {
		return whereObj;
	}

	@Override
	public void setWhereObj(String whereObj) {
		this.whereObj = whereObj;
	}

	public String getXId() {
		return XId;
	}

	public void setXId(String id) {
		XId = id;
	}

	public BigDecimal getXPayAmt() {
		return XPayAmt;
	}

	public void setXPayAmt(BigDecimal payAmt) {
		XPayAmt = payAmt;
	}

	public BigDecimal getXInputAmt() {
		return XInputAmt;
	}

	public void setXInputAmt(BigDecimal inputAmt) {
		XInputAmt = inputAmt;
	}

	public String getXPayeeAcctBankName() {
		return XPayeeAcctBankName;
	}

	public void setXPayeeAcctBankName(String payeeAcctBankName) {
		XPayeeAcctBankName = payeeAcctBankName;
	}

	public String getXPayeeAcctNo() {
		return XPayeeAcctNo;
	}

	public void setXPayeeAcctNo(String payeeAcctNo) {
		XPayeeAcctNo = payeeAcctNo;
	}

	public String getXPayeeAcctName() {
		return XPayeeAcctName;
	}

	public void setXPayeeAcctName(String payeeAcctName) {
		XPayeeAcctName = payeeAcctName;
	}

	public long getPrint_user_id() {
		return print_user_id;
	}

	public void setPrint_user_id(long print_user_id) {
		this.print_user_id = print_user_id;
	}

	/**
	 * Starts as an empty list so addDetail works on a new voucher. setDetails may replace it with
	 * null: detailSize and the loop guard in setBaseData tolerate that, but addDetail and
	 * getDetail then throw a NullPointerException.
	 */
	private List<Billable> details = new ArrayList<>();

	private Timestamp confirm_date;
	
	private long ori_voucher_id;

	private Timestamp pay_date;
	/**退款分类型*/
	private String refundstr_type ;

	private int urgent_flag;

	private String urgent_flag_name;

	public Timestamp getConfirm_date() {
		return confirm_date;
	}

	@Override
	public void setConfirm_date(Timestamp confirm_date) {
		this.confirm_date = confirm_date;
	}


	public long getOri_voucher_id() {
		return ori_voucher_id;
	}

	public void setOri_voucher_id(long ori_voucher_id) {
		this.ori_voucher_id = ori_voucher_id;
	}

	public long getPay_voucher_id() {
		return pay_voucher_id;
	}

	public void setPay_voucher_id(long pay_voucher_id) {
		this.pay_voucher_id = pay_voucher_id;
	}

	public String getPay_voucher_code() {
		return pay_voucher_code;
	}

	public void setPay_voucher_code(String pay_voucher_code) {
		this.pay_voucher_code = pay_voucher_code;
	}

	public BigDecimal getPay_amount() {
		return pay_amount;
	}

	public void setPay_amount(BigDecimal pay_amount) {
		this.pay_amount = pay_amount;
	}

	@Override
	public int getPrint_num() {
		return print_num;
	}

	@Override
	public void setPrint_num(int print_num) {
		this.print_num = print_num;
	}

	@Override
	public Timestamp getPrint_date() {
		return print_date;
	}

	@Override
	public void setPrint_date(Timestamp print_date) {
		this.print_date = print_date;
	}

	@Override
	public List<Billable> getDetails() {
		return details;
	}

	public void setDetails(List<Billable> details) {
		this.details = details;
	}

	/**
	 * Always 0; setAdjustType drops its argument, so no adjustment type is ever held by this
	 * voucher.
	 */
	public long getAdjustType() {
		return 0;
	}

	@Override
	public long getBill_type_id() {
		return super.getBill_type_id();
	}

	@Override
	public long getBiz_type_id() {
		return super.getBiz_type_id();
	}

	/**
	 * Aliases pay_voucher_code; getVouNo goes through here, so both report the same value.
	 */
	@Override
	public String getCode() {
		return pay_voucher_code;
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
	public String getCreate_user_code() {
		return super.getCreate_user_code();
	}

	/**
	 * Aliases pay_voucher_id, and setId below writes the same field.
	 */
	@Override
	public long getId() {
		return pay_voucher_id;
	}

	/**
	 * Delegates name-based lookup to PropertyUtil with this object as the target; any failure it
	 * raises propagates as the declared checked Exception.
	 */
	@Override
	public Object getProperty(String propertyName) throws Exception {
		return PropertyUtil.getProperty(this, propertyName);
	}

	@Override
	public Class<?> getPropertyType(String propertyName) throws Exception {
		return PropertyUtil.getPropertyType(this, propertyName);
	}

	/**
	 * Empty body: the argument is dropped, and getAdjustType keeps returning 0.
	 */
	public void setAdjustType(long adjustType) {

	}

	@Override
	public void setBill_type_id(long bill_type_id) {
		super.setBill_type_id(bill_type_id);
	}

	@Override
	public void setBiz_type_id(long biz_type_id) {
		super.setBiz_type_id(biz_type_id);
	}

	@Override
	public void setCode(String bill_code) {
		this.pay_voucher_code = bill_code;
	}

	@Override
	public void setCreate_date(Timestamp create_date) {
		super.setCreate_date(create_date);
	}

	@Override
	public void setCreate_user_id(long create_user_id) {
		super.setCreate_user_id(create_user_id);
	}

	@Override
	public void setCreate_user_name(String create_user_name) {
		super.setCreate_user_name(create_user_name);
	}

	@Override
	public void setCreate_user_code(String create_user_code) {
		super.setCreate_user_code(create_user_code);
	}

	@Override
	public void setId(long id) {
		this.pay_voucher_id = id;
	}

	@Override
	public void setProperty(String propertyName, Object value) throws Exception {
		PropertyUtil.setProperty(this, propertyName, value);
	}

	/**
	 * Reports 0 when setDetails has put null into details, instead of throwing.
	 */
	@Override
	public int detailSize() {
		return details == null ? 0 : details.size();
	}

	/**
	 * Same value as getPay_amount; setAmount writes pay_amount directly, so the two accessor pairs
	 * are interchangeable.
	 */
	@Override
	public BigDecimal getAmount() {
		return getPay_amount();
	}

	@Override
	public void setAmount(BigDecimal amount) {
		this.pay_amount = amount;
	}

	/**
	 * Reads the inherited audit remark; setAuditRemark writes it through setAudit_remark, so both
	 * names share one value.
	 */
	public String getAuditRemark() {
		return super.getAudit_remark();
	}

    public Timestamp getPay_date() {
        return pay_date;
    }

    public void setPay_date(Timestamp pay_date) {
        this.pay_date = pay_date;
    }

	/**
	 * Empty, so validation through this interface accepts every voucher and any bizType, null
	 * included.
	 */
	@Override
	public void validate(BizType bizType) {
	}

	/**
	 * Applies one base-data element to this voucher and then to each detail. For Account values it
	 * first copies the account's bank id into the clear, agent or pay bank id that matches the
	 * element code. The superclass then stores the value, and the same element and value
	 * references are passed to every Billable in details.
	 */
	@Override
	public void setBaseData(Element element, ElementDTO value) {
		// Read before the instanceof test, so a null element throws even when the value is not an
		// Account.
		String eleCode = element.getEle_code();
		// 账户类要素同时记录对应账户的银行ID
		if (value instanceof Account) {
			Account account = (Account) value;
			// The three checks are separate ifs matched case-insensitively; an Account under any
			// other element code sets no bank id but is still passed to the superclass call below.
			if (eleCode.equalsIgnoreCase("clear_account")) {
				super.setClear_bank_id(account.getBank_id());
			}
			if (eleCode.equalsIgnoreCase("agent_account")) {
				super.setAgent_bank_id(account.getBank_id());
			}
			if (eleCode.equalsIgnoreCase("pay_account")) {
				super.setPay_bank_id(account.getBank_id());
			}
		}
		// Called for every element, Account or not, after the bank-id updates above have been
		// made.
		super.setBaseData(element, value);
		//明细同步赋值
		if (details != null && details.size() > 0) {
			// Each detail receives the same element and value references as the voucher, not
			// copies.
			for(Billable detail:details){
				detail.setBaseData(element, value);
			}
		}
	}

	/**
	 * getPlanId and getBudgetId below both return 0 regardless of the voucher's state.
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
	public void setAuditRemark(String audit_remark) {
		this.setAudit_remark(audit_remark);
	}

	public int getBusiness_type() {
		return business_type;
	}

	public void setBusiness_type(int business_type) {
		this.business_type = business_type;
	}

	public int getRefund_type() {
		return refund_type;
	}

	/**
	 * Besides storing the type, derives refundstr_type: 2 gives "all", and every other value, the
	 * default 0 included, gives "single". Example: setRefund_type(2) makes getRefundstr_type
	 * return "all"; a later setRefund_type(1) turns it back to "single".
	 */
	public void setRefund_type(int refund_type) {
		this.refund_type = refund_type;
		if(this.refund_type == 2){
			this.setRefundstr_type("all");
		}else{
			this.setRefundstr_type("single");
		}
	}

	public String getOri_pay_voucher_code() {
		return ori_pay_voucher_code;
	}

	public void setOri_pay_voucher_code(String ori_pay_voucher_code) {
		this.ori_pay_voucher_code = ori_pay_voucher_code;
	}

	public String getOri_refReq_code() {
		return ori_refReq_code;
	}

	public void setOri_refReq_code(String ori_refReq_code) {
		this.ori_refReq_code = ori_refReq_code;
	}

	public BigDecimal getPay_refund_amount() {
		return pay_refund_amount;
	}

	public void setPay_refund_amount(BigDecimal pay_refund_amount) {
		this.pay_refund_amount = pay_refund_amount;
	}

	public int getAccountfailure_flag() {
		return accountfailure_flag;
	}

	public void setAccountfailure_flag(int accountfailure_flag) {
		this.accountfailure_flag = accountfailure_flag;
	}

	public String getRefundstr_type() {
		return refundstr_type;
	}

	public void setRefundstr_type(String refundstr_type) {
		this.refundstr_type = refundstr_type;
	}

	public int getWrite_off_status() {
		return write_off_status;
	}

	public void setWrite_off_status(int write_off_status) {
		this.write_off_status = write_off_status;
	}

	public String getWrite_off_describe() {
		return write_off_describe;
	}

	public void setWrite_off_describe(String write_off_describe) {
		this.write_off_describe = write_off_describe;
	}

	/**
	 * Builds a new TransRealAccount on every call, choosing from the current trade type which of
	 * the pay, advance, payee and agent accounts act as payer and payee. Types 0, 5, 10, 35, 36
	 * and 53 map pay to payee; 1 maps advance to pay; 21 to 23 map pay to advance; 24 maps pay to
	 * agent; 34 maps advance to agent. Any other value, for example 32, throws a RuntimeException.
	 */
	public TransRealAccount getTransRealAccount() {
		// Replaces any object given to setTransRealAccount, so changes made to a previously
		// returned instance are not seen by later calls.
		transRealAccount = new TransRealAccount();

		// Each branch sets the pay-side bank, which getPayAcctBank reads from the result.
		if (0 == getTrade_type() || 5 == getTrade_type() || 10 == getTrade_type() || 35 == getTrade_type() || 36 == getTrade_type() ||
				53 == getTrade_type()) {
			// Plain case: the voucher's own pay account pays its payee account.
			transRealAccount.setTransPayAccountName(this.getPay_account_name());
			transRealAccount.setTransPayAccountNo(this.getPay_account_no());
			transRealAccount.setTransPayAccountBank(this.getPay_account_bank());
			transRealAccount.setTransPayeeAccountName(this.getPayee_account_name());
			transRealAccount.setTransPayeeAccountNo(this.getPayee_account_no());
			transRealAccount.setTransPayeeAccountBank(this.getPayee_account_bank());
		} else if (1 == getTrade_type()) {
			// Trade type 1 reverses the usual direction: the advance account pays into the pay
			// account.
			transRealAccount.setTransPayAccountName(this.getAdvance_account_name());
			transRealAccount.setTransPayAccountNo(this.getAdvance_account_no());
			transRealAccount.setTransPayAccountBank(this.getAdvance_account_bank());
			transRealAccount.setTransPayeeAccountName(this.getPay_account_name());
			transRealAccount.setTransPayeeAccountNo(this.getPay_account_no());
			transRealAccount.setTransPayeeAccountBank(this.getPay_account_bank());
		} else if (21 == getTrade_type() || 22 == getTrade_type() || 23 == getTrade_type()) {
			// Trade types 21, 22 and 23 mirror type 1: the pay account pays into the advance
			// account.
			transRealAccount.setTransPayAccountName(this.getPay_account_name());
			transRealAccount.setTransPayAccountNo(this.getPay_account_no());
			transRealAccount.setTransPayAccountBank(this.getPay_account_bank());
			transRealAccount.setTransPayeeAccountName(this.getAdvance_account_name());
			transRealAccount.setTransPayeeAccountNo(this.getAdvance_account_no());
			transRealAccount.setTransPayeeAccountBank(this.getAdvance_account_bank());
		} else if (24 == getTrade_type()) {
			// Trade type 24 sends from the pay account to the agent account; the payee account
			// fields are not used.
			transRealAccount.setTransPayAccountName(this.getPay_account_name());
			transRealAccount.setTransPayAccountNo(this.getPay_account_no());
			transRealAccount.setTransPayAccountBank(this.getPay_account_bank());
			transRealAccount.setTransPayeeAccountName(this.getAgent_account_name());
			transRealAccount.setTransPayeeAccountNo(this.getAgent_account_no());
			transRealAccount.setTransPayeeAccountBank(this.getAgent_account_bank());
		} else if (34 == getTrade_type()) {
			// Trade type 34 sends from the advance account to the agent account, so neither the
			// pay nor the payee account appears.
			transRealAccount.setTransPayAccountName(this.getAdvance_account_name());
			transRealAccount.setTransPayAccountNo(this.getAdvance_account_no());
			transRealAccount.setTransPayAccountBank(this.getAdvance_account_bank());
			transRealAccount.setTransPayeeAccountName(this.getAgent_account_name());
			transRealAccount.setTransPayeeAccountNo(this.getAgent_account_no());
			transRealAccount.setTransPayeeAccountBank(this.getAgent_account_bank());
		} else {
			// Unmapped trade types fail here, and so does every getter that goes through this
			// method, such as getPayAcctName or getPayeeAcctBank.
			throw new RuntimeException("交易类型" + this.getTrade_type() + "不存在！");
		}
		return transRealAccount;
	}

	@Override
	public String getBatchreq_date() {
		return batchreq_date;
	}

	public void setBatchreq_date(String batchreq_date) {
		this.batchreq_date = batchreq_date;
	}

	public String getBatchreq_no() {
		return batchreq_no;
	}

	public void setBatchreq_no(String batchreq_no) {
		this.batchreq_no = batchreq_no;
	}

	public int getIs_onlyreq() {
		return is_onlyreq;
	}

	public void setIs_onlyreq(int is_onlyreq) {
		this.is_onlyreq = is_onlyreq;
	}

	public int getIs_import() {
		return is_import;
	}

	public void setIs_import(int is_import) {
		this.is_import = is_import;
	}

	@Override
	public String getAdmdivCode() {
		return getAdmdiv_code();
	}

	@Override
	public String getAmt() {
		// Formats the absolute amount with two decimals in the default locale, zero-padded to at
		// least three characters. The sign is dropped, so -1234.5 and 1234.5 both become
		// "1234.50", and 0 becomes "0.00".
		return String.format("%1$03.2f", getPay_amount().abs());
	}

	/**
	 * Constant "1" for every voucher.
	 */
	@Override
	public String getPageNo() {
		return "1";
	}

	/**
	 * Computed by PbUtil on each call instead of being stored, so it does not follow any date
	 * field of the voucher.
	 */
	@Override
	public String getChangeDate() {
		return PbUtil.getCurrDate();
	}

	/**
	 * Chooses a code "0", "1" or "2" only for trade type 0; every other trade type gets "1". When
	 * parameter pb.modetype is "1", the choice comes from the settlement mode code or, if that is
	 * empty, from the same-bank flag and the payee bank name. Otherwise it comes from the bank
	 * names in pb.bankName and the prefix in pb.bankType. Parameters are read on every call.
	 */
	@Override
	public String getChangeType() {
		if (0 == getTrade_type()) {
			// Compared after a null check, so a null or any value other than "1" falls through to
			// the bank-name branch.
			String set_mode_type = PbParameters.getStringParameter("pb.modetype");
			if (null != set_mode_type && set_mode_type.equals("1")) {
				// Example: code "4" returns "2", "1" and "3" both return "0", and "2" returns "1".
				String pb_set_mode_code = getPb_set_mode_code();
				if (StringUtil.isEmpty(pb_set_mode_code)) {
					// Same-bank vouchers return "0" before the payee bank name is looked at.
					if (this.getIs_same_bank() == 1) {
						return "0";
					}
					// For a different bank, a payee bank name containing neither of the two place
					// names gives "2", and one containing either gives "1"; a null name throws a
					// NullPointerException here.
					String payee_account_bank = getPayee_account_bank();
					if (!payee_account_bank.contains("云南") && !payee_account_bank.contains("昆明")) {
						return "2";
					}
					return "1";
				} else {
					// Integer.parseInt throws NumberFormatException for a non-numeric code; only 1
					// to 4 are accepted, and any other number reaches the default case and throws.
					switch (Integer.parseInt(pb_set_mode_code)) {
						case 1:
							return "0";
						case 2:
							return "1";
						case 3:
							return "0";
						case 4:
							return "2";
						default:
							throw new RuntimeException("不存在当前为" + set_mode_type + "的交易类型");
					}
				}
			} else {
				PbParameters.getStringParameter("pb.bankName");
				// An empty payee bank name gives "1" before the parameter string is split.
				if (StringUtil.isEmpty(getPayee_account_bank())) {
					return "1";
				}
				String bankNameStr = PbParameters.getStringParameter("pb.bankName");
				// The bar is escaped because split takes a regular expression; a payee bank name
				// containing any one of the listed names gives "1".
				String[] bankNames = bankNameStr.split("\\|");
				for (String bName : bankNames) {
					if (getPayee_account_bank().contains(bName)) {
						return "1";
					}
				}
				// A payee bank number of at least 12 characters that does not start with the
				// pb.bankType prefix gives "0"; an empty, shorter or prefixed number gives "1".
				String bankNO = PbParameters.getStringParameter("pb.bankType");
				if (!StringUtil.isEmpty(getPayee_account_bank_no()) && getPayee_account_bank_no().length() >= 12
						&& !getPayee_account_bank_no().startsWith(bankNO)) {
					return "0";
				} else {
					return "1";
				}
			}
		}
		// Reached for every trade type other than 0.
		return "1";
	}

	/**
	 * Unlike the name, number and bank getters below, this reads pay_account_code directly and
	 * does not go through the trade type mapping.
	 */
	@Override
	public String getPayAcctCode() {
		return getPay_account_code();
	}

	/**
	 * Builds a fresh TransRealAccount on each call; depending on trade type, the payer may be the
	 * advance account rather than the pay account.
	 */
	@Override
	public String getPayAcctName() {
		return getTransRealAccount().getTransPayAccountName();
	}

	@Override
	public String getPayAcctNo() {
		return getTransRealAccount().getTransPayAccountNo();
	}

	/**
	 * Returns "" for trade types 1, 21, 22, 23, 32 and 34, and the stored payee bank number
	 * otherwise; this list is kept separately from getTransRealAccount, which has no branch for
	 * 32.
	 */
	@Override
	public String getPayeeAcctBankNo() {
		if(this.getTrade_type() == 1 || this.getTrade_type() == 34
				|| this.getTrade_type() == 32 || this.getTrade_type() == 23
				|| this.getTrade_type() == 21 || this.getTrade_type() == 22){
			return "";
		}else{
			return getPayee_account_bank_no();
		}
	}

	/**
	 * Payee side of the trade type mapping: for example the advance account under trade types 21
	 * to 23, or the agent account under 24 and 34.
	 */
	@Override
	public String getPayeeAcctName() {
		return getTransRealAccount().getTransPayeeAccountName();
	}

	@Override
	public String getPayeeAcctNo() {
		return getTransRealAccount().getTransPayeeAccountNo();
	}

	@Override
	public String getPayeeAcctBank() {
		return getTransRealAccount().getTransPayeeAccountBank();
	}

	/**
	 * Exposes agent_business_no as the transaction id; setTransId writes the same field.
	 */
	@Override
	public String getTransId() {
		return getAgent_business_no();
	}

	@Override
	public String getVouNo() {
		return this.getCode();
	}

	@Override
	public String getVtCode() {
		return getVt_code();
	}

	/**
	 * Uses the summary alone when there is no agency name, substituting "无" for a null summary,
	 * and passes the text to PbUtil.getAcurateLenString with 40.
	 */
	@Override
	public String getPaySummaryName() {
		if (this.getAgency_name() == null) {
			return PbUtil.getAcurateLenString(this.getPay_summary_name() == null ? "无" : this.getPay_summary_name(), 40);
		} else {
			// The agency name is joined with a full-width colon, and the 40 passed to PbUtil
			// applies to the combined text, not to the summary alone.
			return PbUtil.getAcurateLenString(this.getAgency_name() + "：" + (this.getPay_summary_name() == null ? "无" : this.getPay_summary_name()), 40);
		}
	}

	public int getBankbusinesstype() {
		return bankbusinesstype;
	}

	public void setBankbusinesstype(int bankbusinesstype) {
		this.bankbusinesstype = bankbusinesstype;
	}

	/**
	 * Reads the pay-side bank from a freshly built mapping, so it follows the same trade type
	 * rules and exceptions as getPayAcctName.
	 */
	@Override
	public String getPayAcctBank() {
		return getTransRealAccount().getTransPayAccountBank();
	}

	@Override
	public String getVtDate() {
		return getVou_date();
	}

	/**
	 * String form of the int status, for example 0 becomes "0"; it is never null.
	 */
	@Override
	public String getWriteOffStatus() {
		return getWrite_off_status()+"";
	}


	@Override
	public void setTransId(String transId){
		this.agent_business_no = transId;
	}

	/**
	 * Appends to whatever list details currently refers to; after setDetails(null) this throws a
	 * NullPointerException, and with an unmodifiable list that list's own exception propagates.
	 */
	@Override
	public <T extends Billable> void addDetail(T detail){
		this.details.add(detail);
	}

	@Override
	public void setVoucherType(String voucherType) {
		this.voucherType = voucherType;
	}

	@Override
	public String getVoucherType() {
		return this.voucherType;
	}

	@Override
	public void setPresrv1(String presrv1) {
		this.presrv1=presrv1;
	}

	@Override
	public String getPresrv1() {
		return this.presrv1;
	}

	public void setWriteoffTlId(String writeoffTlId) {
		this.writeoffTlId = writeoffTlId;
	}

	public String getWriteoffTlId() {
		return this.writeoffTlId;
	}

	public void setWriteoffVouSeqNo(String writeoffVouSeqNo) {
		this.writeoffVouSeqNo = writeoffVouSeqNo;
	}

	public String getWriteoffVouSeqNo() {
		return this.writeoffVouSeqNo;
	}

	public void setWriteoffVouNo(String writeoffVouNo) {
		this.writeoffVouNo = writeoffVouNo;
	}

	public String getWriteoffVouNo() {
		return this.writeoffVouNo;
	}

	@Override
	public void setSettleType(String settleType) {
		this.settleType = settleType;
	}

	@Override
	public String getSettleType() {
		return this.settleType;
	}

	@Override
	public void setCashTransFlag(int cashTransFlag) {
		this.cashTransFlag = cashTransFlag;
	}

	/**
	 * Substitutes 2 for any value at or below zero, so the unset default and negatives all read as
	 * 2; a positive value such as 1 is returned unchanged.
	 */
	@Override
	public int getCashTransFlag() {
		if (cashTransFlag <= 0) {
			return 2;
		}
		return this.cashTransFlag;
	}

	@Override
	public void setRuntimeFlag(int runtimeFlag) {
		this.runtimeFlag = runtimeFlag;
	}

	@Override
	public int getRuntimeFlag() {
		return this.runtimeFlag;
	}

	@Override
	public void setTransChannel(int transChannel) {
		this.transChannel = transChannel;
	}

	@Override
	public int getTransChannel() {
		return this.transChannel;
	}

	@Override
	public void setRecvAcctType(String recvAcctType) {
		this.recvAcctType = recvAcctType;
	}

	@Override
	public String getRecvAcctType() {
		return this.recvAcctType;
	}

	public void setFapAbc(String fapAbc) {
		this.fapAbc = fapAbc;
	}

	@Override
	public String getFapAbc() {
		return this.fapAbc;
	}

	@Override
	public void setDrawType(String drawType) {
		this.drawType = drawType;
	}

	@Override
	public String getDrawType() {
		return this.drawType;
	}

	@Override
	public void setTransReqId(String transReqId) {
		this.transReqId = transReqId;
	}

	@Override
	public String getTransReqId() {
		return this.transReqId;
	}

	public void setFinAcct(String finAcct) {
		this.finAcct = finAcct;
	}

	public String getFinAcct() {
		return this.finAcct;
	}

	@Override
	public String getEbank_reqId() {
		return ebank_reqId;
	}

	@Override
	public void setEbank_reqId(String ebank_reqId) {
		this.ebank_reqId = ebank_reqId;
	}

	public boolean isValidateName() {
		return validateName;
	}

	public void setValidateName(boolean validateName) {
		this.validateName = validateName;
	}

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

	public String getPay_clear_voucher_code() {
		return pay_clear_voucher_code;
	}

	public void setPay_clear_voucher_code(String pay_clear_voucher_code) {
		this.pay_clear_voucher_code = pay_clear_voucher_code;
	}

	public String getCash_no() {
		return cash_no;
	}

	public void setCash_no(String cash_no) {
		this.cash_no = cash_no;
	}

	public String getTeller_code() {
		return teller_code;
	}

	public void setTeller_code(String teller_code) {
		this.teller_code = teller_code;
	}

	/**
	 * Returns super.clone cast to IMainVoucher. If that throws CloneNotSupportedException, the
	 * stack trace is printed and null is returned, so callers must handle null. When super.clone
	 * ends in Object.clone, the copy shares the same details list and other referenced objects.
	 */
	@Override
	public IMainVoucher clone() {
		try {
			return (IMainVoucher) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Constant 0 regardless of pay_voucher_id, which getId returns instead.
	 */
	@Override
	public long getBill_id() {
		return 0;
	}

	/**
	 * Copies the current details into a new list typed as PayRequest through a raw-typed local.
	 * Generics are erased, so elements that are not PayRequest are copied unchecked and only fail
	 * with ClassCastException when read as PayRequest. The returned list is independent: adding to
	 * it does not change details.
	 */
	@Override
	public List<? extends IDetailVoucher> getDetail() {
		List list = getDetails();
		List<PayRequest> detailList = new ArrayList<>();
		// addAll throws a NullPointerException when details has been set to null.
		detailList.addAll(list);
		return detailList;
	}

	/**
	 * Constant false for every voucher.
	 */
	@Override
	public boolean isDetailVoucherGoWorkFlow() {
		return false;
	}

	/**
	 * Ignores its argument, so details can only be changed through setDetails or addDetail.
	 */
	@Override
	public void setDetail(List<? extends IDetailVoucher> detail) {

	}

	public String getBatchpay_voucher_code() {
		return batchpay_voucher_code;
	}

	public void setBatchpay_voucher_code(String batchpay_voucher_code) {
		this.batchpay_voucher_code = batchpay_voucher_code;
	}

	public long getBatchpay_voucher_id() {
		return batchpay_voucher_id;
	}

	public void setBatchpay_voucher_id(long batchpay_voucher_id) {
		this.batchpay_voucher_id = batchpay_voucher_id;
	}

	public int getRepayment_flag() {
		return repayment_flag;
	}

	public void setRepayment_flag(int repayment_flag) {
		this.repayment_flag = repayment_flag;
	}

	public Timestamp getClear_date() {
		return clear_date;
	}

	public void setClear_date(Timestamp clear_date) {
		this.clear_date = clear_date;
	}

	public Long getPay_clear_voucher_id() {
		return pay_clear_voucher_id;
	}

	public void setPay_clear_voucher_id(Long pay_clear_voucher_id) {
		this.pay_clear_voucher_id = pay_clear_voucher_id;
	}

	public Integer getClear_flag() {
		return clear_flag;
	}

	public void setClear_flag(Integer clear_flag) {
		this.clear_flag = clear_flag;
	}

	public long getPay_account_note_id() {
		return pay_account_note_id;
	}

	public void setPay_account_note_id(long pay_account_note_id) {
		this.pay_account_note_id = pay_account_note_id;
	}

	/**
	 * The flag and errorMessage are set independently; nothing here keeps a message present only
	 * while the flag is true.
	 */
	private boolean isError = false;

	private String errorMessage;

	public boolean isError() {
		return isError;
	}

	public void setError(boolean error) {
		isError = error;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getBl_voucher_Status() {
		return bl_voucher_Status;
	}

	public void setBl_voucher_Status(String bl_voucher_Status) {
		this.bl_voucher_Status = bl_voucher_Status;
	}

	/**
	 * Two declarations share this line: trans_succ_flag defaults to 0 and payUser_code starts as
	 * null.
	 */
	private int trans_succ_flag = 0;private String payUser_code;
	public String getPayUser_name() {
		return payUser_name;
	}

	public void setPayUser_name(String payUser_name) {
		this.payUser_name = payUser_name;
	}

	public String getPayUser_code() {
		return payUser_code;
	}

	public void setPayUser_code(String payUser_code) {
		this.payUser_code = payUser_code;
	}

	private String payUser_name;

	private String bl_voucher_Status;

	//退回时间
	private Timestamp blRefundTime;
	private int blReqPayOperation;
	/** 收款人子账户 */
	private String rcversubacct;
	/** 凭证状态说明（对方退回原因等） */
	private String voucher_status_err;

	public int getTrans_succ_flag() {
		return trans_succ_flag;
	}

	public void setTrans_succ_flag(int trans_succ_flag) {
		this.trans_succ_flag = trans_succ_flag;
	}

	public int getBlReqPayOperation() {
		return blReqPayOperation;
	}

	public void setBlReqPayOperation(int blReqPayOperation) {
		this.blReqPayOperation = blReqPayOperation;
	}

	public Timestamp getBlRefundTime() {
		return blRefundTime;
	}

	public void setBlRefundTime(Timestamp blRefundTime) {
		this.blRefundTime = blRefundTime;
	}

	@Override
	public String getClear_acct_bank_name() {
		return clear_acct_bank_name;
	}
	@Override
	public void setClear_acct_bank_name(String clear_acct_bank_name) {
		this.clear_acct_bank_name = clear_acct_bank_name;
	}

	/**
	 * Constant 0 for every instance.
	 */
	@Override
	public Integer getIsDetailTrade() {
		return 0;
	}

	/**
	 * Classifies pay_type_code by prefix using two parameters looked up for this voucher's
	 * admdiv_code. A match on pb.directpaytypecode gives 1, then a match on pb.accreditpaytypecode
	 * gives 2, otherwise 0. The direct prefix is tested first, so a code matching both returns 1.
	 * A blank parameter skips its test. Example: with a direct prefix of "1" and code "11", the
	 * result is 1.
	 */
	@Override
	public int getPayType() {
		try {
			// Looked up per call with admdiv_code, so vouchers of different admdiv codes can
			// classify the same pay type code differently.
			String directPay = PbParameters.getParameterValue("pb.directpaytypecode", admdiv_code);
			if (StringUtils.isNotBlank(directPay) && pay_type_code.startsWith(directPay)) {
				return 1;
			}
			String accreditPay = PbParameters.getParameterValue("pb.accreditpaytypecode", admdiv_code);
			if (StringUtils.isNotBlank(accreditPay) && pay_type_code.startsWith(accreditPay)) {
				return 2;
			}
			return 0;
		} catch (Exception ex) {
			// Covers parameter lookup failures as well as a null pay_type_code reaching
			// startsWith, so a 0 result cannot be told apart from a genuine no-match.
			return 0;
		}
	}

	/**
	 * Falls back to the voucher date whenever StringUtil.isEmpty reports the stored value empty;
	 * the fallback is read on each call and never stored back.
	 */
	public String getBillissuedate() {
		if (StringUtil.isEmpty(this.billissuedate)){
			return this.getVou_date();
		}
		return billissuedate;
	}

	public void setBillissuedate(String billissuedate) {
		this.billissuedate = billissuedate;
	}

	public String getOri_payvoucher_code() {
		return ori_payvoucher_code;
	}

	public void setOri_payvoucher_code(String ori_payvoucher_code) {
		this.ori_payvoucher_code = ori_payvoucher_code;
	}

	public String getAbis_account_no() {
		return abis_account_no;
	}

	public void setAbis_account_no(String abis_account_no) {
		this.abis_account_no = abis_account_no;
	}

	public int getIs_auto_trans() {
		return is_auto_trans;
	}

	public void setIs_auto_trans(int is_auto_trans) {
		this.is_auto_trans = is_auto_trans;
	}

	@Override
	public String getRcversubacct() {
		return rcversubacct;
	}

	@Override
	public void setRcversubacct(String rcversubacct) {
		this.rcversubacct = rcversubacct;
	}

	public String getVoucher_status_err() {
		return voucher_status_err;
	}

	public void setVoucher_status_err(String voucher_status_err) {
		this.voucher_status_err = voucher_status_err;
	}
}
