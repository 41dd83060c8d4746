/*
 * Holds fixed header lengths and the transaction, program and type codes for the bank interfaces,
 * grouped by bank and region as the inline comments say. The codes are strings compared exactly,
 * so case and leading zeros count. Every member is a compile-time constant except QUERY_QUYPAY,
 * which is a plain mutable static that any code can reassign for all later readers. Java copies
 * constant values into the classes that use them, so those classes must be rebuilt after a value
 * here changes.
 */
package grp.pt.pb.trans.util;

/**
 * 报文请求和响应报文长度
 *
 */
public class MsgConstant {
	
	//吉林联社请求报文头长度
	public static final int REQHEADLEN_JILIN = 61;
	
	//吉林通兆邮461请求报文头长度
	public static final int REQHEADLEN_JILINBOC = 57;
	
	//吉林联社响应报文头长度
	public static final int RESHEADLEN_JILIN = 122;
	
	//吉林通兆邮461响应报文头长度
	public static final int RESHEADLEN_JILINBOC = 104;
	
	//请求报文头长度
	public static final int REQHEADLEN = 52;
	
	//响应报文头长度
	public static final int RESHEADLEN = 32;
	
	// 转账交易码  TRDEAL
	public static final String PAYTRANS_TRACODE = "TRDEAL";

	// 查询交易状态交易码  TRSTAT
	public static final String QUERY_TRADESTATUS_TRACODE = "TRSTAT";
	
	// 联行号查询交易码   QYBKNO
	public static final String QUERY_BANKNOLIST_TRACODE = "QYBKNO";

	// 流水查询交易码  CKSERL
	public static final String QUERY_BANKFLOW_TRACODE = "CKSERL";
	
	// 余额查询交易码  QYBALA
	public static final String QUERY_ACCTBALANCE_TRACODE = "QYBALA";

	//查询用户登录（验证密码）的交易码
	public static final String QUERY_USERCODE = "VRPASS";

    //查询账户余额交易码
    public static final String QUERY_HEYUE = "981p";

	//中农工
	//发送交易ABC_TRANS TCJBSR
	public static final String ABC_TRANS = "7836";

	//查询清算文件交易QCLERG
	public static final String QUERY_CLEAR_FILE = "981a";

	//农行查询交易状态交易代码Ttrans01
	public static final String ABC_QUERY_TRADESTATUS = "78am";

	//查询差异交易交易代码
	public static final String ABC_QUERY_DIFTRANS= "981q";

	//开放型济宁两种发电子钱包密码标识
	public static final String DPOSO147pkg2nete = "147";
	public static final String DPOSO232pkg2nete = "232";
	
	public static final String DPOSO231pkg2nete = "231";
	/**
	 * These codes are kept as strings so their leading zeros survive; to an equals check, "003"
	 * and "3" are different codes.
	 */
	public static final String DPOSO003pkg2nete = "003";
	public static final String DPOSO005pkg2nete = "005";
	
	//查询帐号签约服务
	public static String QUERY_QUYPAY = "QUYPAY";
	
	//登录验证交易码，农业银行绑定账户也使用
	public static final String LOGIN_VERIFY = "CKLGNO";
	
	public static final String PROGRAM_NAME = "TULA";
	
	//农行大额报文相关信息
	public static final String BANKTYPE_LARGE = "CAEBHVPS";
	/**
	 * The small-value counterpart of BANKTYPE_LARGE; each of the two has its own query code and
	 * program name below.
	 */
	public static final String BANKTYPE_HALFPENNY = "CAEBBEPS";
	//农行大额查询
	public static final String BANKTYPE_LARGE_QUERY = "TS0274";
	//农行小额查询
	public static final String BANKTYPE_HALFPENNY_QUERY = "CABEPS";
	/**
	 * Program names for the large-value and small-value variants, matching BANKTYPE_LARGE and
	 * BANKTYPE_HALFPENNY by name.
	 */
	public static final String PROGRAM_NAME_LARGE = "AP40";
	public static final String PROGRAM_NAME_HALFPENNY = "AP41";
	
	//农行全功能统代功能
	public static final String BANKTYPE_ACCREDIT = "CAABIBTZ";
	
	//农行交行直联
	public static final String BANKTYPE_DIRECT = "SC055";
	/**
	 * The query counterpart of BANKTYPE_DIRECT; like the other codes, it is matched as an exact,
	 * case-sensitive string.
	 */
	public static final String BANKTYPE_DIRECT_QUERY= "SC000322";
	
	public static final String SVILO120 = "120";
	
	/*查询账户名称*/
	public static final String QUERY_ACCT_NAME = "981n";
	
	
	/**
	 * 格行通兆邮系统相关常量定义
	 */
	//请求报文头长度
	public static final int GXBOC_REQHEADLEN = 41;
	
	//响应报文头长度
	public static final int GXBOC_RESHEADLEN = 74;

	//通兆卡无金融卡入账交易
	public static final String GXBOC_VOU_UNCF_LOAD = "2000";
	
	//通兆卡无金融卡入账交易响应
	public static final String GXBOC_VOU_UNCF_LOAD_RESP = "1000";
	
	//通兆卡远程入账确认挂失交易
	public static final String GXBOC_VOU_SURE_BACK = "2002";
	
	//通兆卡远程入账确认挂失响应
	public static final String GXBOC_VOU_SURE_BACK_RESP = "1002";
	
	//凭证挂失查询
	public static final String GXBOC_VOU_QUERY = "2004";
	
	//凭证挂失查询响应
	public static final String GXBOC_VOU_QUERY_RESP = "1004";
	
	//挂失交易
	public static final String GXBOC_VOU_BACK="2005";
	
	//挂失交易响应
	public static final String GXBOC_VOU_BACK_RESP="1005";
	
	//凭证冲正交易
	public static final String GXBOC_VOU_HISTORY_BACK = "2009";
	
	//凭证冲正交易响应
	public static final String GXBOC_VOU_HISTORY_BACK_RESP = "1009";

	//枢纽注册交易
	public static final String GXBOC_NETWORK_USER_QUERY = "2401";
	
	//枢纽注册交易响应
	public static final String GXBOC_NETWORK_USER_QUERY_RESP = "1401";

    /**
     * Same value as QUERY_HEYUE_SHANDONG further down, so a check on the value alone cannot tell
     * the two apart.
     */
    public static final String HLJ_QUERY_HEYUE = "78ab";


    
    /**
	 *  重庆pos 批量捡秘
	 */
	public static final String CQBOC_QUERY_TRANS = "0240" ;	//查询交易
	/**
	 * The balance and transfer codes here are five characters long and the query code is four;
	 * each must be sent exactly as written, leading zeros included.
	 */
	public static final String CQBOC_QUERY_BALANCE = "00400" ;	//查询余额
	public static final String CQBOC_TRANS = "00200" ;	//交易

	
	/**
	 * 浙江贝联
	 */

	public static final String QUERY_ACCOUNT_TRANS_DETAIL = "QNOTDS";
	
	/**
	 * 以下为山东相关维护
	 */
	
	// sd_cmbc 民生银行查询交易状态
	public static final String QUERY_TRADESTATUS_SHANDONG_CMBC = "PB0003001";
	
	// sd_ccb 建设银行 转账交易
    public static final String PAYTRANS_TRACODE_SD_CCB = "172500";
    
	// sd_ccb查询交易状态 转账交易
    public static final String QUERY_TRADESTATUS_SD_CCB = "115100";
    /**
     * A second status-query code for this bank; its leading zeros are part of the code, which is
     * why it is held as a String.
     */
    public static final String QUERY_TRADESTATUSBYID_SD_CCB = "006000";
    
	// sd_cmbc 转账交易
    public static final String PAYTRANS_TRACODE_SHANDONG_CMBC = "020011024";
    
	//分隔符接收链接类型
	public static final int SHANDONG_CCB_MSGBODY_LENGTH=1;
	//山东建行分隔符
	public static final String SHANDONG_CCB_SEPARATOR = "SHANDONG_CCB_105_370000";
	
	/**
	 * A further status-query code for the same bank, separate in value from the two above.
	 */
	public static final String QUERY_TRADESTATUS_SD_CCB_INNER= "787300";
	
	//山东恒丰银行查询账户余额
	public static final String QUERY_HEYUE_SHANDONG= "78ab";
	
	//山东恒丰银行清算文件接收
	public static final String QUERY_CLEAR_FILE_SHANDONG = "78fm";
	
	//山东恒丰银行清算文件结果处理
	public static final String QUERY_CLEAR_FILE_RESULT = "78fn";
	
	
	// 中国农业银行冲正交易
	public static final String ABC_REFUND_TRANS = "7809";
	
	
	/*************************************清华depay相关常量******************************************************************************/
	
	//清华depay增加
		//建行接口后台登陆验证码
		public static final String LOGIN_VALIDATE = "CHKPWD";
		
		//TIPS账户余额查询
		public static final String QINGHAI_CCB_ACCTBALANCE = "700700";
		
		//TIPS流水查询
		public static final String QINGHAI_CCB_BANKFLOW = "172800";
		
		public static final String CCB_FFTP = "172900";
}
