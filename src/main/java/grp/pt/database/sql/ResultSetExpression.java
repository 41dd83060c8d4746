package grp.pt.database.sql;

/**
 * 在sql语法上能成为某个sql语法结构resultSet（结果集）之一
 * 的表达式集合。
 * 例如，from语句的子语句，或者exists的子语句
 *
 */
public interface ResultSetExpression extends Expression {
}
