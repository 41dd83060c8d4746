/*
 * Describes a table by name, display name, type and sys_id, together with its list of FieldDTO
 * entries.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A table with its fields.
 */
public class TableDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String table_name;
	private String table_cname;
	/**
	 * A String here, whereas TableDes stores table_type as an int.
	 */
	private String table_type;
	private long sys_id;
	/**
	 * Held by reference and null until setFieldList is called.
	 */
	private List<FieldDTO> fieldList;

	public String getTable_name() {
		return table_name;
	}

	public void setTable_name(String table_name) {
		this.table_name = table_name;
	}

	public String getTable_cname() {
		return table_cname;
	}

	public void setTable_cname(String table_cname) {
		this.table_cname = table_cname;
	}

	public String getTable_type() {
		return table_type;
	}

	public void setTable_type(String table_type) {
		this.table_type = table_type;
	}

	public long getSys_id() {
		return sys_id;
	}

	public void setSys_id(long sys_id) {
		this.sys_id = sys_id;
	}

	public List<FieldDTO> getFieldList() {
		return fieldList;
	}

	public void setFieldList(List<FieldDTO> fieldList) {
		this.fieldList = fieldList;
	}
}
