/*
 * Renders one order by item: the field, qualified by its alias when one is set, followed by asc or
 * desc when a sort mode was given.
 */
package grp.pt.database.sql;

import grp.pt.util.StringUtil;

public class Order implements Expression {

    public static final String ASC = "asc";
    public static final String DESC = "desc";

    private String fieldName = null;
    private String alias = null;
    private String sortMode = null;

    public String getFieldName() {
        return fieldName;
    }

    public Order(String fieldName) {
        this.fieldName = fieldName;
    }

    public Order(String alias, String fieldName) {
        this.fieldName = fieldName;
        this.alias = alias;
    }

    /**
     * @param alias
     * @param fieldName
     * @param sortMode  sortMode 只能为 Order.ASC 或者 Order.DESC <br/>
     *                  如果是其他值，将会抛出 SqlExpressionException <br/>
     * @see Order#ASC
     * @see Order#DESC
     */
    public Order(String alias, String fieldName, String sortMode) {
        this.fieldName = fieldName;
        this.alias = alias;
        // Any sort mode other than asc or desc throws SqlExpressionException. The two shorter
        // constructors leave the mode null, so no direction is written.
        if (!StringUtil.equals(sortMode, ASC) && !StringUtil.equals(sortMode, DESC)) {
            throw new SqlExpressionException("Order by sort mode do not support " + sortMode);
        }
        this.sortMode = sortMode;
    }

    public Expression add(Expression ex) {
        return this;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        // A new Field is built on each walk; an empty alias is treated like a null one and is not
        // set on the field.
        Field field = new Field(fieldName);
        if (alias != null && !alias.equals("")) {
            field.setTableAlias(alias);
        }
        field.acceptWalke(walker);
        if (sortMode != null) {
            walker.appendSql(" ").appendSql(sortMode);
        }
        return walker;
    }
}
