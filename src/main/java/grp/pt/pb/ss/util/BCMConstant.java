/*
 * Holds the constants of a length-prefixed message protocol: a head of length 8, a transaction
 * code of length 4 and a response head of length 214. The transaction codes fall into groups: E1xx
 * for queries, E2xx for handling and E305 for refund matching. Each handling code sits next to the
 * fixed total length its response must have. FS90xx codes cover account and purchase-voucher
 * operations, and a success code with its message closes the set.
 */
package grp.pt.pb.ss.util;

/**
 * Every member is a static final primitive or String constant, so the compiler copies its value
 * into each class that uses it; after changing one, those classes must be rebuilt to see the new
 * value.
 */
public class BCMConstant {
	/** 报文头长度 **/
	public static final int BCM_HEAD_LEN = 8;
	/** 报文体交易码长度 **/
	public static final int BCM_TRANS_CODE_LEN = 4;
	/** 响应报文头长度 **/
	public static final int BCM_RES_HEAD_LEN = 214;
	/** 其他财政支付项目 - 国债业务 **/
	   /**E101：可入账账户信息,即业务办理时需录入划款银行账号信息*/
	public static final String SCHEDULE_ACCOUNT_QUERY = "E101";		
	   /**E102：当日凭证查询（查询本专区当法定代表人为指定账号的、资金用途为业务办理的、且凭证状态为入库、出库、支付、撤销的凭证）*/
	public static final String AUTH_VOUCHERS_QUERY = "E102";
	   /**E103：凭证查询(查询本专区所有未撤销的凭证)*/
	public static final String VOUCHERS_RESULT_QUERY = "E103";	
	   /**E104:退款流水查询  */
	public static final String REFUND_JOURNAL_QUERY = "E104";
	   /**E105:退款凭证查询  */
	public static final String REFUND_VOUCHERS_QUERY = "E105";	
	   /**E201:同一公务卡持卡人办理业务(持公务卡账户指定业务咨询)*/
	public static final String SAME_TRANSFER_HANDLE = "E201";
	    /**E201: 同一公务卡持卡人办理业务返回报文固定长度 (214+52+26=292) */
	   public static final int SAME_TRANSFER_HANDLE_RES_LENGTH = 292;
	   /**E202:不同公务卡持卡人办理业务(代他人持卡办理)*/
	public static final String CROSS_TRANSFER_HANDLE = "E202";
	   /**E202:不同公务卡持卡人办理业务返回报文固定长度(214+52+68=334)*/
	public static final int CROSS_TRANSFER_HANDLE_RES_LENGTH = 334;
	   /**E203:凭证撤单*/
	public static final String RETURN_VOUCHER = "E203";
	   /**E203:凭证撤单返回报文固定长度*/
	public static final int RETURN_VOUCHER_RES_LENGTH = 102;	
	   /**E204：提交退款*/
	public static final String REFUND_VOUCHER = "E204";
	   /**E204：提交退款返回报文固定长度*/
	public static final int REFUND_VOUCHER_RES_LENGTH = 162;	
	   /**E305：退款匹配*/
	public static final String REFUND_MATCH = "E305";
	   /**E305：退款匹配返回报文固定长度*/
	public static final int REFUND_MATCH_RES_LENGTH = 126;
	   /**FS9012 本方账户详情查询*/
	public static final String CUSTOMER_DETAIL_ACCOUNT_QUERY = "FS9012";
	   /**FS9013 购汇凭证支付结果查询*/
	public static final String AUTHORIZ_PAY_TRANS_LOG_QUERY = "FS9013";
	   /**FS9014 购汇凭证查询*/
	public static final String AUTHORIZ_PAY_QUERY = "FS9014";
	   /**FS9015 购汇凭证支付处理(改：不再使用，改为文件模式)*/
	public static final String AUTHORIZ_PAY_HANDLE = "";
	   /**FS9016  查询联边信息*/
	public static final String LINKED_ACCOUNT_QUERY = "FS9016";
	   /**FS9017  购汇支付（文件模式）*/
	public static final String AUTHORIZ_PAY_FILE_HANDLE = "FS9017";
	
	/**报文交易成功返回码**/
	public static final String BCM_SUCCUSS_CODE = "SC0000";
	
	
	public static final String BCM_SUCCUSS_MSG = "处理成功";
}
