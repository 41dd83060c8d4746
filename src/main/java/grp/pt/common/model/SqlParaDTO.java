/*
 * Pairs a SQL text or a where clause with the values for its parameters, held in one Object array.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * A SQL text or where clause with its parameters.
 */
public class SqlParaDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sql;
	private String whereClause;
	/**
	 * The array is stored and returned as given, so later changes to it show through this object.
	 */
	private Object[] param;

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	public Object[] getParam() {
		return param;
	}

	public void setParam(Object[] param) {
		this.param = param;
	}
}
