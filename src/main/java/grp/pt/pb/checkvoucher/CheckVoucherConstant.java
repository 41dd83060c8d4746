/*
 * Gathers constants for message transaction codes, reconciliation result codes and the texts of
 * failed-check reasons, plus two int flags. The class holds no state or logic.
 */
package grp.pt.pb.checkvoucher;

/**
 * 报文交易码常量
 *
 */
public class CheckVoucherConstant {
	
	/**
	 * Codes named BY_MOF or BY_FIN start with 55, those named BY_BANK with 25 and those named
	 * BY_PBC with 35. Send and return codes come in pairs with mirrored names, for example
	 * PLAN_BY_MOF_SEND 5501 with PLAN_BY_BANK_RETURN 2501, and PLAN_BY_BANK_SEND 2504 with
	 * PLAN_BY_MOF_RETURN 5504.
	 */
	public static final String PLAN_BY_MOF_SEND="5501";//省级财政向财政部递交年度支付计划
	public static final String PLAN_BY_BANK_RETURN="2501";//单位直接支付预算信息查询
	public static final String PAY_DETAIL_BY_MOF_SEND="5502";//省级财政向财政部递交年度直接支付明细
	public static final String PAY_DETAIL_BY_BANK_RETURN_MOF="2502";//单位直接支付明细查询
	public static final String PAY_COLLECT_BY_MOF_SEND="5503";//省级财政向财政部递交年度直接支付总账
	public static final String PAY_COLLECT_BY_BANK_RETURN="2503";//单位收款汇总信息查询
	public static final String PLAN_BY_BANK_SEND="2504";
	public static final String PLAN_BY_MOF_RETURN="5504";
	public static final String PAY_DETAIL_BY_BANK_SEND="2505";
	public static final String PAY_DETAIL_BY_MOF_RETURN="5505";
	public static final String PAY_COLLECT_BY_BANK_SEND_TOMOF="2506";
	public static final String PAY_COLLECT_BY_MOF_RETURN="5506";
	public static final String PAY_DETAIL_BY_PBC_SEND="3507";//中央国库向中国人民银行推送对账信息
	/**
	 * The FIN and BANK variants reuse 3507 with a recipient suffix. They are not plain four-digit
	 * codes, so they must be compared as whole strings.
	 */
	public static final String PAY_DETAIL_BY_PBC_SEND_FIN = "3507FIN";//中央国库向财政推送对账信息
	public static final String PAY_DETAIL_BY_PBC_SEND_BANK = "3507BANK";//中央国库向银行推送对账信息
	public static final String REALPAY_DETAIL_BY_PBC_SEND_FIN = "3508";
	public static final String PAY_CLEAR_DETAIL_BY_FIN="5507";//财政下达分月清算额度
	public static final String REALPAY_DETAIL_BY_FIN = "5508";//财政推送差额清算支付对账文件
	public static final String PAY_OUT_BY_CLEAR="3512";//金融机构推送清算调整表
	public static final String PAY_OUT_BY_FIN="5512";//财政推送清算调整表
	public static final String PAY_DETAIL_BY_BANK_RETURN_TOPBC="2507";
	public static final String PBC_CHECK_PLAN_AMOUNT="3510";
	public static final String CHECK_PLAN_AMOUNT_RETURN_TOPBC="5510";
	public static final String PAY_COLLECT_BY_BANK_SEND_TOAGENCY="2514";
	public static final String PAY_COLLECT_BY_AGENCY_RETURN="8514";
	/**
	 * 对账结果码
	 */
	public static final String CHECK_RESULT_NOT="-1";//未对账
	public static final String CHECK_RESULT_SUCC="0";//对账成功
	public static final String CHECK_RESULT_FAIL="1";
	
	public static final int BANK_SEND = 0;
	public static final int BANK_RECEIVE = 1;
	/**
	 * 对账未通过原因
	 */
	public static final String CHECK_FAIL_REASON_001="未找到此预算单位的支付对账信息";
	public static final String CHECK_FAIL_REASON_002="本期直接支付金额不相等";
	public static final String CHECK_FAIL_REASON_003="本期直接支付退款金额不相等";
	public static final String CHECK_FAIL_REASON_004="累计直接支付金额不相等";
	public static final String CHECK_FAIL_REASON_005="累计直接支付退款金额不相等";
	public static final String CHECK_FAIL_REASON_006="授权额度结余金额不相等";
	public static final String CHECK_FAIL_REASON_007="本期授权支付金额不相等";
	public static final String CHECK_FAIL_REASON_008="本期授权支付退款金额不相等";
	public static final String CHECK_FAIL_REASON_009="累计授权支付金额不相等";
	public static final String CHECK_FAIL_REASON_010="累计授权支付退款金额不相等";
	public static final String CHECK_FAIL_REASON_011="本期下达额度金额不相等";
	public static final String CHECK_FAIL_REASON_012="累计下达额度金额不相等";
	public static final String CHECK_FAIL_REASON_013="上期额度余额不相等";
	public static final String CHECK_FAIL_REASON_014="本期新增清算额度不相等";
	public static final String CHECK_FAIL_REASON_015="本期已清算额度不相等";
	public static final String CHECK_FAIL_REASON_016="本期额度余额不相等";

}
