/*
 * Holds the transaction codes and body head lengths of a further message format, whose request and
 * response body heads are 83 and 98 long. Many CTJ operations have a plain four-digit code and a
 * second code for the BOC variant. A separate BOC group lists account operations. The success and
 * failure return codes follow, and two configuration keys with the pbss. prefix end the class.
 */
package grp.pt.pb.ss.util;

/** 
 * @ClassName: SsConstant 
 * @Description: 交易名称对应的报文交易码 
 */
public class SsConstant {
	
	/**
	 * Sits outside the CTJ code group and has no BOC counterpart.
	 */
	public static final String ACCEPTVOUCHER = "7101";
	
	
	/** 请求报文体信息头长度 **/
	public static final int CTJ_REQ_HEAD_LEN = 83;
	
	/** 响应报文体信息头长度 **/
	public static final int CTJ_RES_HEAD_LEN = 98;
	
	/** 报文交易码 **/
	   /**2000：凭证加载*/
	public static final String CTJ_LOAD_VOUCHER = "2000";		
	/**
	 * BOC variants replace the leading 2 with F and keep the other digits, so 2000 pairs with F200
	 * and 2005 with F205.
	 */
	public static final String CTJ_LOAD_VOUCHER_BOC = "F200";		
	   /**2001：录入划款*/
	public static final String CTJ_TRANSFER_VOUCHER = "2001";
	public static final String CTJ_TRANSFER_VOUCHER_BOC = "F201";
	   /**2002：凭证撤单处理*/
	public static final String CTJ_RETURN_VOUCHER = "2002";		
	public static final String CTJ_RETURN_VOUCHER_BOC = "F202";
	   /**2004:根据账户加载退款凭证  */
	public static final String CTJ_LOAD_DETAIL_BY_CODE = "2004";
	public static final String CTJ_LOAD_DETAIL_BY_CODE_BOC = "F204";
	   /**2005:退款凭证处理  */
	public static final String CTJ_DEAL_REFUND_VOUCHER = "2005";	
	public static final String CTJ_DEAL_REFUND_VOUCHER_BOC = "F205";
	 /**2003：交易明细加载*/
	public static final String CTJ_LOAD_TRANS_DETAIL = "2003";		
	public static final String CTJ_LOAD_TRANS_DETAIL_BOC = "F203";		
	   /**2006：获取待确认数量*/
	public static final String CTJ_GET_TO_BE_CONFIRMED_NUM = "2006";
	/**
	 * Of the codes that follow, only 2007 and 2100 have BOC variants.
	 */
	public static final String CTJ_GET_TO_BE_CONFIRMED_NUM_BOC = "F206";
	   /**2008:登录校验-默认  */
	public static final String CTJ_CHECK_LOGIN_DEFAULT = "2008";		
	   /**2009:登录校验-短信  */
	public static final String CTJ_CHECK_LOGIN_SMS = "2009";	
	   /**2010:用户短信设置  */
	public static final String CTJ_EDIT_USER_SMS = "2010";		
	   /**2011:发送短信验证码  */
	public static final String CTJ_SEND_SMS_CODE = "2011";	
	   /**2012:短信验证码验证  */
	public static final String CTJ_VERIFY_SMS_CODE = "2012";
	   /**2015:退款文件加载  */
	public static final String CTJ_LOAD_COUNTER_FILE = "2015";		
	   /**2016:退款文件下载  */
	public static final String CTJ_DOWNLOAD_FILE = "2016";
	   /**2104:根据凭证状态获取操作任务  */
	public static final String CTJ_GET_WATINGTASK_BY_TRANSSTRUTS = "2104";	
	   /**2007:退款凭证回退  */
	public static final String CTJ_CANCEL_REFUND_VOUCHER = "2007";	
	/**
	 * Follows the same pattern, 2007 pairing with F207.
	 */
	public static final String CTJ_CANCEL_REFUND_VOUCHER_BOC = "F207";
	   /**2100:登录校验*/
	public static final String CTJ_LOAD_USER_SIGNZERO = "2100";
	/**
	 * This pair breaks the pattern: the login check 2100 maps to F000.
	 */
	public static final String CTJ_LOAD_USER_SIGNZERO_BOC = "F000";
	   /**2101:登入验证之前，执行代理校验，并返回代码名称  */
	public static final String CTJ_LOAD_AGENCY_CODE = "2101";	
	   /**2103:凭证受理校验  */
	public static final String CTJ_SANXIA_VERIFY_VOUCHER = "2103";	
	   /**2102:修改密码  */
	public static final String CTJ_MODIFY_PASSWORD = "2102";
	   /**2201 交易根据CERT获取当前SN字段*/
	public static final String CTJ_HLJLJ_GET_CERT_DN_SN = "2201";
	   /**2202 获取签约账户*/
	public static final String CTJ_HLJLJ_GET_SIGN_ACCOUNT = "2202";
	 
	/** BOC报文交易码 **/
	    // 查询账户余额
	public static final String BOC_QUERY_PAY_ACCOUNT = "F013";
	    //查询关联账户列表
	public static final String BOC_QUERY_RELATE_ACCT = "F011";
	    //查询关联账户明细
	public static final String BOC_QUERY_RELATE_ACCT_DETAIL = "F012";
	    //查询支付账户
	public static final String BOC_QUERY_BANK_RELATION = "F045";
	    //保存支付账户
	public static final String BOC_SAVE_BANKNO = "F006";
	
	/**报文交易成功返回码**/
	public static final String CTJ_SUCCUSS_CODE = "0000";
	
	/**报文交易失败返回码**/
	public static final String CTJ_FAILURE_CODE = "0001";
	
	/**
	 * These two are configuration key names rather than transaction codes.
	 */
	public static final String IS_ACCEPT_NOT_IN_DAY = "pbss.isAcceptSelfCounterNotInDay";
	public static final String IS_SEND_SELF_COUNTER_VOUCHER = "pbss.isSendSelfCounterVoucher";
}
