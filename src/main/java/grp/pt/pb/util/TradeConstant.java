/*
 * Holds integer and string codes for payment flow types, response and transfer statuses, channels
 * and repayment states, all as public static final values.
 */
package grp.pt.pb.util;

/**
 * 
 * 常量类 记录不同常量
 */
public class TradeConstant {
  // 支付时 收款方类型 暂为 BILL02支付-BILL07收款^原因BILL0199支付/收款原因
  // 为预算机构/被授权机构内部往来
  // 给自己付款（即付款方ID 与收款方ID相同），如给自由人垫资、给自由人承兑汇票
  // 收款方为外部往来
  public static final int PAY2PAYEE = 0;// 付款给外部往来户
  // 付现金给外部往来户 指外部往来户为收款人 且业务事由代码为现金事由 如报销、刷卡、普通提现、缴费、费用转列、展期、整笔收回、转存
  // 摘要：现金
  public static final int PAY2PAYEECASH = 10;// 现金付款用途的往来资金
  /**
   * The advance-funding flow types sit together: 1 is the advance itself, and 21 to 24 are its
   * return, write-off and the two refund kinds.
   */
  public static final int ADVANCE2PAY = 1;// 垫资（垫自己的钱 另可充自由人 也可充总账科目）
  public static final int PAY2ADVANCE_RETURN = 21;// 垫资返还（返还给自己的钱 另可返还给自由人 也可返还给总账科目）

  public static final int PAY2ADVANCE_WRITEOFF = 22;// 垫资核判（返还给自己的钱 这笔记录是不向自由人收款，故不显示自由人信息）

  public static final int PAY2ADVANCE_REFUND = 23;// 归还给总账科目中的垫资科目 对等于贷款科目

  public static final int PAY2AGENT_REFUND = 24;// 归还给联行科目

  /**
   * Inter-branch, advance-account, clearing and budget transfers use 31 to 36, with 52 for
   * inter-branch to inter-branch.
   */
  public static final int AGENTTOAGENT = 52;// 联行转联行

  public static final int CLEARTOAGENT = 31;// 垫资户清理到联行

  public static final int AGENTTOADVANCE = 32;// 联行清理到垫资户

  public static final int AGENTTOCLEAR = 33;// 联行清理到垫资科目类

  public static final int ADVANCETOAGENT = 34;// 垫资产生联行金额

  public static final int ZEROTOBGL = 35;// 事前占用自由人预算

  public static final int BGLTOZERO = 36;// 事中结转自由人预算

  public static final int CLEARTOPAYEE = 41;// 垫资户清理到往来户

  public static final int REALTOPAYEE = 51;// 变现给往来户

  public static final int PAY2HUNGACCOUNT = 5;// 在事前占用或事中结转时，此类型的单位预算结转变现

  // 0：成功1：失败2：未收到3：未确认
  public static final int RESPONSESTATUS_SUCCESS = 0;
  /**
   * Response statuses follow the 0 to 3 scheme given in the comment above.
   */
  public static final int RESPONSESTATUS_FAIL = 1;
  public static final int RESPONSESTATUS_NOTRECEIVE = 2;
  public static final int RESPONSESTATUS_NOTCONFIRM = 3;

  // 0-电子银行,1-人工处理
  public static final int EBANK_CHANNEL = 0;
  public static final int MANUAL_CHANNEL = 1;

  /**
   * Transfer outcome here uses -1 for failure and 1 for success, whereas the TRANS_ codes below
   * use 1 for success and 2 for failure.
   */
  public static final int TRANS_STATUS_FAILURE = -1;
  public static final int TRANS_STATUS_SUCCESS = 1;

  /**
   * Collection and batch payoff flow types use 6, 7, 61 and 62.
   */
  public static final int COLLECTION2CARDHOLDER = 6;// 收款到持卡人结款日志

  public static final int COLLECTION2ZERO = 7;// 持卡人科目结款到0

  public static final int BATCHPAYOFF2PAYEE = 61;// 批量持卡人科目结款到总账

  public static final int BATCHPAYOFF2ZERO = 62;// 进账精灵收款登记往来结款日志

  // 给处理返回结果时翻译状态使用
  public static final int TRANS_NOTTRANS = 0;
  public static final int TRANS_SUCC = 1;
  public static final int TRANS_FAIL = 2;
  public static final int TRANS_UNKOWN = 3;
  /**
   * Returned uses -1, the same value as TRANS_STATUS_FAILURE, so a bare -1 only has meaning once
   * the code set is known.
   */
  public static final int TRANS_RETURN = -1;

  // 归还预算结转>16、归还垫资accno>16：处理中
  public static final int REPAY_TRANS_PROCESS = 1;
  // 归还预算订单状态=20 处理完结，此时记录已支付金额
  public static final int REPAY_TRANS_SUCESS = 6;
  // 归还预算订单状态=2 此时预算归还流程已结束。仅供前台显示
  public static final int REPAY_TRANS_FAIL = 5;
  // 归还预算订单状态=40 此时预算归还流程已退回，前台显示“已退回”
  public static final int REPAY_TRANS_RETURN = 8;
  // 垫资清理单
  public static final int ADVANCE_CLEAR = 91;
  // 退款清理单
  public static final int REFUND_CLEAR = 92;
  /**
   * Display texts for transfer outcomes; the unknown case is worded as a payment timeout.
   */
  public static final String TRANS_STATUS_UNKNOWN_DES = "支付超时";
  public static final String TRANS_STATUS_SUCCESS_DES = "支付成功";
  public static final String TRANS_STATUS_FAILURE_DES = "支付失败";
  // 进账精灵收入登记以投资还款方式还贷款时,记录与放款生成的备纳收入的冲抵日志
  public static final int OPAY2OSETTEL = 53;
}
