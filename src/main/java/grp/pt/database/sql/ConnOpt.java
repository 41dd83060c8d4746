/*
 * Renders a group of sub-expressions after a connector keyword, separated by single spaces, and
 * adds parentheses when isRound() is true. Example: a round group with connector and gets the
 * prefix "and (". The empty-group statement is an empty string.
 */
package grp.pt.database.sql;

/**
 * @Description 代表表达式间所支持的操作
 */
abstract public class ConnOpt extends SubItemExpression implements LogicExpression {

    public abstract String getConnOpt();

    @Override
    public String getPrefix() {
        return getConnOpt() + " " + (isRound() ? "(" : "");
    }

    @Override
    public String getSubfix() {
        return isRound() ? ")" : "";
    }

    @Override
    public String emptySubItemStatement() {
        return "";
    }

    @Override
    public String itemSeperator() {
        return " ";
    }

}
