/*
 * Holds table names as string constants, each value spelled exactly like its constant's name.
 */
package grp.pt.pb.util;

/**
 * 表名集合，同时用于单据表序列表取值
 * 
 * 
 */
public class PbTableName {
	/**
	 * Value and name match, so either can be used as the table or sequence key.
	 */
	public static final String ASSP_VOUCHER_MODEL = "ASSP_VOUCHER_MODEL";// 凭证模型
	public static final String ASSP_VOUCHER_MODEL_FIELD = "ASSP_VOUCHER_MODEL_FIELD";//凭证模型字段
	
	public static final String PB_REFLECT_OBJECT="PB_REFLECT_OBJECT";//银行接口包装对象表
	public static final String PB_REFLECT_FIELD="PB_REFLECT_FIELD";//银行接口包装对象子表
	public static final String PB_BIZ_TYPE_STAMP="PB_BIZ_TYPE_STAMP"; //业务套类型表
	public static final String PB_UNIT_FIELD_MAPING="PB_UNIT_FIELD_MAPING";//接口的映射字段设置表
	
    public static final String PB_ELE_UNIT = "PB_ELE_UNIT";//电子单位绑定表
}
