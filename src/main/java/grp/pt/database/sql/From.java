/*
 * Builds the from clause of a query as a comma-separated list of tables and aliased subqueries.
 * The SubItemExpression base joins the items using the prefix, suffix and separator returned here.
 */
package grp.pt.database.sql;

/**
 * 组装sql的from语句
 *
 * @see SubItemExpression
 */
public class From extends SubItemExpression {

    /**
     * 使用一个table对象定义from语句的一个元素
     *
     * @param table
     * @return
     */
    public From addTable(Table table) {
        add(table);
        return this;
    }

    /**
     * 以select子查询作为from语句的一个元素
     *
     * @param select
     * @param alias
     * @return
     */
    public From addSelect(Select select, String alias) {
        // The subquery is marked with its alias before it is added, so when walked it wraps itself
        // in parentheses and appends the alias.
        select.setSubQuery(alias);
        add(select);
        return this;
    }

    /**
     * 增加实现
     * {@link ResultSetExpression} 接口的所有对象
     *
     * @param results
     * @return
     */
    public From addResultSets(ResultSetExpression[] results) {
        if (results != null) {
            for (Expression ex : results) {
                add(ex);
            }
        }
        return this;
    }

    @Override
    public String getPrefix() {
        return "from ";
    }

    @Override
    public String getSubfix() {
        return "";
    }

    @Override
    public String emptySubItemStatement() {
        return "";
    }

    @Override
    public String itemSeperator() {
        return ",";
    }


    /**
     * Returns the name of the first Table item, skipping any subqueries; returns null when no item
     * is a Table.
     */
    public String getTable() {
        if (getSubExpressions() != null) {
            for (Expression expression : getSubExpressions()) {
                if (expression instanceof Table) {
                    return ((Table) expression).getTableName();
                }
            }
        }
        return null;
    }

}
