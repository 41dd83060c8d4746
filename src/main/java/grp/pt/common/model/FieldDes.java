/*
 * Serializable description of one field of a table, linked to that table through table_id. It
 * holds code, name, type, length, decimal length, remark, primary and required flags, default
 * value and display order. Unlike FieldDTO it has no equality, hash or ordering methods, so
 * instances compare by identity and callers must sort by disp_order themselves.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class FieldDes implements Serializable{
	/**
	 * Fixed stream id: changing it breaks deserialization of stored instances.
	 */
	private static final long serialVersionUID = -3281372228297758096L;
	
	private long field_id;
	/**
	 * Id of the owning table; several FieldDes objects share one value when they describe columns
	 * of the same table.
	 */
	private long table_id;
	private String field_code;
	private String field_name;
	/**
	 * Held as a long, while FieldDTO keeps field_type as an int, so moving a value from here to
	 * FieldDTO needs a narrowing cast.
	 */
	private long field_type;
	private int field_length;
	private int dot_length;
	private String remark;
	private int is_primary;
	private int is_must;
	private String default_value;
	/**
	 * Also a long, unlike FieldDTO's int disp_order; a value above the int range would be
	 * truncated by a cast.
	 */
	private long disp_order;
	public long getField_id() {
		return field_id;
	}
	public void setField_id(long field_id) {
		this.field_id = field_id;
	}
	public long getTable_id() {
		return table_id;
	}
	public void setTable_id(long table_id) {
		this.table_id = table_id;
	}
	public String getField_code() {
		return field_code;
	}
	public void setField_code(String field_code) {
		this.field_code = field_code;
	}
	public String getField_name() {
		return field_name;
	}
	public void setField_name(String field_name) {
		this.field_name = field_name;
	}
	public long getField_type() {
		return field_type;
	}
	public void setField_type(long field_type) {
		this.field_type = field_type;
	}
	public int getField_length() {
		return field_length;
	}
	public void setField_length(int field_length) {
		this.field_length = field_length;
	}
	public int getDot_length() {
		return dot_length;
	}
	public void setDot_length(int dot_length) {
		this.dot_length = dot_length;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public int getIs_primary() {
		return is_primary;
	}
	public void setIs_primary(int is_primary) {
		this.is_primary = is_primary;
	}
	public int getIs_must() {
		return is_must;
	}
	public void setIs_must(int is_must) {
		this.is_must = is_must;
	}
	public String getDefault_value() {
		return default_value;
	}
	public void setDefault_value(String default_value) {
		this.default_value = default_value;
	}
	public long getDisp_order() {
		return disp_order;
	}
	public void setDisp_order(long disp_order) {
		this.disp_order = disp_order;
	}
	
	
}
