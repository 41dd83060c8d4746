/*
 * Gathers configuration parameter names as public string constants, along with integer login mode
 * codes, a login failure limit and a fixed lock-out message, so callers share one spelling instead
 * of repeating literals. Nothing here reads or stores parameter values; the strings are only
 * names.
 */
package grp.pt.pb.util;

public class PbParaConstant {
	/**
	 * Four role keys share one declaration, and all are dotted names under operator.
	 */
	public static final String MAJORBANKKNETZ_ROLES = "operator.second.role",
			ASSISTBANKKNETZ_ROLES = "operator.first.role",
			SYSTEMADMIN_ROLES = "operator.admin.role",
			SYSTEMSUPERADMIN_ROLES = "operator.superAdmin.role";// 操作员角色参数
	/**
	 * Names the parameter whose value picks a login mode from the codes declared next.
	 */
	public static final String LOGINMODEL = "login.model";
	/**
	 * Codes are not unique: RANDOMEANDPASSWORDLOGIN_ONE equals FINGERPRINT at 3 and
	 * RANDOMEANDPASSWORDLOGIN_TWO equals OPENID at 4, so a switch cannot list both names of a pair
	 * as separate cases.
	 */
	public static final int PASSWORDLOGIN = 1,
			RANDOMEPASSWORDLOGIN = 2,
			FINGERPRINT = 3,
			OPENID = 4,
			LOGIN_VERIFY = 5,
			LOGIN_PASSWORD_TELLER=6,//移动介质+密码
			RANDOMEANDPASSWORDLOGIN_ONE = 3,
			RANDOMEANDPASSWORDLOGIN_TWO = 4,
			LOGIN_PLATFORM = 7,
			LOGIN_USAP = 9;//登录方式
	
	/**
	 * The key is SET_MODE in upper case with no dotted prefix, unlike most keys here.
	 */
	public static final String CASH = "SET_MODE";//结算方式

	/**
	 * The listed codes are values of this parameter; this class defines no constants for them.
	 */
	public static final String BANK_TYPE = "pb.bankType";// 1：农行；2：建行；3 ：中行；4：工行

	public static final String AUTHENTICATION_URL = "pb.authenticationUrl";// 网上双向认证

	/**
	 * Only the parameter name lives here; the balance limit itself comes from configuration.
	 */
	public static final String LIMIT_OF_AMOUNT = "limit.balance";// 余额控制

	public static final String ABC_VOU_TYPE = "abc.vou_type";// 农行纯网虚拟卡关联

	/**
	 * A dotted key with mixed case, so lookups by exact string must keep the capital letters.
	 */
	public static final String CLEARPAY_TRANS = "pb.ref.DifBank.clearTrans";

	public static final String REMIND = "pb.remind";

	//直接支付下的支付方式代码
	public static final String DIRECTPAY_PAY_TYPE_CODE="pb.directpaytypecode";
	
	//授权支付下的支付方式代码
	public static final String ACCREDIT_PAY_TYPE_CODE="pb.accreditpaytypecode";
	
	//财政部农行前置上的单位分类
	public static final String FORWARD_ORG_TYPE="pb.forward.org_type";
	
	//中行偶发性业务支付方式
	public static final String PB_RARELY_USED_PAY="pb.rarely.used.pay";
	
	//系统用到的农行前置行政区划
	public static final String FORWARD_ADMDIV_CODE="pb.forward.admdiv";

	//农行的清算账户是否唯一
	public static final String ABC_ClIENTUNIQUE = "pb.abc.ClientUnique";

	public static final String HAS_ADVANCE_ACCOUNT="pb.hasAdvance";//清分账号是否要外户标志
	
	public static final String IS_DETAIL_ACCOUNT ="pb.isdetail";//是否启用明细核算
	
	public static final String SET_YEAR ="pb.year";
	
	//授权支付下清分账户统计和退款金额统计是否允许一致
	public static final String IS_ADVANCE_AGENT="pb.advanceAgent.consistent";
	
	// 登录用户连续7次失败后，将被锁定用户；
	public static final int LOGIN_FAIL_NUM = 7;

	/**
	 * These three keys share the pb prefix and name controls for daily and account note
	 * generation.
	 */
	public static final String CREATE_DAILY_TIMECONTROLLER = "pb.createDailyTimeController";
	public static final String CREATE_ACCOUNTNOTE_TIMECONTROLLER = "pb.createAccountNoteTimeController";
	public static final String DAILY_INCLUDE_DIRECT = "pb.dailyIncludeDirect";

	//土行内是否发送生成日记账给二级单位
	public static final String IS_SEND_PAYVOUCHER = "pb.isSendPayVoucher";
	//土行内是否发送退款生成日记账给二级单位
	public static final String IS_SEND_RefundPAYVOUCHER="pb.isSendRefundPayVoucher";
	
	/**
	 * Not final, unlike its neighbours, so code may reassign it at runtime and every reader then
	 * sees the new key.
	 */
	public static String VOUCHER_CHANGED = "pb.checkVoucher";
	
	//计划是否生成计划余额
	public static final String PLAN_ISCREATE_PLANBALANCE="plan.isCreatePlanBalance";
	
	//调用gf_sfjy检查提交的凭证类型,1:参数模型;2:默认模型
	public static final String RETRUN_VOUCER_MODEL = "pb.returnVoucherModel";
	//补充支付信息后是否发日记账给二级单位
	public static final String IS_SENDVOUCHER_AFTERPAY = "pb.isSendPayVoucher";

	//是否等待审核接口启用的标志
	public static final String IS_WARIT_CONFIRM="isWaitConfirm";
	/**
	 * Like IS_WARIT_CONFIRM, this key has no dotted prefix.
	 */
	public static final String DAILY_IS_WARIT_CONFIRM="dailyIsWaitConfirm";
	
	public static final String  PB_TRANS_AUTHORIZE="pb.trans.authorize" ;
	/**
	 * Pairs with PB_TRANS_AUTHORIZE: its key is that one plus .control.
	 */
	public static final String PB_TRANS_AUTHORIZE_MODLE = "pb.trans.authorize.control";//放行/控制方式
	
	public static final String ACCREDIT_CLEARBALANCE_CONTROL_TYPE="clearbalance.controltype";//授权清零控制方式
	public static final String IS_CLEARBALANCE_CONTROL="plan.isControlClearBalance";//是否支付计划，支持授权清零区分
	public static final String IS_HAS_ADVANCE_ACCT="advance.acct.bank";
    /**
     * The address is held under this key in configuration, not in the class.
     */
    public static final String EV_OUCHERURL="pb.evoucherurl";//调用电子凭证的地址(对内服务)
    
    /**
     * A literal message rather than a key; it is text shown to the user.
     */
    public static final String ERRORMES="密码输错次数超过6次，用户已被锁定，请联系管理员！";
    
    //出纳退款核销凭证号
    public static final String ACCREDIT_REFUND_VTCODE = "accredit.refund.vtcode";
    //农行实时代理缴款对象
    public static final String SS_SPECIAL_CONDITION ="ss.special_condition";
    //农行代理缴款第一次回单时间设置
    public static final String ASSP_SLEEP_TIME ="assp.sleeptime";
    
    //农行授权清零权限和代理清零权限不兼容时，不能添加清零指标的问题
    public static final String AGENT_RIGHT_ENABLED="pb.agent.right.enabled";
    //添加指标的长度控制
    public static final String ADD_WORD_LENGTH_CONTROL="pb.addWord.length.control";
    
    //标识行内转账，是否由minType=990204 赋给trans_id 
    public static final String IS_SET_TRANS_ID="pb.trans.isSetTransId";
    //是否由参数控制中行BHJ支付环节
    public static final String IS_BHJ_PAY="pb.trans.isBHJPay";
    //用于控制华夏行内转账不校验账户(租金、里程、停车费缴款付款账户是否存在)
    public static final String ACCOUNT_CHECK_MODE="pb.account.check.mode";
    
    
    //增加中间业务平台数据池单据转换时银行接口和凭证接口的开关
    //银行接口名称
    public static final String PB_BANKNAME="pb.bankName";
    //银行编码
    public static final String PB_BANKNO="pb.bankNo";
    //公务卡银行编码
    public static final String PB_GONGWUKA_BANK_NO="pb.gongwuka.bank.no";
    //银行所在城市
    public static final String PB_BANKCITY="pb.bankCity";
    //是否启用自动查询银行信息
    public static final String PB_BANKNO_AUTOQUERY="pb.bankNo.autoQuery";
    //是否为专项债基金单位类型：0：否，1：是
    public static final String PB_SPECIAL_FUND_NO="pb.special.fund.no";
    //当不以专项债基金银行渠道发送时，部分收款单位还会按人行发送
    public static final String DEST_MOF_ORG_TYPE="pb.orgtype.dec.mof";
    //公务卡是调用XML通讯还是间联
    public static final String CARD_INFO_BY_NET="pb.officialcard.load";
    //制单的时候用来控制是否可以同账户之间转账
    public static final String ISTRANS_ON_SAME_ACCT="pb.isTrans.on.SameAcct";
    
    //是否允许预初审通过的时候付款明细为空
    public static final String PB_CHECK_ALLOW_EMPTY_DETAIL="pb.check.allowEmptyDetail";
    
    //中板包资源许可校验参数
    public static final String PB_LICENSE_ENABLED="pb.license.enabled";
    /**
     * Pairs with PB_LICENSE_ENABLED; both keys share the pb.license prefix.
     */
    public static final String PB_LICENSE_PATH="pb.license.path";
    //中板包凭证到平台模块的国产化参数
    public static final String PB_VOUCHER2FIN_SIGNTYPE="pb.voucher2fin.signType";
    
    //中板包凭证到基础平台模块的国产化参数
    public static final String PB_VOUCHER2ABC_SIGNTYPE="pb.voucher2abc.signType";
    
	//密码格式
    public static final String PB_PWD_FORMAT="pb.pwd.format";
	//密码有效期
    public static final String PB_PWD_INDATE="pb.pwd.indate";
    
  //权限xml配置校验时的名称key
    public static final String PB_XMLCONFIG="pb.xmlconfig";


}
