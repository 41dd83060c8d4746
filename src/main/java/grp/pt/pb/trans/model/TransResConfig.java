/*
 * Plain bean for one configured message field. StandardMsgReqBody reads each request field's name,
 * default value and dto_name from it to build a request body in list order.
 */
package grp.pt.pb.trans.model;

/**
 * One field of a bank message (table pb_banktran_config): isrequest 0 is a request field, any other a reply field; bill_id points at the pb_banktran_manager row.
 */
public class TransResConfig {

	private String id;

	private String bill_id;

	private String code;

	/**
	 * Written into the body as a 3-byte field name padded with spaces.
	 */
	private String field_name;

	private int field_length;

	private String field_type;

	/**
	 * Names the voucher property to read when no default value is set; if both are null, the
	 * request takes the next extra object.
	 */
	private String dto_name;

	/**
	 * When this is non-null it is sent as it stands, and dto_name is then ignored.
	 */
	private String defaule_value;

	/**
	 * A primitive int that reads 0 when unset, which makes the field a request field.
	 */
	private int isrequest;

	/**
	 * Ordering key that reads 0 when unset.
	 */
	private int field_order;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBill_id() {
		return bill_id;
	}

	public void setBill_id(String bill_id) {
		this.bill_id = bill_id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getField_name() {
		return field_name;
	}

	public void setField_name(String field_name) {
		this.field_name = field_name;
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

	public String getDto_name() {
		return dto_name;
	}

	public void setDto_name(String dto_name) {
		this.dto_name = dto_name;
	}

	public String getDefaule_value() {
		return defaule_value;
	}

	public void setDefaule_value(String defaule_value) {
		this.defaule_value = defaule_value;
	}

	public int getIsrequest() {
		return isrequest;
	}

	public void setIsrequest(int isrequest) {
		this.isrequest = isrequest;
	}

	public int getField_order() {
		return field_order;
	}

	public void setField_order(int field_order) {
		this.field_order = field_order;
	}

}
