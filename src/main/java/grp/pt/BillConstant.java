/*
 * Shared string and numeric constants used when splitting remark text, building SQL clause
 * fragments and naming configuration keys.
 */
package grp.pt;

public class BillConstant  {
	public static final String SPLIT_REMARK_SHARP = "#"; // 井(分割fromTable,remark)
	/**
	 * The backslash makes this match a literal [ when it is used as a regular expression, such as
	 * a split pattern.
	 */
	public static final String SPLIT_REMARK_LEFT_SQ_BRACKET = "\\["; // 注意转义(分割出tableCode,sqlWhereClause's remark)
	/**
	 * No escape is needed because a lone ] is literal in a regular expression.
	 */
	public static final String SPLIT_REMARK_RIGHT_SQ_BRACKET = "]"; 
	public static final String SPLIT_REMARK_AT = "@"; // @(获取sqlWhereClause)
	/**
	 * These SQL fragments carry their own surrounding spaces, so they can be concatenated directly
	 * between identifiers and values.
	 */
	public static final String SQL_AND = " AND ";
	public static final String SQL_IN = " IN ";
	public static final String SQL_NOT_IN = " NOT IN ";
	public static final String LEFT_PARENTHESIS = " ( ";
	public static final String RIGHT_PARENTHESIS = " ) ";

	public static final long OBJECT_ID_GAP_ELEMENT_RELATION = 0;// 科目与业务类型关联值
    public static final long OBJECT_ID_GAP_ELEMENT_RELATION_DETAIL = 0;// 科目与业务类型 关联子表id
    public static final long OBJECT_ID_GAP_BIZ_TYPE_ELEMENT = 0; // 业务类型类别对照表的ID

	
	// 通用（查询加无权读取数据的权限，查询时加自定义过滤项）
	public static final String QUERY_WITH_RIGHT_KEY = "pay.common.querywithright"; // true/false
	public static final String QUERY_WITH_MENUFILTER_KEY = "pay.common.querywithmenufilter"; // true/false

}
