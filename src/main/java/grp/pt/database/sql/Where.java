/*
 * Holds a where clause's logic items as sub-expressions, with optional And/Or wrapping. It
 * supplies the framing strings: the prefix " where ", an empty suffix, a single-space separator
 * between items, and "1=1" as the text for an empty clause.
 */
package grp.pt.database.sql;

import java.util.Collections;

public class Where extends SubItemExpression implements WhereExpression {

    public Where() {

    }

    /**
     * A null array is skipped, leaving an empty clause.
     */
    public Where(LogicExpression[] exs) {
        this();
        addLogics(exs);
    }

    public Where(LogicExpression ex) {
        this();
        addLogic(ex);
    }

    public Where addLogic(LogicExpression ex) {
        add(ex);
        return this;
    }

    public Where addLogics(LogicExpression[] exs) {
        if (exs != null) {
	        // Appends straight to the sub-expression list rather than going through add.
	        Collections.addAll(getSubExpressions(), exs);
        }
        return this;
    }

    /**
     * Wraps the item in a new And before adding it, so the connector lives in that wrapper node. A
     * null argument leaves the clause unchanged.
     */
    public Where and(LogicExpression ex) {
        if (ex != null) {
            And andExpr = new And();
            andExpr.add(ex);
            add(andExpr);
        }
        return this;
    }

    public Where and(LogicExpression[] ex) {
        if (ex != null) {
            And andExpr = new And();
            andExpr.addLogics(ex);
            add(andExpr);
        }
        return this;
    }

    /**
     * Same as and(LogicExpression), but the wrapper is an Or.
     */
    public Where or(LogicExpression ex) {
        if (ex != null) {
            Or orExpr = new Or();
            orExpr.add(ex);
            add(orExpr);
        }
        return this;
    }

    public String getPrefix() {
        return " where ";
    }

    public String getSubfix() {
        return "";
    }

    public String emptySubItemStatement() {
        return "1=1";
    }

    public String itemSeperator() {
        return " ";
    }

    /**
     * Counts top-level items only, so an And added through and(LogicExpression[]) counts as one
     * whatever its size.
     */
    @Override
    public int itemCount() {
        return getSubExpressions().size();
    }
}
