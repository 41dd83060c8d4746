/*
 * Plain bean for one configured message field, with getters and setters and no logic, so each
 * value is carried exactly as it was loaded.
 */
package grp.pt.pb.ss.model;

/**
 * One field of a self-service message (table pb_ss_reflect_field): is_request 1 request, 0 reply, 3 request repeat, 2 reply repeat; field_oprater and field_type turn a request field into a query condition.
 */
public class TransReflectField {

	private String field_id;

	private String reflect_id;

	private String field_name;

	private String dto_name;

	/**
	 * A primitive int, so 0 when unset; this class never checks a value against it.
	 */
	private int field_length;

	private String field_type;

	/**
	 * Free strings that are not checked here against any set of operators or types.
	 */
	private String field_oprater;

	/**
	 * Null when unset; nothing in this class fills it in.
	 */
	private String default_value;

	/**
	 * An object whose value was never set reads 0 here, which counts as a reply field.
	 */
	private int is_request;

	/**
	 * An int flag that reads 0 when unset, the same as a stored 0.
	 */
	private int is_sql_field;

	/**
	 * Ordering key that reads 0 when unset.
	 */
	private int field_order;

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

	public String getField_name() {
		return field_name;
	}

	public void setField_name(String field_name) {
		this.field_name = field_name;
	}

	public String getDto_name() {
		return dto_name;
	}

	public void setDto_name(String dto_name) {
		this.dto_name = dto_name;
	}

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

	public String getField_oprater() {
		return field_oprater;
	}

	public void setField_oprater(String field_oprater) {
		this.field_oprater = field_oprater;
	}

	public String getDefault_value() {
		return default_value;
	}

	public void setDefault_value(String default_value) {
		this.default_value = default_value;
	}

	public int getIs_request() {
		return is_request;
	}

	public void setIs_request(int is_request) {
		this.is_request = is_request;
	}

	public int getIs_sql_field() {
		return is_sql_field;
	}

	public void setIs_sql_field(int is_sql_field) {
		this.is_sql_field = is_sql_field;
	}

	public int getField_order() {
		return field_order;
	}

	public void setField_order(int field_order) {
		this.field_order = field_order;
	}

}
