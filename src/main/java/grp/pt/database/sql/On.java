/*
 * Wraps the join condition in " on (" and ")" and writes its items back to back, with no
 * separator.
 */
package grp.pt.database.sql;

public class On extends SubItemExpression {

    @Override
    public String getPrefix() {
        return " on (";
    }

    @Override
    public String getSubfix() {
        return ")";
    }

    @Override
    public String emptySubItemStatement() {
        return "";
    }

    @Override
    public String itemSeperator() {
        return "";
    }
}
