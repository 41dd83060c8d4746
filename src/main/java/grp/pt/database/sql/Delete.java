/*
 * Builds a DELETE statement from a From and a where part, and renders it as delete, the from
 * clause, a space, then the where clause.
 */
package grp.pt.database.sql;

/**
 * @Description 删除语句
 */

public class Delete implements Expression {
    private From from = null;
    private WhereExpression where = null;

    /**
     * Only From and Where instances are taken, and any other expression is ignored; a later match
     * replaces an earlier one.
     */
    public Delete add(Expression ex) {
        if (ex instanceof From) {
            this.from = (From) ex;
        }
        if (ex instanceof Where) {
            this.where = (Where) ex;
        }
        return this;
    }

    /**
     * @param from
     * @return
     * 
     */
    public Delete from(From from) {
        this.from = from;
        return this;
    }

    public Delete from(Table table) {
        From from = new From();
        from.addTable(table);
        this.from = from;
        return this;
    }

    
    
    /**
     * @param where
     * @return
     * 
     */
    public Delete where(WhereExpression where) {
        this.where = where;
        return this;
    }

    public Delete where(LogicExpression[] logics) {
        Where where = new Where(logics);
        this.where = where;
        return this;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        // Both from and where are walked unconditionally, so each must be set before rendering.
        walker.appendSql("delete ");
        from.acceptWalke(walker);

        walker.appendSql(" ");

        where.acceptWalke(walker);

        return walker;
    }

}
