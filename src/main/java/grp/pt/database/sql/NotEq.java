package grp.pt.database.sql;

/**
 * 限定字段定不等于某个值的sql表达式对象
 *
 */
public class NotEq extends Compare {

    public NotEq(String connOpt, String fieldTableAlias, String field, Object value) {
        super(connOpt, fieldTableAlias, field, value);
    }

    /**
     * @param fieldTableAlias 字段所在表的别名或者表名
     * @param field           字段
     * @param value           期望字段所匹配的值
     */
    public NotEq(String fieldTableAlias, String field, Object value) {
        super(fieldTableAlias, field, value);
    }

    /**
     * 自动获取表名或者别名的构造函数
     * 请确保键值能在某一个表中找到
     *
     * @param field 字段
     * @param value 期望字段所匹配的值
     */
    public NotEq(String field, Object value) {
        super(field, value);
    }

    private static final String NOT_EQ_CHAR = "<>";

    /**
     * Only the operator differs among these Compare subclasses; this one yields <>. Values are
     * typed Object, unlike Get and Let.
     */
    @Override
    public String getCompareChar() {
        return NOT_EQ_CHAR;
    }

}
