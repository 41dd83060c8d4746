/*
 * Renders a join clause as the mode, " join ", the table, then the on condition; both table and on
 * must be set before walking.
 */
package grp.pt.database.sql;

import grp.pt.util.StringUtil;

/**
 * Join语句处理类 ，主要用于处理多表之间的关联关系使用
 * 例：left join table on table1.field = table2.field
 *
 */
public class Join implements Expression {

    public static final String LEFT = "left";
    public static final String RIGHT = "right";
    public static final String INNER = "inner";

    private String joinMode = null;
    private Table table = null;
    private On on = null;

    public Join(String key) {
        // Only a key equal to left or right is kept as the mode; any other key leaves the mode
        // empty, so the output begins with " join".
        if (StringUtil.equals(key, LEFT) || StringUtil.equals(key, RIGHT) || StringUtil.equals(key, RIGHT)) {
            this.joinMode = key;
        } else {
            this.joinMode = "";
        }
    }

    public Join table(Table t) {
        this.table = t;
        return this;
    }

    public Join on(On on) {
        this.on = on;
        return this;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        walker.appendSql(joinMode).appendSql(" join ");
        table.acceptWalke(walker);
        on.acceptWalke(walker);
        return walker;
    }
}
