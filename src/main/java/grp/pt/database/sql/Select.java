/*
 * Builds a select statement from its parts: the selected expressions, a from clause, optional
 * where, group by and order by clauses, and a flag that makes it render as an aliased subquery.
 * Setters and fluent methods only store these parts; acceptWalke writes them to the walker in SQL
 * order. Calls may therefore come in any order, as long as a from clause is set before walking. A
 * Select can itself be placed in a From, which marks it as a subquery.
 */
package grp.pt.database.sql;

import grp.pt.database.SimpleObjectUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于组装select语句的表达式。
 * 所有的select子语句都应该定义成语法子域，即使是子查询语句。
 * 此处的sql表达式对象，不仅可以实现select语句，对于select的子语句，最终是可能生成的sql子语句。
 * 例如：select filed from (select * from user where id= 2)
 *
 */
public class Select implements ResultSetExpression, Expression {

    /**
     * Selected columns or other expressions, kept in call order; an empty list renders as select
     * *.
     */
    List<Expression> fieldsExpression = new ArrayList<Expression>(100);

    private From fromExpression = null;

    public From getFromExpression() {
        return this.fromExpression;
    }

    private WhereExpression whereExpression = null;

    private OrderBy orderExpression = null;

    private GroupBy groupByExpression = null;

    /**
     * Decides whether the output is wrapped in parentheses and followed by the alias.
     */
    private boolean isSubQuery = false;
    private String alias = null;

    public Select() {
    }

    public Select(String alias) {
        this();
        setSubQuery(alias);
    }

    /**
     * 增加要查询的字段表达式
     *
     * @param f
     * @return
     */
    public Select addField(Expression f) {
        fieldsExpression.add(f);
        return this;
    }

    /**
     * 自动生成{@link Field}对象添加到查询语句中
     *
     * @param tableAlias
     * @param fieldName
     * @return
     */
    public Select addField(String tableAlias, String fieldName) {
        return addField(new Field(tableAlias, fieldName, null));
    }

    /**
     * 自动生成{@link Field}对象添加到查询语句中，同时别名为fieldAlias
     *
     * @param tableAlias
     * @param fieldName
     * @param fieldAlias
     * @return
     */
    public Select addField(String tableAlias, String fieldName, String fieldAlias) {
        return addField(new Field(tableAlias, fieldName, fieldAlias));
    }

    /**
     * 增加多个查询字段
     *
     * @param fields
     * @return
     */
    public Select addFields(Field[] fields) {
        if (fields != null && fields.length > 0) {
            for (Field f : fields) {
                fieldsExpression.add(f);
            }
        }
        return this;
    }

    /**
     * 限定直接查询的表名
     *
     * @param ex
     * @return
     */
    public Select from(From ex) {
        this.fromExpression = ex;
        return this;
    }

    /**
     * 按照{@link Table} 定义，生成查询语句
     *
     * @param table
     * @return
     */
    public Select from(Table table) {
        // Reuses the existing From, so repeated calls add tables to one comma-separated list.
        if (fromExpression == null) {
            fromExpression = new From();
        }
        fromExpression.addTable(table);
        return this;
    }

    /**
     * 以各种 {@link ResultSetExpression} 对象的结果集作为结果，生成select语句
     *
     * @param results
     * @return
     */
    public Select from(ResultSetExpression[] results) {
        // Unlike from(Table), this replaces any earlier from clause rather than adding to it.
        From from = new From();
        from.addResultSets(results);
        fromExpression = from;
        return this;
    }

    /**
     * 以其他的{@link Select} 表达式作为子查询，进行当前查询
     * 例如：select field,field1 from (
     * select * from user) user_source;
     * 例如上述的查询，我们可以通过该方法生成{@link Select}
     * 例如：new Select().from(new Select().from(new Table("user")),"user_source")
     *
     * @param select
     * @param tableAlias
     * @return
     */
    public Select from(Select select, String tableAlias) {
        // Also replaces the from clause; From.addSelect marks the inner query as a subquery with
        // the given alias.
        From from = new From();
        from.addSelect(select, tableAlias);
        fromExpression = from;
        return this;
    }

    /**
     * @return 如果未预先设置，则创建一个空的where语句
     */
    public WhereExpression where() {
        // Creates the where clause lazily, so callers can chain conditions onto the returned
        // object.
        if (whereExpression == null) {
            whereExpression = new Where();
        }
        return whereExpression;
    }

    public Select where(WhereExpression ex) {
        whereExpression = ex;
        return this;
    }

    /**
     * 在where语句中增加逻辑限制条件
     * 每次添加的限制条件都将认为是And条件
     *
     * @param logics
     * @return
     */
    public Select where(LogicExpression... logics) {
        if (this.whereExpression == null) {
            // The first call seeds a new Where with the shared ONE_EQUALS_ONE condition, so each
            // logic passed here can be joined with and. A Where set earlier through
            // where(WhereExpression) is extended instead.
            this.whereExpression = new Where().addLogic(SimpleObjectUtils.ONE_EQUALS_ONE);
        }
        this.whereExpression.and(logics);
        return this;
    }

    public OrderBy orderBy() {
        if (orderExpression == null) {
            orderExpression = new OrderBy();
        }
        return orderExpression;
    }

    public Select orderBy(OrderBy order) {
        this.orderExpression = order;
        return this;
    }

    public Select orderBy(Order... orders) {
        // Replaces any earlier order by; use orderBy() to add to the existing one.
        OrderBy orderBy = new OrderBy(orders);
        orderExpression = orderBy;
        return this;
    }

    public Select groupBy(GroupBy groupby) {
        groupByExpression = groupby;
        return this;
    }

    public Select groupBy(Field... groupFields) {
        groupByExpression = new GroupBy(groupFields);
        return this;
    }

    /**
     * 声明当前查询为一个子查询，将会在查询语句的首尾拼上括号。
     *
     * @param alias 对该子查询起的别名
     */
    public void setSubQuery(String alias) {
        // A null alias clears the subquery flag but keeps any alias set earlier.
        if (alias != null) {
            isSubQuery = true;
            this.alias = alias;
        } else {
            isSubQuery = false;
        }
    }

    /**
     * @return 如果当前查询为一个子查询，则为true
     */
    public boolean isSubQuery() {
        return isSubQuery;
    }

    /**
     * @param sub 如果为true则声明当前查询是一个子查询，
     */
    public void setSubQuery(boolean sub) {
        // Only the flag changes; the alias stays whatever setSubQuery(String) last stored.
        this.isSubQuery = sub;
    }

    /**
     * @return 子查询别名
     */
    public String getAlias() {
        return this.alias;
    }

    @Override
    public Walker acceptWalke(Walker walker) {
        if (isSubQuery) {
            walker.appendSql("(");
        }
        walker.appendSql("select ");
        // A comma is written after each field and the last one is removed, so fields a and b give
        // select a,b.
        if (fieldsExpression == null || fieldsExpression.isEmpty()) {
            walker.appendSql("*");
        } else {
            for (Expression ex : fieldsExpression) {
                ex.acceptWalke(walker).appendSql(",");
            }
            walker.deleteCharAt(walker.sqlLength() - 1);
        }
        walker.appendSql(" ");
        // A missing from clause fails the build with SqlExpressionException; where, group by and
        // order by are skipped when unset.
        if (fromExpression == null) {
            throw new SqlExpressionException("From can not Null!");
        }
        fromExpression.acceptWalke(walker);
        walker.appendSql(" ");
        // Each clause written here is followed by one space, which separates it from the next
        // clause.
        if (whereExpression != null) {
            whereExpression.acceptWalke(walker);
            walker.appendSql(" ");
        }
        if (groupByExpression != null) {
            groupByExpression.acceptWalke(walker);
            walker.appendSql(" ");
        }
        if (orderExpression != null) {
            orderExpression.acceptWalke(walker);
            walker.appendSql(" ");
        }
        // For a subquery with alias u, the output ends as (select ... ) u.
        if (isSubQuery) {
            walker.appendSql(")").appendSql(" ").appendSql(alias);
        }
        return walker;
    }

    /**
     * Recreates the list if fields(null) cleared it, and returns the same list object, so callers
     * can edit the selected expressions directly.
     */
    public List<Expression> fields() {
        if (fieldsExpression == null) {
            fieldsExpression = new ArrayList<Expression>(100);
        }
        return fieldsExpression;
    }

    public Select fields(List<Expression> fields) {
        fieldsExpression = fields;
        return this;
    }

}
