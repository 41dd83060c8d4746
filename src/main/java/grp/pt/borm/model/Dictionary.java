/*
 * A serializable bean for one dictionary entry, holding code, name, remark, field type and field
 * length behind getters and setters named after the underscore field names.
 */
package grp.pt.borm.model;

import java.io.Serializable;

/**
 * A data dictionary entry: a field code with its type and length.
 */
public class Dictionary implements Serializable {

	private static final long serialVersionUID = 1L;

	private String dict_code;
	private String dict_name;
	private String dict_remark;
	private String field_type;
	/**
	 * Being an int, the length reads 0 until set, while the string fields read null.
	 */
	private int field_length;

	public String getDict_code() {
		return dict_code;
	}

	public void setDict_code(String dict_code) {
		this.dict_code = dict_code;
	}

	public String getDict_name() {
		return dict_name;
	}

	public void setDict_name(String dict_name) {
		this.dict_name = dict_name;
	}

	public String getDict_remark() {
		return dict_remark;
	}

	public void setDict_remark(String dict_remark) {
		this.dict_remark = dict_remark;
	}

	public String getField_type() {
		return field_type;
	}

	public void setField_type(String field_type) {
		this.field_type = field_type;
	}

	public int getField_length() {
		return field_length;
	}

	public void setField_length(int field_length) {
		this.field_length = field_length;
	}
}
