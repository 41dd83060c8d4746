package grp.pt.database.sql;

/**
 * 限定当前表达式可以适用于作为 set 语句出现
 * insert和update需要的set语句
 *
 */
public interface SetExpression extends Expression {
}
