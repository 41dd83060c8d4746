/*
 * Shared constants for the bank and payment interfaces: file extensions and separators,
 * configuration property keys, business type numbers, and message keys grouped as code and name
 * pairs. The four directory paths are built once, when the class loads, from the user's home
 * directory and the platform separator, and each ends with a separator so a file name can be
 * appended directly. For example, with a home of /home/u and a separator of /, the send exchange
 * path becomes /home/u/REALWARE/INTERFACE_SEND/EXCHANGE/. The send and receive trees differ only
 * in INTERFACE_SEND versus INTERFACE_RECEIVE, and each tree has a LOG and an EXCHANGE subfolder.
 */
package grp.exinterface.common;

import java.io.File;

public class InterfaceConstant {

    /**
     * Extensions are held without a leading dot, so a caller adds the dot when building a file
     * name.
     */
    public static final  String  TXT="txt";
    public static final  String  XML="xml";
    /**
     * Named integer for -1, for code that compares against that value.
     */
    public static final  int     NEGATIVE_ONE = -1;
    /**
     * The prefix ends with an underscore, so a name joined to it needs no extra separator.
     */
    public static final  String   FILE_DOING = "temp_";
    public static final  String   SIGN_UNDERLINE = "_";
    /**
     * The underscore and at-sign are single-character separators shared across the interface code.
     */
    public static final  String   SIGN_AT = "@";

	//接口发出服务器日志文件路径
	public static final String FILE_PATH_SEND_SERVER_LOG = System
	.getProperty("user.home") + System.getProperty("file.separator")
	+ "REALWARE" + System.getProperty("file.separator")
	+ "INTERFACE_SEND" + File.separator + "LOG" + File.separator;
	
	//接口发出数据交换文件路径
	public static final String FILE_PATH_SEND_SERVER_EXCHANGE = System
	.getProperty("user.home") + System.getProperty("file.separator")
	+ "REALWARE" + System.getProperty("file.separator")
	+ "INTERFACE_SEND" + File.separator + "EXCHANGE" + File.separator;
	
	//接口收到服务器日志文件路径
	public static final String FILE_PATH_RECEIVE_SERVER_LOG = System
			.getProperty("user.home") + System.getProperty("file.separator")
			+ "REALWARE" + System.getProperty("file.separator")
			+ "INTERFACE_RECEIVE" + File.separator + "LOG" + File.separator;
	
    //接口收到数据交换文件路径
	public static final String FILE_PATH_RECEIVE_SERVER_EXCHANGE = System
	.getProperty("user.home") + System.getProperty("file.separator")
			+ "REALWARE" + System.getProperty("file.separator")
			+ "INTERFACE_RECEIVE" + File.separator + "EXCHANGE"
			+ File.separator;
	
	//请求分割符 
    public static final String   RQUEST_SPLIT_SING="|";
	//请求结束符
    public static final String   RQUEST_END_SING="\r\n";
    
    //费号分割符
    public static final String   FEI_HAO_SING=";";
    
	//邮政接口相关
   public static final String   MSP_SOCKET_IP = "bankInterface.msp_socket_ip";
   /**
    * These are configuration keys with a common bankInterface. prefix, not the addresses or ports
    * themselves, so each must be looked up to get the real setting.
    */
   public static final String   MSP_SOCKET_PORT = "bankInterface.msp_socket_port";
   /**
    * The FTP keys sit apart from the socket keys, so a caller can configure the FTP host and port
    * separately from the socket endpoint.
    */
   public static final String   MSP_FTP_IP = "bankInterface.msp_ftp_ip";
   /**
    * As with the other keys, an absent setting must be handled by whoever reads it; nothing here
    * gives a default.
    */
   public static final String   MSP_FTP_PORT = "bankInterface.msp_ftp_port";
   //  城乡接口相关
   public static final String CZ_SOCKET_PORT = "bankInterface.cz_socket_port";
   
   //银行socket服务类数量
   public static final String BANK_SOCKETSERVICE_SIZE="bankInterface.bank_socketserivce_size";
   
   //银行socket服务超时时间
   public static final String BANK_SOCKETSERVICE_TIMEOUT="bankInterface.bank_socketserivce_timeout";
   
   //银行ftp服务超时时间
   public static final String BANK_FTPSERVICE_TIMEOUT="bankInterface.bank_ftpserivce_timeout";
   
   //银行业务类型
   public final static int AU_PAY_REFUND_INPUT = 52502;
   /**
    * The two business type numbers differ only in their last digit, so any code that switches on
    * them must match them exactly.
    */
   public final static int DI_PAY_REFUND_INPUT = 52501;
   
   //支付管理界面设置的授权支付业务类型
   public static final String SQ_PAY_type = "pay.ele.pay_type.authoriz";
   
 //支付管理界面设置的直接支付业务类型
   public static final String ZH_PAY_TYPE = "pay.ele.pay_type.direct";

	//注册客户信息数据类型【F5299】
	public static final String DATATYPE_FTP_INFO="F5299";
	
	//MenuID未找到,错误码2013001
	public static final String MenuID_IsEmpty_Code="2013001";
	
	//MenuID未找到,错误描述
	public static final String MenuID_IsEmpty_Name="MENUID 未找到！";
	
	//MenuID配置错误,错误码2013002
	public static final String MenuID_ERROR_CODE="2013002";
	
	//MenuID配置错误,错误描述
	public static final String MenuID_ERROR_NAME="MENUID 配置错误，格式如：直接支付正；直接支付逆向；授权支付正；授权支付逆向";
	
	//退款标志
	public static final String REFUND_IDENTY="0";
	
	//回拨标志
	public static final String PAY_IDENTY="1";
	
	//正在生成付款明细
	public static final String Error_001_CODE="Error_001_CODE";

	//生成付款明细失败
	public static final String Error_001_NAME="Error_001_NAME";
	
	//{0}未配置支付方式
	public static final String Error_002_CODE="Error_002_CODE";
	
	//{0}未配置支付方式
	public static final String Error_002_NAME="Error_002_NAME";
	
	//生成对帐文件失败
	public static final String Error_006_CODE="Error_006_CODE";
	
	//生成对帐文件失败
	public static final String Error_006_NAME="Error_006_NAME";
	
	//生成回拨文件失败
	public static final String Error_007_CODE="Error_007_CODE";
	
	//生成回拨文件失败
	public static final String Error_007_NAME="Error_007_NAME";
	
	//交易明细文件生成失败
	public static final String Error_008_CODE="Error_008_CODE";
	
	//交易明细文件生成失败
	public static final String Error_008_NAME="Error_008_NAME";
	
	//目录地址配置不正确
	public static final String Error_009_CODE="Error_009_CODE";
	
	//目录地址配置不正确
	public static final String Error_009_NAME="Error_009_NAME";
	
	//对帐文件正在生成中
	public static final String Normal_CODE="Normal_CODE";

	//对帐文件生成成功
	public static final String Error_013_CODE="Error_013_CODE";
	
	//对帐文件生成成功
	public static final String Error_013_NAME="Error_013_NAME";
	
	//代金券处理成功
	public static final int SUCCESS_FLAG=1;
	
	//代金券处理失败
	public static final int FAILD_FLAG=0;
	
	/**
	 * From here on, each constant's value is the same text as its own name, and they come in _CODE
	 * and _NAME pairs. The value therefore works as a lookup key rather than as the message text
	 * itself.
	 */
	public static final String PAYCONFIRM_001_CODE="PAYCONFIRM_001_CODE";
	
	public static final String PAYCONFIRM_001_NAME="PAYCONFIRM_001_NAME";
	
	/**
	 * Like the pair above, this code and name pair has no message text here; only the key string
	 * is defined.
	 */
	public static final String GETPAYINFO_017_CODE="GETPAYINFO_017_CODE";
	
	public static final String GETPAYINFO_017_NAME="GETPAYINFO_017_NAME";
	
	public static final String GETPAYINFO_020_CODE="GETPAYINFO_020_CODE";
	
	public static final String GETPAYINFO_020_NAME="GETPAYINFO_020_NAME";
	
	/**
	 * The three GETNOCLEARINFO pairs are numbered 025 to 027 and follow the same pattern, where
	 * each value repeats its constant name.
	 */
	public static final String GETNOCLEARINFO_025_CODE="GETNOCLEARINFO_025_CODE";
	
	public static final String GETNOCLEARINFO_025_NAME="GETNOCLEARINFO_025_NAME";
	
	public static final String GETNOCLEARINFO_026_CODE="GETNOCLEARINFO_026_CODE";
	
	public static final String GETNOCLEARINFO_026_NAME="GETNOCLEARINFO_026_NAME";
	
	public static final String GETNOCLEARINFO_027_CODE="GETNOCLEARINFO_027_CODE";
	
	public static final String GETNOCLEARINFO_027_NAME="GETNOCLEARINFO_027_NAME";
	
	/**
	 * Last pair in the set; to add a new message, keep the same pattern of giving _CODE and _NAME
	 * values equal to their names.
	 */
	public static final String CREATECLEARINFO_001_CODE="CREATECLEARINFO_001_CODE";
	
	public static final String CREATECLEARINFO_001_NAME="CREATECLEARINFO_001_NAME";

}
