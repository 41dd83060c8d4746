/*
 * Holds error message strings for the payment message client, each starting with a PBCS code
 * followed by a Chinese description. The 600 entry covers configuration reading, the 001–006
 * entries cover WebService calls, the 400-series entries cover message parsing and table writes,
 * and the 700-series entries cover message assembly.
 */
package grp.pt.pb.util;

/**
 * The fields are public static and not final, so any code can reassign them at runtime.
 */
public class ExConstant {
	/**
	 * 读取配置文件异常
	 */
	public static String PBCS601 = "PBCS601#读取配置文件异常";
	/**
	 * WebService地址为空
	 */
	public static String PBCS001 = "PBCS001#WebService地址为空";
	/**
	 * 传入的函数名为空
	 */
	public static String PBCS002 = "PBCS002#传入的函数名为空";
	/**
	 * 获取远程调用对象失败
	 */
	public static String PBCS003 = "PBCS003#获取远程调用对象失败";
	/**
	 * 远程调用函数失败
	 */
	public static String PBCS004 = "PBCS004#远程调用函数失败";
	
	/**
	 * 无法获取WebService地址文件
	 */
	public static String PBCS005 = "PBCS005#无法获取WebService地址文件";
	
	/**
	 * 关闭WebService文件流失败
	 */
	public static String PBCS006 = "PBCS006#关闭WebService文件流失败";
	
	/**
	 * 解析报文头失败
	 */
	public static String PBCS401 = "PBCS401#解析报文头失败";
	/**
	 * 凭证原文base64转换失败
	 */
	public static String PBCS402 = "PBCS402#凭证原文base64转换失败";
	/**
	 * 凭证报文字符转换失败
	 */
	public static String PBCS403 = "PBCS403#凭证报文字符转换失败";
	/**
	 * 解析报文体失败
	 */
	public static String PBCS404 = "PBCS404#解析报文体失败";
	/**
	 * 实拨凭证报文写入人行客户端业务表失败
	 */
	public static String PBCS405 = "PBCS405#实拨凭证报文写入人行客户端业务表失败";
	/**
	 * 直接支付额度汇总清算单写入人行客户端业务表失败
	 */
	public static String PBCS406 = "PBCS406#直接支付额度汇总清算单写入人行客户端业务表失败";
	/**
	 * 授权支付额度汇总清算单写入人行客户端业务表失败
	 */
	public static String PBCS407 = "PBCS407#授权支付额度汇总清算单写入人行客户端业务表失败";
	
	/**
	 * 划款单写入人行客户端实拨凭证业务表失败
	 */
	public static String PBCS408 = "PBCS408#划款单写入人行客户端实拨凭证业务表失败";
	
	/**
	 * 传入拼装报文的集合为空
	 */
	public static String PBCS701 = "PBCS701传入拼装报文的集合为空";
	
	/**
	 * 报文拼装失败
	 */
	public static String PBCS702 = "PBCS702报文拼装失败";
	
	/**
	 * 凭证报文接收表里没有对应的凭证
	 */
	public static String PBCS703 = "PBCS703凭证报文接收表里没有对应的凭证";
	/**
	 * 未找到凭证类型
	 */
	public static String PBCS704 = "PBCS704未找到凭证类型";
	/**
	 * 对象拼装为凭证原文失败
	 */
	public static String PBCS705 = "PBCS704对象拼装为凭证原文失败";
}
