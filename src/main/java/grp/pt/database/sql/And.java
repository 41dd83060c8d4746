/*
 * Logical connector that renders the keyword and between its grouped sub-expressions.
 */
package grp.pt.database.sql;

public class And extends ConnOpt implements LogicExpression {

    /**
     * A null array is ignored, and this is returned for chaining.
     */
    public And addLogics(LogicExpression... exs) {
        if (exs != null) {
            for (Expression ex : exs) {
                add(ex);
            }
        }
        return this;
    }

    @Override
    public String getConnOpt() {
        return "and";
    }

}
