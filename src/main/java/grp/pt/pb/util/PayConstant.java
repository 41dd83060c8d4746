/*
 * Holds pay-management constants as static final fields with no methods: bill-type keys under
 * "pay.billtype.", pay and adjustment type keys, workflow action codes 2 to 13, confirm, refund
 * and voucher-match states, settings keys, transfer route codes "1" to "5", a fixed SQL condition,
 * two date formats and a 50000 BigDecimal cap. Some names share one value:
 * BILL_TYPE_OFFICIAL_CARD_CONSUME with BILL_TYPE_CONSUMEINFO, BILL_TYPE_PAY_CLEAR_DAILY with
 * BILL_TYPE_PAY_DAILY, BILL_TYPE_PAY_CLEAR_QUOTA_NOTE with BILL_TYPE_PAY_CLEAR_NOTE, and
 * BILL_TYPE_AGENT_NOTE with BILL_TYPE_PLAN_AGENT_NOTE. A string comparison therefore treats each
 * pair as one key, and changing only one value of a pair splits them.
 */
package grp.pt.pb.util;

import grp.pt.database.sql.Eq;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;

/**
 * 支付管理主键常量
 */
public class PayConstant {
    /**
     * 更新Sql无条件查询约束
     */
    public static final Eq CONSTANT_EQ = new Eq("1", "1");

    /**
     * Formats and parses timestamps as four-digit year, month, day, 24-hour hour, minute and
     * second with no separators, giving a 14-character string. Because the field is static, the
     * one SimpleDateFormat instance is seen by every caller in the JVM. Any setTimeZone,
     * setLenient or pattern change made on it therefore affects all of them.
     */
    public static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Day-month-year joined by hyphens with no time part, 10 characters in all: two-digit day,
     * two-digit month, four-digit year. Its field order and separators differ from FORMAT, so text
     * produced by one cannot be parsed by the other. Parsing with it yields midnight of that day
     * in the format's time zone, the JVM default unless changed.
     */
    public static final SimpleDateFormat FORMAT_SET = new SimpleDateFormat("dd-MM-yyyy");

    /**
     * 备注分隔符
     */
    public static final String SPLIT_REMARK = ";";

    /**
     * 预算单据
     */
    public static final String BILL_TYPE_BUDGET_BILL = "pay.billtype.budgetbill";

    /**
     * 预算批复明细
     */
    public static final String BILL_TYPE_BUDGET_DETAIL = "pay.billtype.budgetdetail";

    /**
     * 计划明细单据
     */
    public static final String BILL_TYPE_PLAN_DETAIL = "pay.billtype.plandetail";

    /**
     * 计划上报单据
     */
    public static final String BILL_TYPE_PLAN_REPORT = "pay.billtype.planreport";

    /**
     * 计划批复单据
     */
    public static final String BILL_TYPE_PLAN_REPLIED = "pay.billtype.planreplied";

    /**
     * 实拨单
     */
    public static final String BILL_TYPE_PAY_REQUEST = "pay.billtype.payrequest";

    /**
     * 实拨单(小额双签)
     */
    public static final String BILL_TYPE_PLBATCHPAY_REQUEST = "pay.billtype.PLbatchpayrequest";

    /**
     * 实拨单(代发工资审核)
     */
    public static final String BILL_TYPE_PABATCHPAY_REQUEST = "pay.billtype.PAbatchpayrequest";

    /**
     * 支付报表
     */
    public static final String BILL_TYPE_PAY_REPORT = "pay.billtype.payreport";

    /**
     * 支付对账通知单
     */
    public static final String BILL_TYPE_PAY_ACCOUNT_NOTE = "pay.billtype.payaccountnote";

    /**
     * 支付清算日报
     */
    public static final String BILL_TYPE_PAY_CLEAR_DAILY = "pay.billtype.paycleardaily";

    /**
     * 支付清算额度通知单
     */
    public static final String BILL_TYPE_PAY_CLEAR_QUOTA_NOTE = "pay.billtype.payclearquotanote";

    /**
     * 支付清算通知单
     */
    public static final String BILL_TYPE_PAY_CLEAR_VOUCHER = "pay.billtype.payclearvoucher";

    /**
     * 代发工资凭证
     */
    public static final String BILL_TYPE_PAY_IN_CLEAR_VOUCHER = "pay.billtype.payinclearvoucher";

    /**
     * 接口数据支付凭证单据类型
     */
    public static final String BILL_TYPE_PAY_VOUCHER = "pay.billtype.payvoucher";

    /**
     * (小额双签)接口数据支付凭证单据类型
     */
    public static final String BILL_TYPE_PLBATCHPAY_VOUCHER = "pay.billtype.PLbatchpayvoucher";

    /**
     * (代发工资审核)接口数据支付凭证单据类型
     */
    public static final String BILL_TYPE_PABATCHPAY_VOUCHER = "pay.billtype.PAbatchpayvoucher";

    /**
     * 公务卡消费单据类型
     */
    public static final String BILL_TYPE_OFFICIAL_CARD_CONSUME = "pay.billtype.officicalcardconsumeinfo";

    /**
     * Any code that compares against this key sees only its value,
     * "pay.billtype.pbuseridenzerono", whose wording differs from the constant name. Stored or
     * configured keys must use that exact text.
     */
    public static final String BILL_TYPE_PB_USER_SIGNZERO_NO = "pay.billtype.pbuseridenzerono";

    /**
     * 流水号退回状态更新
     */
    public static final String BILL_TYPE_REFUND_SERIAL = "pay.billtype.refundserial";

    /**
     * 支付日终处理
     */
    public static final String BILL_TYPE_PAY_COLLECTION = "pay.billtype.collection";
    /**
     * 实时支付单据
     */
    public static final String BILL_TYPE_REALPAY_REQUEST = "pay.billtype.realpayrequest";

    /**
     * 实时支付凭证
     */
    public static final String BILL_TYPE_REALPAY_VOUCHER = "pay.billtype.realpayvoucher";

    /**
     * 公务卡消费单据类型
     */
    public static final String BILL_TYPE_CONSUMEINFO = "pay.billtype.officicalcardconsumeinfo";

    /**
     * 公务卡报销单据类型
     */
    public static final String BILL_TYPE_REIMBURSEMENT = "pay.billtype.officiciadreimbursinfo";

    /**
     * 预算支出监控通知单
     */
    public static final String BILL_TYPE_BUDGET_NOTE = "pay.billtype.planbudgetnote";

    /**
     * 代理银行到账监控通知单
     */
    public static final String BILL_TYPE_AGENT_NOTE = "pay.billtype.planagentnote";

    /**
     * 清算明细监控通知单
     */
    public static final String BILL_TYPE_RECORDED_NOTE = "pay.billtype.recordednote";

    /**
     * 监控通知单 预算可执行数监控
     */
    public static final String BILL_TYPE_BUDGET_EXECUTABLE = "pay.billtype.budgetexecutable";

    /**
     * 监控通知单 计划余额监控
     */
    public static final String BILL_TYPE_PLAN_BALANCE = "pay.billtype.planbalance";

    /**
     * 日汇总对账凭证
     */
    public static final String BILL_TYPE_DAILYCHECKAMTVOUCHER = "pay.billtype.dailycheckamtvoucher";

    /**
     * 退回+凭证撤销重发请求报文
     */
    public static final String BILL_TYPE_REFREQVOUCHER = "pay.billtype.refreqvoucher";

    /**
     * OutNo 为凭证单据的分组数据列表
     */
    public static final String BILL_TYPE_PAY_VOUCHER_GROUP = "pay.billtype.paygroup";

    /**
     * 房改（公积金等信息）相关指令和回执
     */
    public static final String BILL_TYPE_CARD_INFO = "pay.billtype.cardinfo";

    /**
     * 支付方式:直接支付
     */
    public static final String DIRECT_PAYMENT = "pay.ele.pay_type.direct";

    /**
     * 支付方式:授权支付
     */
    public static final String AUTHORIZE_PAYMENT = "pay.ele.pay_type.authoriz";

    /**
     * 支付方式 levelpay/轻易举
     */
    public static final String PAYMENT_LEVEL = "pay.paytype.level";

    /**
     * 调整调整类型:普通
     */
    public static final String BUDGET_ADJUST_NORMAL = "pay.adjusttype.normal";

    /**
     * 调整调剂类型:追加
     */
    public static final String BUDGET_ADJUST_ADD = "pay.adjusttype.add";

    /**
     * 调整调剂类型:扣减
     */
    public static final String BUDGET_ADJUST_SUB = "pay.adjusttype.sub";

    /**
     * 预算调整单
     */
    public static final String BUDGET_ADJUST_BILL = "pay.adjusttype.budget.adjust";

    /**
     * 调整调整类型:预算调剂追加（手工添加）
     */
    public static final String BUDGET_ADJUST_AJ_ADD = "pay.adjusttype.adjust_add";

    /**
     * 调整调整类型:预算调剂扣减（手工添加）
     */
    public static final String BUDGET_ADJUST_AJ_SUB = "pay.adjusttype.adjust_sub";

    /**
     * 预算调剂方式
     */
    public static final String BUDGET_OPT_ORG = "pay.adjusttype.budget.change";

    /**
     * 预算调剂方式 调出
     */
    public static final String BUDGET_OPT_ORG_OUT = "pay.ele.opt_org.out";

    /**
     * 预算调剂方式 调入
     */
    public static final String BUDGET_OPT_ORG_IN = "pay.ele.opt_org.in";

    /**
     * 调整类型:上报单据手工录入的追加
     */
    public static final String PLAN_ADJUST_ADD = "pay.adjusttype.plan.add";

    /**
     * 调整类型:上报单据手工录入的扣减
     */
    public static final String PLAN_ADJUST_SUB = "pay.adjusttype.plan.sub";

    /**
     * 调整调剂类型:支出调整（手工添加）
     */
    public static final String PAYMENT_ADJUSTTYPE_ADD = "pay.adjusttype.payment.add";

    /**
     * 调整调剂类型:支出调整（手工添加）
     */
    public static final String PAYMENT_ADJUSTTYPE_SUB = "pay.adjusttype.payment.sub";

    /**
     * 支付方式:实拨支付
     */
    public static final String PAY_PAYTYPE_REALPAY = "pay.ele.pay_type.realpay";

    /**
     * 获取计划有效的支付方式
     */
    public static final String PLAN_ACTIVE_PAY_TYPE = "pay.plan.paytype";

    /**
     * 预算异常通知KEY
     */
    public static final String MONITOR_EXCEPTION_MSG = "pay.monitor.exeception.msg";

    /**
     * PROPERTY_STATE_OBJECT 预算状态多态存储关联对象ID
     */
    public static final long BUDGET_STATE_OBJECT_ID = 1000L;

    /**
     * 要素编号分隔符
     */
    public static final String ELE_STR_SPLIT = ":";

    /**
     * WORK_FLOW.下一步
     */
    public static final int WORK_FLOW_NEXT = 2;

    /**
     * WORK_FLOW.取消
     */
    public static final int WORK_FLOW_UNDO = 4;

    /**
     * WORK_FLOW.退回
     */
    public static final int WORK_FLOW_BACK = 3;

    /**
     * WORK_FLOW.作废
     */
    public static final int WORK_FLOW_DISCARD = 7;

    /**
     * WORK_FLOW.挂起
     */
    public static final int WORK_FLOW_SUPEND = 5;

    /**
     * WORK_FLOW.恢复挂起
     */
    public static final int WORK_FLOW_RECOVER = 6;

    /**
     * WORK_FLOW.逆向回退
     */
    public static final int WORK_FLOW_BACKTRACK = 8;
    
    /**
     * 逆向回退至录入
     */
    public static final int WORK_FLOW_BACKINPUT = 9;
    
    /**
     * WORK_FLOW.删除
     */
    public static final int WORK_FLOW_DELETE = 10;
    
    /**
     * 编辑(申请单上报时，判断是否大于总预算,如果大于弹出编辑预算框)
     */
    public static final int WORK_FLOW_EDIT = 11;
    /**
     * 回退至指定节点
     */
    public static final int WORK_FLOW_BACKSPECIFIC = 12;
    
    /**
     * 打印
     */
    public static final int WORK_FLOW_PRINT = 13;
    /**
     * 支付清算日报
     */
    public static final String BILL_TYPE_PAY_DAILY = "pay.billtype.paycleardaily";

    /**
     * 监控通知单 别名(异常凭证单据监控)
     */
    public static final String BILL_TYPE_PAY_CLEAR_NOTE = "pay.billtype.payclearquotanote";

    /**
     * 代理银行到账单(异常凭证单据监控)
     */
    public static final String BILL_TYPE_PLAN_AGENT_NOTE = "pay.billtype.planagentnote";

    /**
     * 监控通知单 别名(异常凭证单据监控)
     */
    public static final String BILL_TYPE_PLAN_CLEAR_NOTE = "pay.billtype.planclearnote";

    /**
     * 未回确认状态
     */
    public static final int NO_CONFIRMED = 0;

    /**
     * 已回确认状态
     */
    public static final int Has_CONFIRMED = 1;

    /**
     * 失败确认
     */
    public static final int Fail_CONFIRMED = -1;

    /**
     * 已回退确认状态
     */
    public static final int HASBACK_CONFIRMED = 2;

    /**
     * 退款（直接支付）
     */
    public static final int BUSINESS_TYPE_REFUND_DIRECT = 3;
    /**
     * 退款（授权支付）
     */
    public static final int BUSINESS_TYPE_REFUND_ACCREDIT = 4;
    /** 代理银行账户的号码*/
    public static final String AGENTACCOUNT = "AGENT_ACCOUNT";
    /** 代理银行帐户名称*/
    public static final String AGENTBANK = "AGENT_BANK";
    /** 清算账户的号码*/
    public static final String CLEARACCOUNT = "CLEAR_ACCOUNT";
    /** 清算账户的名称*/
    public static final String CLEARBANK = "CLEAR_BANK";
    /** 支付银行*/
    public static final String PAYBANK = "PAY_BANK";
    /** 支付方式,如直接支付或授权支付*/
    public static final String PAYTYPE = "PAY_TYPE";
    /** 资金性质*/
    public static final String FUNDTYPE = "FUND_TYPE";
    /** 业务模式-快速通道代码*/
    public static final String SETMODE = "SET_MODE";
    /** 行政区划代码*/
    public static final String ADMDIVCODE = "PB.ADMDIVCODE";
    /**支付申请拨款退回时产生的临时支付凭证的原预算单位类型 客户端*/
    public static final String ORI_ORG_TYPE = "pb.ori.org_type";
    /**支付申请拨款退回时产生的临时支付凭证的收款人财政类型 客户端*/
    public static final String DEST_MOF_ORG_TYPE = "pb.dec.mof.org_type";
    /**支付申请拨款退回时产生的临时支付凭证的收款人预算单位类型 客户端*/
    public static final String DEST_PBC_ORG_TYPE = "pb.dec.pbc.org_type";
     /**配置公章信息*/
    public static final String PB_STAMPCONFIG = "pb.stampconfig";
    /**
     * Settings key outside the "pb." prefix used by many neighbouring keys. This class holds only
     * the key text, with no value or default for the setting.
     */
    public static final String AUTOTASK_RECEIVE_ACCOUNT = "autotask.receive.account";
    /**
     * Contains the mixed-case part "vtCodes". Java string equality and hash lookups are
     * case-sensitive, so "autotask.receive.vtcodes" would not match this key.
     */
    public static final String AUTOTASK_RECEIVE_VTCODES = "autotask.receive.vtCodes";
    /**
     * Sits under the "plan." prefix rather than "pb." or "autotask.". PLANBALANCE_CREATE_MENUID
     * and BILL_TYPE_PLAN_BALANCE also carry plan-balance wording, but each value is a distinct
     * string, so none can stand in for another.
     */
    public static final String PLANBALANCE_CONTROL_MODEL = "plan.planbalance.control.model";
    /**
     * Begins with capitalised "AutoTask." while the two keys above begin with lower-case
     * "autotask.". A case-sensitive prefix test on "autotask." would therefore not pick this key
     * up together with them.
     */
    public static final String PLANBALANCE_CREATE_MENUID = "AutoTask.creatPlanBalance.menuId";
    /**未退款*/
    public static final int REFUNDTHYPE_NO = 0;

    /** 按明细退款*/
    public static final int REFUNDTHYPE_DETAIL = 1;

    /**按单据退款*/
    public static final int REFUNDTHYPE_BILL = 2;
    /**当前登录单位*/
    public static final String PB_CURRENT_UNIT = "PB.CURRENT.UNIT";
    /**清算凭证单据转发到财政 科目配置*/
    public static final String CLEARVOUCHER_FORWARD_MOF = "clearvoucher.forward.mof";
    /**
     * First of three keys sharing the "pb.auto.send." prefix. Its suffix echoes
     * BILL_TYPE_PAY_ACCOUNT_NOTE ("pay.billtype.payaccountnote"), but the two strings differ in
     * prefix and in the underscore, so neither can be used in place of the other.
     */
    public static final String AUTO_SEND_ACCOUNT_NOTE = "pb.auto.send.account_note";
    /**
     * Second "pb.auto.send." key. Like its neighbours it is only a key name, and its value is not
     * shared with any bill-type constant in this class.
     */
    public static final String AUTO_SEND_DAILY = "pb.auto.send.daily";
    /**
     * Third "pb.auto.send." key, suffix "refund_voucher". No bill-type constant here has a
     * matching value; BILL_TYPE_REFUND_SERIAL and BILL_TYPE_REFREQVOUCHER are separate strings.
     */
    public static final String AUTO_SEND_REFUND_VOUCHER = "pb.auto.send.refund_voucher";
    /**是否启用两次账务处理*/
    public static final String TWO_VOT = "pb.twovot";
    /**是否启用现金流功能*/
    public static final String CASH = "pb.cash";
    /**现金分户项*/
    public static final String FIXED_CAHS = "1";
    /**是否启用网银互联*/
    public static final String CYBERBANK = "pb.cyberbank";
    /**电子凭证URL*/
    public static final String EVOUCHER_URL = "pb.evoucherurl";
    /**DX是否启用双证认证*/
    public static final String CERTID = "pb.certid";
    /**DX是否启用集中清算*/
    public static final String COLLECTION = "pb.collection";
    /**DX集中清算配置值*/
    public static final String COLLECTION_VALUE = "pb.collectionvalue";
    /**Ha 启用实时支付凭证类型**/
    public static final String REAL_PAY_VOUCHER_TYPE_CODE = "pb.realpayvouchercode";
    
    /**
     * Settings key under "pb.". It is a different string from BILL_TYPE_PAY_COLLECTION
     * ("pay.billtype.collection"), whose comment also speaks of day-end processing, so the two
     * keys are not interchangeable.
     */
    public static final String DAY_END_FLAG = "pb.dayend.flag";
    /**是否启用客户端电子凭证接口*/
    public static final String CLIENTEVOUCHER_URL = "pb.clientevoucher.url";
    /**是否启用历史客户端电子凭证接口*/
    public static final String HISCLIENTEVOUCHER_URL = "pb.clientevoucher.his.url";
    /**电子印章URL*/
    public static final String ESTAMP_URL = "pb.estamp.url";
    /**自动匹配行号地址*/
    public static final String PB_QUERYBANKNO_MODEL = "pb.queryBankNo.model";
    /**是否启用流水号查重*/
    public static final String PB_CHECKSERIALNO = "pb.checkSerialNo";
    /**支付自动查询流水号查重serialNo*/
    public static final String PB_PAY_CHECKSERIALNO = "pb.pay.checkSerialNo";
    /**账户查询\银行自动查询流水号查重serialNo*/
    public static final String PB_REF_CHECKSERIALNO = "pb.ref.checkSerialNo";
    /**账户查询\银行自动查询余额查询*/
    public static final String PB_REF_QUERY_ACCTBALANCE = "pb.ref.query.acctBalance";
    /**金额凭证校验*/
    public static final String PB_CHECK_AMT_VOUCHER = "check.billtype.checkVouhcer";
    /**总交易凭证校验*/
    public static final String PB_CHECK_MAIN = "check.billtype.checkMain";
    /**明细凭证校验*/
    public static final String PB_CHECK_DETAIL = "check.billtype.checkDetail";
    /**专户凭证校验*/
    public static final String ASSP_CHECK_VOUCHER = "assp.billtype.checkVouhcer";
    /**岳阳账户向本行账户转帐的银行号码*/
    public static final String PB_PA_YUEYANG_ACCT = "pb.pa.yueyang.acct";
    /** 行政区划代码(省级)*/
    public static final String ADMDIV_CODE = "640000";
    /**同城同行*/
    public static final String SAMECITY_SAMEBBANK="1";
    /**同城跨行*/
    public static final String SAMECITY_DIFBANK="2";
    /**跨城同行*/
    public static final String DIFCITY_SAMEBANK="3";
    /**跨城跨行*/
    public static final String DIFCITY_DIFBANK="4";
    /**本行转账*/
    public static final String GUAZHANG="5";
    /**直接支付类型代码*/
    public static final String PB_DIRECT_PAY_TYPE_CODE = "pb.directpaytypecode";
    /**用来存放单个拨款单的俩个关键数据*/
    public static final String SINGLE_PARAMETER_A="single_para_a";
    /**
     * Pairs with SINGLE_PARAMETER_A, whose comment speaks of two key values for a single
     * allocation bill. The key strings "single_para_a" through "single_para_d" differ only in
     * their last letter. Using the wrong constant compiles without error and simply names another
     * key.
     */
    public static final String SINGLE_PARAMETER_B="single_para_b";
    /**基本开户支付账户*/
    public static final String SINGLE_PARAMETER_C="single_para_c";
    /**提前风险配置风险代码*/
    public static final String SINGLE_PARAMETER_D="single_para_d";
    /**凭证匹配成功 SUCCESS.*/
    public static final int VOUCHER_MATCH_SUCC = 1;
    /**自动匹配凭证至单据,异常标志*/
    public static final int VOUCHER_MATCH_Fail = -1;
    /**凭证没有匹配 NOTMATCH.*/
    public static final int VOUCHER_NOT_MATCH = 0;
    /**支付管理业务菜单id,用来控制发送消息时的访问权限*/
    public static final String MENU_ID="menu_id";
    /**校验保存单据时的教育局，同一票据自动校验金额,根据后台对照要是相同金额不能保存*/
	public static final String PB_EDULIMIT = "pb.eduLimit";
	/**所传参数的定义名称(手机令牌写入)*/
	public static final String BILL_TYPE_PB_NET_BANK_SIGN = "pay.billtype.pbnetbanksign";
	/**批量维护金融账户状态*/
	public static final String SALARY_MODE="pb.salaryMode";
	
	/**西京复行*/
	public static final String PAY_BANK_XJFH="pay.bank.xjfh";
	
	/**本统复行*/
	public static final String PAY_BANK_BTFH="pay.bank.btfh";
	/**支付管理发卡单据权限同步*/
	public static final String BILL_TYPE_PRCARDCHANGERIGHT="pay.billtype.prSendRightInfo";
	
	/**教育局封顶金额*/
	public static final BigDecimal  DXEEDU=new BigDecimal(50000);

	/**农行中行接口一个taskid代替多个taskid*/
	public static final String ABC_NO_TASKID="ABC_NO_TASKID";
}
