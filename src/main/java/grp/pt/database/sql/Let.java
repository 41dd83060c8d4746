package grp.pt.database.sql;

/**
 * 限定字段定小于或者等于某个值的sql表达式对象
 *
 */
public class Let extends Compare {

    private static final String LET_CHAR = "<=";

    /**
     *
     * @param field 字段名
     * @param value 字段匹配要求的值
     */
    public Let(String field, String value) {
        super(field, value);
    }

    /**
     *
     * @param fieldTableAlias 字段所在的表的别名或者表名
     * @param field 字段
     * @param value 匹配值
     */
    public Let(String fieldTableAlias, String field, String value) {
        super(fieldTableAlias, field, value);
    }

    /**
     *
     * @param connOpt 与前一个表达式的连接符，and，or
     * @param fieldTableAlias 字段所在的表的别名或者表名
     * @param field 字段
     * @param value 匹配值
     */
    public Let(String connOpt, String fieldTableAlias, String field, String value) {
        super(connOpt, fieldTableAlias, field, value);
    }

    /**
     * Only the operator differs among these Compare subclasses; this one yields <=. Like Get, the
     * value parameters are String only.
     */
    @Override
    public String getCompareChar() {
        return LET_CHAR;
    }
}
