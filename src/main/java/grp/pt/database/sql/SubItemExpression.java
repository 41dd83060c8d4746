/*
 * Renders a group of child expressions as a prefix, the children joined by a separator, then a
 * suffix, while concrete subclasses supply those four strings. Children are kept in insertion
 * order, and isRound turns true once more than one child is added.
 */
package grp.pt.database.sql;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SubItemExpression implements Expression {
    private List<Expression> subExpression = new ArrayList<>(10);

    public boolean isRound() {
        return isRound;
    }

    /**
     * Public and mutable; the add methods only ever set it to true, never back to false.
     */
    public boolean isRound = false;
    public int subItemSize(){
    	return subExpression.size();
    }

    /**
     * Here isRound depends on the total child count after adding, while the varargs add looks only
     * at how many arguments that call passed.
     */
    public Expression add(List<? extends Expression> ex) {
        subExpression.addAll(ex);
        if(subExpression.size()>1)isRound = true;
        return this;
    }

    public Expression add(Expression ex) {
        subExpression.add(ex);
        if(subExpression.size()>1)isRound = true;
        return this;
    }
    
	public Expression add(Expression... exs) {
	    Collections.addAll(subExpression, exs);
	    if(exs.length>1)isRound = true;
		return this;
	}

    /**
     * For example, with prefix "where ", children "a=1" and "b=2", and separator ",", this writes
     * "where a=1,b=2" and then the suffix. With no children and an empty statement of "", only the
     * suffix is written.
     */
    public Walker acceptWalke(Walker walker) {
        if (subExpression == null || subExpression.isEmpty()) {
             // an empty statement of its own (a where's 1=1) keeps its keyword
             if (!"".equals(emptySubItemStatement())) walker.appendSql(getPrefix());
             walker.appendSql(emptySubItemStatement());
        } else {
	        walker.appendSql(getPrefix());
            for (Expression ex : subExpression) {
                ex.acceptWalke(walker).appendSql(itemSeperator());
            }
            // drop the trailing separator
            walker.deleteCharAt(walker.sqlLength() - 1);
        }
        // The suffix is written in both branches, after the children or after the empty statement.
        walker.appendSql(getSubfix());
        return walker;
    }

    protected List<Expression> getSubExpressions() {
        return subExpression;
    }

    public abstract String getPrefix();

    public abstract String getSubfix();

    public abstract String emptySubItemStatement();

    public abstract String itemSeperator();
}
