/*
 * Renders a field in (...) condition for a where clause from string and long values. Strings are
 * quoted, and long lists are split into chunks of 1000 joined by or.
 */
package grp.pt.database.sql;

import java.util.ArrayList;
import java.util.List;

/**
 * in语句的封装
 * 在oracle中，如果需要使用in计算的记录超过1000，则会抛出错误。
 * 此处需要处理
 *
 */
public class In implements Expression, LogicExpression {

    List<Object> values = new ArrayList<Object>(50);
    Field field = null;

    public In(Field f) {
        this.field = f;
    }

    public In(Field f, long[] ids) {
        this.field = f;
        addValues(ids);
    }

    public In(String tableAlias, String fieldName) {
        Field f = new Field(tableAlias, fieldName, null);
        this.field = f;
    }

    public In(String tableAlias, String fieldName, List<? extends Object> objs) {
        Field f = new Field(tableAlias, fieldName, null);
        this.field = f;
        addValues(objs);
    }

    public In(String tableAlias, String fieldName, long[] objs) {
        Field f = new Field(tableAlias, fieldName, null);
        this.field = f;
        addValues(objs);
    }

    /**
     * A null string is ignored rather than stored, so it never reaches the rendered list.
     */
    public In addValue(String value) {
        if (value == null) {
            return this;
        }
        this.values.add(value);
        return this;
    }

    public In addValue(long value) {
        this.values.add(value);
        return this;
    }

    public In addValues(List<? extends Object> objects) {
        if (objects != null && objects.size() > 0) {
            this.values.addAll(objects);
        }
        return this;
    }

    public In addValues(long[] objects) {
        if (objects != null && objects.length > 0) {
            for (int i = 0; i < objects.length; i++) {
                this.values.add(objects[i]);
            }
        }
        return this;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        // With no values nothing is written, so an empty In adds no text to the surrounding
        // statement.
        if (values.isEmpty()) {
            return walker;
        }
        field.acceptWalke(walker);
        walker.appendSql(" in (");
        int i = 0;
        for (Object ex : values) {
            String value = null;
            if (ex instanceof String) {
                // Strings are wrapped in single quotes with each embedded quote doubled, so O'Neil
                // becomes 'O''Neil'; other values are written with toString.
                value = "'" + ex.toString().replace("'", "''") + "'";
            } else {
                value = ex.toString();
            }

            // Every 1000th value starts a new group: the trailing comma is removed, the group is
            // closed and "or field in (" is opened. With 2500 values this gives field in
            // (v0..v999) or field in (v1000..v1999) or field in (v2000..v2499).
            if (i != 0 && i % 1000 == 0) {
                walker.deleteCharAt(walker.sqlLength() - 1);
                walker.appendSql(") or ");
                field.acceptWalke(walker);
                walker.appendSql(" in (").appendSql(value).appendSql(",");
            } else {
                walker.appendSql(value).appendSql(",");
            }
            i++;
        }
        // Drops the comma after the last value before closing the list.
        walker.deleteCharAt(walker.sqlLength() - 1);
        walker.appendSql(")");
        return walker;
    }

}
