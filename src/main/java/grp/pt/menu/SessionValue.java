/*
 * Holds one rule parsed by SessionContext: the SQL column name, the session property to read, and
 * whether the column must equal that property's value (true) or differ from it.
 */
package grp.pt.menu;

import java.io.Serializable;

public class SessionValue implements Serializable {

  private static final long serialVersionUID = 1L;
private String sqlName;
	private String paramName;
	private boolean equalFlag;

	public String getSqlName() {
		return sqlName;
	}

	public void setSqlName(String sqlName) {
		this.sqlName = sqlName;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public boolean isEqualFlag() {
		return equalFlag;
	}

	public void setEqualFlag(boolean equalFlag) {
		this.equalFlag = equalFlag;
	}

}
