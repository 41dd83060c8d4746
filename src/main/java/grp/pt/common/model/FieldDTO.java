/*
 * Describes one table column: its name, label, type code, length, decimal length, primary and
 * required flags, default value, display order and format. compareTo orders columns by disp_order.
 * An equals overload that takes a FieldDTO compares the column definitions field by field.
 * hashCode mixes the class hash with the column name.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class FieldDTO implements Serializable,Comparable<FieldDTO>{
	
	/**
	 * Fixed stream id: changing it breaks deserialization of previously written instances.
	 */
	private static final long serialVersionUID = 8215856243835644139L;
	/**
	 * 1/0 values used in is_primary and is_must.
	 */
	public static final int FIELD_PRIMARY_YES=1;
	public static final int FIELD_PRIMARY_NO=0;
	
	public static final int FIELD_MUST_YES=1;
	public static final int FIELD_MUST_NO=0;
	
	/**
	 * Codes stored in field_type: 0 number, 1 string, 2 date, 3 big decimal, 4 blob.
	 */
	public static final int FIELD_TYPE_NUMBER=0;
	public static final int FIELD_TYPE_STRING=1;
	public static final int FIELD_TYPE_DATE=2;
	public static final int FIELD_TYPE_BIGDECIMAL=3;
	public static final int FIELD_TYPE_BLOB=4;
	
	
	private String field_name;
	private String field_cname;
	private int field_type;
	private int field_length;
	private int dot_length;
	private int is_primary;
	private int is_must;
	private  String default_value;
	private int disp_order;
	private String data_format;
	
	public int getDisp_order() {
		return disp_order;
	}
	public void setDisp_order(int disp_order) {
		this.disp_order = disp_order;
	}
	public String getField_name() {
		return field_name;
	}
	public void setField_name(String field_name) {
		this.field_name = field_name;
	}
	public String getField_cname() {
		return field_cname;
	}
	public void setField_cname(String field_cname) {
		this.field_cname = field_cname;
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
	public String getData_format() {
		return data_format;
	}
	public void setData_format(String data_format) {
		this.data_format = data_format;
	}
	
	public int getField_type() {
		return field_type;
	}
	public void setField_type(int field_type) {
		this.field_type = field_type;
	}
	/**
	 * The class hash plus the name hash, so it throws a NullPointerException when field_name is
	 * null.
	 */
	@Override
	public int hashCode() {
		int type=this.getClass().hashCode();
		return type+this.getField_name().hashCode();
	}
	
	/**
	 * Names match ignoring case, so "AMT" and "amt" pass. The label, format and default are
	 * compared only when this object's value is non-null. For example, if this label is null and
	 * the other's is "Amount", that check passes, but with the sides swapped it fails. Lengths,
	 * type and flags must match exactly. A null argument or a null field_name on this object
	 * throws a NullPointerException.
	 */
	public boolean equals(FieldDTO field){
		if(!this.getField_name().equalsIgnoreCase(field.getField_name()))
			return false;
		if(this.getField_cname()!=null&&!this.getField_cname().equals(field.getField_cname()))
			return false;
		if(this.getField_length()!=field.getField_length())
			return false;
		if(this.getField_type()!=field.getField_type())
			return false;
		if(this.getData_format()!=null&&!this.getData_format().equals(field.getData_format()))
			return false;
		if(this.getDefault_value()!=null&&!this.getDefault_value().equals(field.getDefault_value()))
			return false;
		if(this.getDot_length()!=field.getDot_length())
			return false;
		if(this.getIs_must()!=field.getIs_must())
			return false;
		if(this.getIs_primary()!=field.getIs_primary())
			return false;
		return true;
	}
	/**
	 * Sorts by disp_order ascending: order 3 against order 5 gives -1, 5 against 3 gives 1. Equal
	 * orders give 0, so a stable sort keeps such columns in their input order.
	 */
	@Override
	public int compareTo(FieldDTO field) {
		if(this.getDisp_order()>field.getDisp_order())
			return 1;
		else if(this.getDisp_order()<field.getDisp_order())
			return -1;
		else return 0;
	}
}
