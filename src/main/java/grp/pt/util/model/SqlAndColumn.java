/*
 * Pairs a generated SQL statement with its field names: columns[i] names the value for the
 * (i+1)-th ?, the order in which CommonBatchSetter binds its property list.
 */
package grp.pt.util.model;

/**
 * 生成的 SQL 语句及其 ? 参数按顺序对应的字段名。
 */
public class SqlAndColumn {

	private String sql;

	private String[] columns;

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String[] getColumns() {
		return columns;
	}

	public void setColumns(String[] columns) {
		this.columns = columns;
	}
}
