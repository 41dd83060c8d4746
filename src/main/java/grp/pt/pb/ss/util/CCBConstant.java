/*
 * Holds the constants of another length-prefixed message format: a head of length 8, request and
 * response body heads of lengths 35 and 21, the FS9011 to FS9017 transaction codes and the success
 * return code "000000".
 */
package grp.pt.pb.ss.util;

/**
 * Some codes here share values with BCMConstant, such as FS9012 and FS9017, but the two sets are
 * declared apart.
 */
public class CCBConstant {

	/** 报文头长度 **/
	public static final int CCB_HEAD_LEN = 8;

	/** 请求报文体信息头长度 **/
	public static final int CCB_REQ_HEAD_LEN = 35;
	
	/** 响应报文体信息头长度 **/
	public static final int CCB_RES_HEAD_LEN = 21;
	
	/** 交易码 **/
	   /**FS9011：可入账账户信息查询*/
	public static final String CCB_QUERY_ACCOUNT_INFO = "FS9011";
	   /**FS9012：本方账户详情查询*/
	public static final String CCB_QUERY_ACCOUNT_TRANS_DETAIL = "FS9012";
	   /**FS9013：批签支付交易处理结果查询*/
	public static final String CCB_QUERY_PAY_TRANS_LOG = "FS9013";
	   /**FS9014：批量查询授权支付凭证*/
	public static final String CCB_QUERY_VOUCHER = "FS9014";
	   /**FS9015：批量授权支付处理*/
	public static final String CCB_BATCH_HANDLE_VOUCHERS = "FS9015";
	   /**FS9016：查询联边信息*/
	public static final String CCB_QUERY_LINKED_ACCOUNT = "FS9016";
	   /**FS9017：授权支付文件处理*/
	public static final String AUTHORIZ_PAY_FILE_HANDLE = "FS9017";
	
	/**响应报文成功返回码**/
	public static final String CCB_SUCCUSS_CODE = "000000";
	
	
	
}
