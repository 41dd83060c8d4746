/*
 * Fixed field lengths for the core-banking request and response messages, in the order the fields
 * are laid out: an 8-unit header, a 16-unit body head, the request fields and the response fields.
 * Each field's offset is the sum of the lengths before it, so changing one length moves every
 * later field. These are compile-time constants, which Java copies into the classes that use them,
 * so those classes must be rebuilt after a value changes.
 */
package grp.pt.pb.trans.util;

/**
 * 银行核心交易常量类
 *
 */
public class BankTransConstant {
	 //*********************请求报文头按定长格式，各字段长度记录如下************************//
	
	public static final int HEAD1_VER_LEN = 1; //协议版本号
	public static final int HEAD2_CONTROL_LEN = 1;//报文标识
	public static final int HEAD3_MSGLEN_LEN = 2;//报文体长度(占2位)
	/**
	 * Header total: 1 + 1 + 2 + 4 = 8 units.
	 */
	public static final int HEAD4_MSGORDER_LEN = 4;//报文序号
	
	//*********************请求报文体按顺序记录格式有4个模块，包括体头标识模块、应用报文请求模块、层次标识符模块、体尾标识模块***//
	/*******************************   体头标识模块   *********************************/
	public static final int BODYHEAD1_TRANSCODE_LEN = 8; //交易码(占8位)
	/**
	 * Body head total: 8 + 8 = 16 units.
	 */
	public static final int BODYHEAD2_TRANSID_LEN = 8;//交易标识(占8位)
	
	/*******************************   应用报文请求模块体   *********************************/
	public static final int REQ1_TXCODE_LEN = 7; //交易成功代码(占7位)
	/**
	 * Request fields REQ1 to REQ26 add up to 694 units, 257 of them the memo at the end; for
	 * example, the payer account REQ7 starts at 7+9+9+5+17+6 = 53 within this module.
	 */
	public static final int REQ2_TXSEQID_LEN = 9;//柜员流水号(占9位)
	public static final int REQ3ACCTDATE_LEN = 9;//会计日期(占9位)
	public static final int REQ4_SUBCENTERID_LEN = 5;//分行代码(占5位)
	public static final int REQ5_USERID_LEN = 17;//用户标识(占17位)
	public static final int REQ6_OUTDEPID_LEN = 6;//扣款机构(占6位)
	public static final int REQ7_OUTACCTID_LEN = 33;//付款账号(占33位)
	public static final int REQ8_OUTACCTNAME_LEN = 51;//付款名(占51位)
	public static final int REQ9_OUTBRANCHNAME_LEN = 41;//付款开户行行名(占41位)
	public static final int REQ10_OUTTZZHACCT_LEN = 2;//付款通兆账户(占2位)
	public static final int REQ11_OUTACCTMODEL_LEN = 2;//付款账号类型(占2位)
	public static final int REQ12_INDEPID_LEN = 6;//入账机构(占6位)
	public static final int REQ13_INACCTID_LEN = 33;//收款账号(占33位)
	public static final int REQ14_INACCTNAME_LEN = 41;//收款名(占41位)
	public static final int REQ15_INBRANCHNAME_LEN = 41;//收款开户行行名(占41位)
	public static final int REQ16_INTZZHACCT_LEN = 2;//收款通兆账户(占2位)
	public static final int REQ17_INACCTMODEL_LEN = 2;//收款账号类型(占2位)
	public static final int REQ18_DCFLAG_LEN = 2;//借贷标志(占2位)
	public static final int REQ19_TXAMOUNT_LEN = 19;//交易金额(占19位)
	public static final int REQ20_CURCODE_LEN = 3;//货币代码(占3位)
	public static final int REQ21_STATUS_LEN = 2;//现转标志(占2位)
	public static final int REQ22_ABSTRACT_LEN = 5;//摘要(占5位)
	public static final int REQ23_INTERACCTID_1_LEN = 33;//合作控股集团节点账户1(占33位)
	public static final int REQ24_INTERACCTID_2_LEN = 33;//合作控股集团节点账户2(占33位)
	public static final int REQ25_INTERACCTID_3_LEN = 33;//合作控股集团节点账户3(占33位)
	public static final int REQ26_MEMO_LEN = 257;//备注(占257位)
	
	/*******************************  响应正文  *********************************/
	public static final int RES1_RESPCODE_LEN = 6;//请求成功标识
	/**
	 * Response fields RES1 to RES16 add up to 495 units; the 257-unit message follows the 6-unit
	 * code, so RES3 starts at 263.
	 */
	public static final int RES2_RESPMSG_LEN = 257;//响应信息
	public static final int RES3_TXSEQID_LEN = 9;//柜员流水号
	public static final int RES4_ACCTHOSTSEQID_LEN = 20;//帐务系统流水号
	public static final int RES5_ACCTID_LEN = 33;//账号
	public static final int RES6_ACCTNAME_LEN = 41;//户名
	public static final int RES7_ACCTCHAR_LEN = 5;//账户性质
	public static final int RES8_DDPACCTSTS_LEN = 2;//活期帐户状态
	public static final int RES9_ACCTCTLSTS_LEN = 2;//帐户控制状态
	public static final int RES10_ACCTBAL_LEN = 20;//帐户余额
	public static final int RES11_ACCTAVLBAL_LEN = 20;//账户可用余额
	public static final int RES12_ACCTFRZAMT_LEN = 20;//账户冻结金额
	public static final int RES13_CURCODE_LEN = 3;//货币代码
	public static final int RES14_DEPID_LEN = 6;//开户机构
	public static final int RES15_BRANCHID_LEN = 10;//开户支行
	public static final int RES16_OPENBRANCHNAME_LEN = 41;//开户支行名称
	
}
