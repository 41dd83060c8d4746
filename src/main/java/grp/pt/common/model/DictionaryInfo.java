/*
 * Describes one dictionary field: its code, name and remark, a field_type with field_length and
 * dot_length, and an ele_code and ele_value pair. All properties are plain JavaBean fields stored
 * without validation.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * A data dictionary entry of the platform.
 */
public class DictionaryInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String remark;
	/**
	 * field_type is an int whose values are not defined in this class.
	 */
	private int field_type;
	/**
	 * field_length and dot_length are separate ints that default to 0. Storing 10 and 2 keeps them
	 * as given, with no check that dot_length stays below field_length.
	 */
	private int field_length;
	private int dot_length;
	/**
	 * ele_code and ele_value are independent strings; nothing here checks that ele_value belongs
	 * to ele_code.
	 */
	private String ele_code;
	private String ele_value;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getField_type() {
		return field_type;
	}

	public void setField_type(int field_type) {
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

	public String getEle_code() {
		return ele_code;
	}

	public void setEle_code(String ele_code) {
		this.ele_code = ele_code;
	}

	public String getEle_value() {
		return ele_value;
	}

	public void setEle_value(String ele_value) {
		this.ele_value = ele_value;
	}
}
