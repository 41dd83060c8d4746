/*
 * Renders a like condition as an optional connector, an optional table alias with a dot, the
 * field, " like " and the value.
 */
package grp.pt.database.sql;

public class Like implements Expression, LogicExpression {

    private String connOpt = null;
    private String fieldName = null;
    private String tableAlias = null;
    private String likeValue = null;

    public Like(String tableAlias, String fieldName, String likeValue) {
        this((String) null, tableAlias, fieldName, likeValue);
    }

    public Like(String connOpt, String tableAlias, String fieldName, String likeValue) {
        this.connOpt = connOpt;
        this.tableAlias = tableAlias;
        this.fieldName = fieldName;
        this.likeValue = likeValue;
    }

    /**
     * Ignores the given expression and returns itself, because a like condition holds no
     * sub-expressions.
     */
    public Expression add(Expression ex) {
        return this;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        if (connOpt != null) {
            walker.appendSql(connOpt).appendSql(" ");
        }
        if (tableAlias != null) {
            walker.appendSql(tableAlias).appendSql(".");
        }
        // The like value is appended exactly as given, so its quotes and wildcards must already be
        // part of it, e.g. '%abc%'.
        walker.appendSql(fieldName).appendSql(" like ").appendSql(likeValue);
        return walker;
    }
}
