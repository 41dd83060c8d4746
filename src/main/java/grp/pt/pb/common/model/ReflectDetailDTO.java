/*
 * Describes one mapping field as a serializable bean whose private fields are only stored and
 * returned by plain accessors. It records the mapping rules (order, length, type, default,
 * nullability, format) but applies none of them itself.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;

/**
 * 映射详情DTO：映射对象（PB_REFLECT_FIELD）的一个字段，报文标签名与对象属性名的对照。
 */
public class ReflectDetailDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 字段标识 */
	private String field_id;

	/** 所属映射对象标识 */
	private String reflect_id;

	/** 报文标签名 */
	private String field_yname;

	/** 中文名称 */
	private String field_zname;

	/** 对象属性名 */
	private String dto_name;

	/** 顺序 */
	private int field_order;

	/** 长度 */
	private int field_length;

	/** 类型 */
	private String field_type;

	/** 默认值 */
	private String default_value;

	/** 可否为空 */
	private String nullable;

	/** 格式 */
	private String format_value;

	/** 1 主单字段，0 明细字段 */
	private int is_bill;

	public String getField_id() {
		return field_id;
	}

	public void setField_id(String field_id) {
		this.field_id = field_id;
	}

	public String getReflect_id() {
		return reflect_id;
	}

	public void setReflect_id(String reflect_id) {
		this.reflect_id = reflect_id;
	}

	public String getField_yname() {
		return field_yname;
	}

	public void setField_yname(String field_yname) {
		this.field_yname = field_yname;
	}

	public String getField_zname() {
		return field_zname;
	}

	public void setField_zname(String field_zname) {
		this.field_zname = field_zname;
	}

	public String getDto_name() {
		return dto_name;
	}

	public void setDto_name(String dto_name) {
		this.dto_name = dto_name;
	}

	/**
	 * field_order is an int starting at 0; the bean does not sort anything, and two fields may
	 * hold the same order value.
	 */
	public int getField_order() {
		return field_order;
	}

	public void setField_order(int field_order) {
		this.field_order = field_order;
	}

	/**
	 * field_length starts at 0 and is not checked against default_value or any stored text.
	 */
	public int getField_length() {
		return field_length;
	}

	public void setField_length(int field_length) {
		this.field_length = field_length;
	}

	public String getField_type() {
		return field_type;
	}

	public void setField_type(String field_type) {
		this.field_type = field_type;
	}

	public String getDefault_value() {
		return default_value;
	}

	public void setDefault_value(String default_value) {
		this.default_value = default_value;
	}

	/**
	 * nullable is kept as a String, not a boolean, so its text is returned exactly as set, null
	 * included.
	 */
	public String getNullable() {
		return nullable;
	}

	public void setNullable(String nullable) {
		this.nullable = nullable;
	}

	public String getFormat_value() {
		return format_value;
	}

	public void setFormat_value(String format_value) {
		this.format_value = format_value;
	}

	/**
	 * is_bill starts at 0, which matches the detail-field value in the field comment; any other
	 * int is also kept.
	 */
	public int getIs_bill() {
		return is_bill;
	}

	public void setIs_bill(int is_bill) {
		this.is_bill = is_bill;
	}
}
