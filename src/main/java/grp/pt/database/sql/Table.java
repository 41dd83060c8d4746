/*
 * Names a table with an optional alias. It renders as the table name, followed by a space and the
 * alias when one is set.
 */
package grp.pt.database.sql;

public class Table implements ResultSetExpression, Expression{
	private String tableName = null;
	private String alias = null;
	public Table(String tableName){
		this.tableName = tableName; 
	}
	
	public String getTableName() {
		return tableName;
	}
	
	public String getAlias() {
		return alias;
	}

	public Table(String tableName, String alias){
		this.tableName = tableName;
		this.alias = alias;
	}
	/**
	 * Ignores the argument and returns this table unchanged, since a table holds no
	 * sub-expressions.
	 */
	public Expression add(Expression ex) {
		return this;
	}
	public Walker acceptWalke(Walker walker) {
		walker.appendSql(tableName);
		if(alias != null){
			walker.appendSql(" ").appendSql(alias);
		}
		return walker;
	}

}
