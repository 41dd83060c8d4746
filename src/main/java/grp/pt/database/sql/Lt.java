package grp.pt.database.sql;

/**
 * 限定字段小于某个值的sql表达式对象
 *
 */
public class Lt extends Compare {

    private static final String LT_CHAR = "<";

    public Lt(String connOpt, String fieldTableAlias, String field, Object value) {
        super(connOpt, fieldTableAlias, field, value);
    }

    /**
     * @param fieldTableAlias 字段所在的表名或者别名
     * @param field           字段
     * @param value           期望字段匹配的值
     */
    public Lt(String fieldTableAlias, String field, Object value) {
        super(fieldTableAlias, field, value);
    }

    /**
     * 自动寻址的构造函数
     * 请确认键值可以在某个表中找到
     *
     * @param field 字段
     * @param value 期望字段匹配的值
     */
    public Lt(String field, Object value) {
        super(field, value);
    }

    /**
     * Only the operator differs among these Compare subclasses; this one yields a strict <. Values
     * are typed Object.
     */
    @Override
    public String getCompareChar() {
        return LT_CHAR;
    }
}
