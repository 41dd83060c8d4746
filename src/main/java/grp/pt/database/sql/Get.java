package grp.pt.database.sql;

/**
 * 限定字段定大于或者等于某个值的sql表达式对象
 *
 */
public class Get extends Compare {

    public Get(String connOpt, String fieldTableAlias, String field, String value) {
        super(connOpt, fieldTableAlias, field, value);
    }

    /**
     * @param fieldTableAlias 字段所在表的别名或者表名
     * @param field           字段
     * @param value           期望字段所匹配的值
     */
    public Get(String fieldTableAlias, String field, String value) {
        super(fieldTableAlias, field, value);
    }

    /**
     * 自动获取表名或者别名的构造函数
     * 请确保键值能在某一个表中找到
     *
     * @param field 字段
     * @param value 期望字段所匹配的值
     */
    public Get(String field, String value) {
        super(field, value);
    }

    private static final String GET_CHAR = ">=";

    /**
     * Only the operator differs among these Compare subclasses; this one yields >=. Unlike Gt, the
     * value parameters are String only.
     */
    @Override
    public String getCompareChar() {
        return GET_CHAR;
    }

}
