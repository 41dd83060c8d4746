package grp.pt.pb.nontax;

/**
 * 非税常量类
 * 
 */
public class NontaxConstant {
	
	/**
	 * 适配器信息key
	 */
	public static final String NONTAX_ADAPTER_INFO = "nontax.adapter.info";

	/**
	 * 解析令牌
	 */
	public static final String NONTAX_PARSER_TOKEN = "nontax.parser.token";

	/**
	 * 组装令牌
	 */
	public static final String NONTAX_ASSEMBLE_TOKEN = "nontax.assemble.token";
	
	/**
	 * 非税凭证
	 */
	public static final String BILL_TYPE_NONTAX_VOUCHER = "pay.billtype.nontaxvoucher";
	
	/**
	 * 非税凭证明细
	 */
	public static final String BILL_TYPE_NONTAX_DETAIL = "pay.billtype.nontaxdetail";
	
	/**
	 * 非税账户类型
	 */
	public static final String NONTAX_PAYEE_ACCOUNT_TYPE = "91";
	
	/**
	 * 行内账户类型
	 */
	public static final String NONTAX_AGENT_ACCOUNT_TYPE = "56";
	
	/**
	 * 非税实拨单位参数类型
	 */
	public static final String NONTAX_FIN_ORG_TYPE = "pb.nontax.fin.org.type";
	
	/**
	 * 非税交易类型
	 */
	public static final int NONTAX_TRADE_TYPE = 91;
	
	/**
	 * 非税app
	 */
	public static final String APP = "app";
	
	/**
	 * 非税var
	 */
	public static final String VAR = "1.0";
	
	/**
	 * 非税系统发往PBC源机构
	 */
	public static final String NONTAX_ORI_ORG_TYPE = "nontax.ori.org.mof";
	
	/**
	 * 非税系统发往PBC目的机构
	 */
	public static final String NONTAX_DEST_MOF_ORG_TYPE = "nontax.orgtype.dec.mof";
	
	/**
	 * 非税报文头长度
	 */
	public static final int MSG_HEAD_LENGTH = 23;
	
	/**
	 * 非税配置文件里报文长度的长度
	 */
	public static final int MSG_LENGTH = 8;
	
	/**
	 * 非税配置文件里app的长度
	 */
	public static final int APP_LENGTH = 8;
	
	/**
	 * 非税配置文件里var的长度
	 */
	public static final int VAR_LENGTH = 3;
	
	/**
	 * 非税配置文件里mac的长度
	 */
	public static final int MAC_LENGTH = 128;

	/**
	 * 非税配置文件里报文结束标识
	 */
	public static final String MSG_END = "";

	/**
	 * 用来表示子系统头部报文body的直接发送
	 */
	public static final int VOUCHER_SEND_FLAG = 1;

	/**
	 * 用来表示子系统头部报文body的接收
	 */
	public static final int VOUCHER_REV_FLAG = 0;
	
	/**
	 * 非税支付凭证
	 */
	public static final String BILL_TYPE_NONTAX_PAYABLE = "pay.billtype.nontaxpayable";
	
	/**
	 * 查询凭证支付方式
	 */
	public static final String QUERY_PAY_MODE = "11";
	
	/**
	 * 非税回单
	 */
	public static final String BILL_TYPE_NTBANK_STATEMENTS = "pay.billtype.nontax.statements";

	/**
	 * 无条件缴款凭证
	 */
	public static final String BILL_TYPE_NTINTERLINE_VOUCHER = "pay.billtype.nontaxinterline";
	
	/**
	 * 无条件缴款凭证凭证类型
	 */
	public static final String VT_CODE_2555 = "2555";
	
	/**
	 * 对账凭证
	 */
	public static final String BILL_TYPE_CHECK_VOUCHER = "pay.billtype.checkvoucher";
	
	/**
	 * 对账批次
	 */
	public static final String BILL_TYPE_CHECK_BATCH = "pay.billtype.checkbatch";
	
	/**
	 * 对账批次明细
	 */
	public static final String BILL_TYPE_CHECK_DETAIL = "pay.billtype.checkdetail";
	
	/**
	 * 账户信息变更凭证
	 */
	public static final String BILL_TYPE_ACCOUNT_VOUCHER = "pay.billtype.accountvoucher";
	
	/**
	 * 账户信息变更明细
	 */
	public static final String BILL_TYPE_ACCOUNT_DETAIL = "pay.billtype.accountdetail";
	
}
