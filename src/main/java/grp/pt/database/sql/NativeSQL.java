/*
 * Writes a stored SQL fragment into the statement exactly as given, letting raw text stand
 * anywhere an expression or where condition is accepted.
 */
package grp.pt.database.sql;

/**
 * 原生sql表达式
 * 可以使用该类将原有的sql语句置入sql语句的某一部分，
 * 例如随着进行逻辑运算，where语句中的某些规则可能会变成废的逻辑表达式
 *
 */
public class NativeSQL implements Expression, LogicExpression {
    private String natvieExpression = null;

    public NativeSQL(String nativeExpression) {
        this.natvieExpression = nativeExpression;
    }

    public Expression add(Expression ex) {
        return this;
    }

    public Walker acceptWalke(Walker walker) {
        walker.appendSql(this.natvieExpression);
        return walker;
    }
}
