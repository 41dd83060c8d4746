/*
 * Holds one column's name together with an integer field-type code as a serializable pair.
 */
package grp.pt.report.model;

import java.io.Serializable;

public class ColumnDTO implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized forms compatible as long as the field set stays
	 * the same.
	 */
	private static final long serialVersionUID = 3366899940568995473L;
	private String columnname;
	private int fieldtype;

	public int getFieldtype() {
		return fieldtype;
	}

	public void setFieldtype(int fieldtype) {
		this.fieldtype = fieldtype;
	}


	public String getColumnname() {
		return columnname;
	}


	public void setColumnname(String columnname) {
		this.columnname = columnname;
	}
	
}
