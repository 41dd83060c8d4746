/*
 * Renders a field not in (...) condition the same way In does, but joins chunks of 1000 values
 * with and, because a value must be absent from every chunk.
 */
package grp.pt.database.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * not in语句的封装
 * 在oracle中，如果需要使用in计算的记录超过1000，则会抛出错误。
 * 此处需要处理
 *
 */
public class NotIn implements Expression, LogicExpression {

    List<Object> values = new ArrayList<Object>(50);
    Field field = null;

    public NotIn(Field f) {
        this.field = f;
    }

    public NotIn(String tableAlias, String fieldName) {
        Field f = new Field(tableAlias, fieldName, null);
        this.field = f;
    }

    public NotIn addValue(String value) {
        if (value == null) {
            return this;
        }
        this.values.add(value);
        return this;
    }

    public NotIn addValue(long value) {
        this.values.add(value);
        return this;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        if (values.isEmpty()) {
            return walker;
        }
        field.acceptWalke(walker);
        walker.appendSql(" not in (");
        int i = 0;
        for (Object ex : values) {
            // At index 1000, 2000 and so on, the open list is closed and "and field not in ("
            // begins, so 1500 values give two lists of 1000 and 500.
            if (i != 0 && i % 1000 == 0) {
                walker.deleteCharAt(walker.sqlLength() - 1);
                walker.appendSql(") and ");
                field.acceptWalke(walker);
                walker.appendSql(" not in (").appendSql(toSqlValue(ex)).appendSql(",");
            } else {
                walker.appendSql(toSqlValue(ex)).appendSql(",");
            }
            i++;
        }
        walker.deleteCharAt(walker.sqlLength() - 1);
        walker.appendSql(")");
        return walker;
    }

    /**
     * Wraps strings in single quotes and doubles any embedded quotes; long and other values are
     * written with toString.
     */
    private String toSqlValue(Object ex) {
        if (ex instanceof String) {
            return "'" + ((String) ex).replace("'", "''") + "'";
        }
        return ex.toString();
    }

}
