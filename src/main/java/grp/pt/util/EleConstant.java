package grp.pt.util;

/**
 * 要素录入属性常量类
 * 包括 组织机构录入属性常量
 *
 */
public class EleConstant {
	
	/**
	 * 组织机构类型
	 */
	public final static String ORG_TYPE = "ORGTYPE";
	
	/**
	 * 组织机构敏感性，单一性
	 */
	public static final int UNITIVE = 1;
	
	/**
	 * 组织机构敏感性，可扩展
	 */
	public static final int EXTEND_ABLE = 2;
	
	/**
	 * 组织机构敏感性，可引用
	 */
	public static final int REFERENCE_ABLE = 3;

}
