/*
 * Holds shared constants: an always-true SQL condition, XML tag fragments, tip, state and task
 * codes, bill type keys, message numbers, table codes, bill names and voucher type codes. Other
 * code compares against these values, so changing one changes which stored data and messages it
 * matches.
 */
package grp.pt.pb.util;

import grp.pt.database.sql.Eq;

/**
 * 业务常量
 */
public class BizConstant {
    /**
     * Equates the literal 1 with itself, a condition true for any row, usable where a condition is
     * required but nothing should be filtered.
     */
    public static final Eq CONSTANT_EQ = new Eq("1","1");
	/**
	 * Tag pieces: STARTONE_TEXT + name + END_TEXT gives an opening tag such as <Bill>, and
	 * START_TEXT + name + END_TEXT gives the closing </Bill>; START_TEXT is the one that starts a
	 * closing tag.
	 */
	public static final String STARTONE_TEXT = "<";
    public static final String END_TEXT = ">";
    public static final String START_TEXT = "</";
    
    public static final int RESULT = 1;
    
    /**
     * Tip kinds 1 to 4 are distinct only within this group; the state codes below reuse the same
     * numbers.
     */
    public final static int COMMIT_TIPS = 1;
    public final static int SUCCESS_TIPS = 2;
    public final static int ERROR_TIPS = 3;
    public final static int EXP_TBS = 4;
    
    public final static int STATE_PRINT = 1;
    public final static int STATE_UNDO = 0;
    
    /**
     * Send state; 1 here means unsent, while in the print pair above 1 means printed.
     */
    public final static int STATE_UNSEND = 1;
	public final static int STATE_SEND = 2;
	
	/**
	 * Task codes are not consecutive; 3 and 6 are not defined here.
	 */
	public final static int TASK_NEXT = 2;//提交复核
	
	public final static int TASK_UNCHECK = 4;//退回
	public final static int TASK_BACK=5;//接收先进后出//退回作废新增单据

	public final static int TASK_DELECT = 7;//删除

    public static final String BILL_TYPE_PAY_CLEAR_VOUCHER = "pay.billtype.payclearvoucher";
    public static final String BILL_TYPE_PAY_CLEAR_NOTE = "pay.billtype.payclearnote";
    public static final String BILL_TYPE_PLAN_CLEAR_NOTE = "pay.billtype.planclearnote";
    public static final String BILL_TYPE_REALPAY_VOUCHER = "pay.billtype.realpayvoucher";
    //原实拨凭证转换
    public static final String BILL_TYPE_ORI_REALPAY_VOUCHER = "pay.billtype.reimbursement";
    public static final String BILL_TYPE_ORI_IN_DAILY = "pay.billtype.indaily";//原始其它日报
    public static final String BILL_TYPE_ORI_STOCKS = "pay.billtype.stocks";//原始其它日报
    /*
     * 以下两个常量表示两个相关单据的关联关系 在以下两个单据中建立关联关系
     */
    public static final String BILL_TYPE_REALPAY_DETAIL = "pay.billtype.realpaydetail";
	public static final String BILL_TYPE_PLANDETAIL = "pay.billtype.plandetail";
	public static final String BILL_TYPE_PAYREQUEST = "pay.billtype.payrequest";
	/**
	 * Holds the same key as BILL_TYPE_REALPAY_DETAIL above.
	 */
	public static final String BILL_TYPE_REALPAYDETAIL = "pay.billtype.realpaydetail";
	public static final String VOUCHERNO_COUNT = "pbc_voucherno_num";//网银凭证号数量
	public static final String CERTID = "pb.certid"; //CA证书密码##

	
	  /**
     * 用于判断是否为主表单据
     */
    public static final int ISPRIMRY=1; 
    
    /**
     * 回执表单是否成功标记 ##
     */
    public static final int VOUCHER_SUCCESS=1;
    
    /**
     * Receipt result paired with VOUCHER_SUCCESS.
     */
    public static final int VOUCHER_ERROR=2;
    
    /**
     * 实拨明细申请单
     */
    public static final String MsgNo_REALPAYVOUCHER="5101"; 
    
    /**
     * 实拨凭证申请
     */
    public static final String MsgNo_PAYCLEARVOUCHER="2201";
    
    public static final String MsgNo_PAYCLEARNOTE="5102";
    
    /**
     * 原系统实拨凭证转换申请
     */
    public static final String MsgNo_ORIPAYCLEARVOUCHER="2202";
    
    public static final String MsgNo_DAILYAPPLICATION="5001"; 
    /**
     * MsgNo_INDAILY and MsgNo_STOCK share one value, so a message number alone does not tell these
     * two apart.
     */
    public static final String MsgNo_INDAILY="3128"; 
    public static final String MsgNo_STOCK="3128"; 
        
    /**
     * 接口常量 
     */
    public static final String VER="";
    
    public static final String SRC="";
    
    public static final String DES="";
    
    public static final String APP="";
    
    public static final String MsgNo="";
    
    public static final String MsgID="";
    
    public static final String MsgRef="";
    
    public static final String WorkDate="";
    
    /**
     * 单据类型（增加一个）
     * 原其他日报申请表单
     */
    public static final String TBS_PLANCLEARNOTE_CODE="plan_clear_note";
    /**
     * 单据类型
     * 实拨明细申请单
     */
    public static final String TBS_REALPAYVOUCHER_CODE="realpay_budget_voucher";
    
    /**
     * 单据类型
     * 实拨凭证申请表
     */
    public static final String TBS_PAYCLEARNOTE_CODE="pay_clear_note";
    
    /**
     * 单据类型
     * 原系统实拨凭证转换申请表
     */
    public static final String TBS_PAYCLEARVOUCHER_CODE="pay_clear_voucher";
    
    
    /****************************************************************************************
     * 单据名称
     * 其中BillConstant.BILLTYPE_PAYREQUEST 已有则没有取
     */
    public static final String REALPAY_BUDGET_VOUCHER="REALPAY_BUDGET_VOUCHER";//实拨明细申请单，包括手工申请与原系统凭证转换后面根据agentId的不同来取值
    /**
     * Bill names equal their own constant names, except Stocks, which holds STOCKS in upper case.
     */
    public static final String PLAN_CLEAR_NOTE="PLAN_CLEAR_NOTE";//计划清算申请表
    public static final String PAY_CLEAR_NOTE="PAY_CLEAR_NOTE";//实拨清算申请
    public static final String PAY_CLEAR_VOUCHER="PAY_CLEAR_VOUCHER";//实拨清算申请2
    public static final String IN_DAILY="IN_DAILY";//其他日报申请单
    public static final String Stocks="STOCKS";//其他日报申请单

    /**
     * Held as an int, unlike the String voucher type codes below, so compare it numerically.
     */
    public static final int REIMBURSEMENT_VTCODE=3208;//报销 日报
    
    public static String SYBASE="sybase";
    
    /****************************************************************************************/
	public static final String VT_ACCREDITPAY="8202";//非金融入账通知
	public static final String VT_DIRECTPAY="5201";//金融入账通知
    
    
}
