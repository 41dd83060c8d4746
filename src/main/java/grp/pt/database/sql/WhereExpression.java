/*
 * Contract for where-clause builders: adding logic items singly, as arrays or wrapped in And/Or.
 * It also covers the strings that frame and join the items and a count of them.
 */
package grp.pt.database.sql;

public interface WhereExpression extends Expression{
    Where addLogic(LogicExpression ex);
    Where addLogics(LogicExpression[] exs);
    Where and(LogicExpression ex);
    Where and(LogicExpression [] ex);
    Where or(LogicExpression ex);
    String getPrefix();
    String getSubfix();
    String emptySubItemStatement();
    String itemSeperator();
    int itemCount();
}
