package grp.pt.database.sql;

/**
 * 作为逻辑关系的语句，继承该接口将可能在where语句中简约多余的条件判断。
 *
 */
public interface LogicExpression extends Expression {
}
