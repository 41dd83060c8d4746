/*
 * Carries a table clause and a where clause as separate strings with one Object array of parameter
 * values; the class does not join them into a statement.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * A table clause and where clause with their parameters.
 */
public class SqlParaTableDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tableClause;
	private String whereClause;
	/**
	 * param is kept by reference, not copied.
	 */
	private Object[] param;

	public String getTableClause() {
		return tableClause;
	}

	public void setTableClause(String tableClause) {
		this.tableClause = tableClause;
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
