/*
 * Describes one configurable parameter: its id, key, display name, default and current value, and
 * remark. It also records how an editor should present the parameter: input mode, enumerated
 * choices, parent link, display order, nullability and a callback class name. All values are
 * strings except is_public and disp_mode, which are ints and so default to 0. The class checks
 * none of the encodings noted on its fields; they are conventions only.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;

public class ParameterDTO  implements Serializable {
	private static final long serialVersionUID = 1L;
	private String para_id;
	private String para_key;
	private String para_name;
	private String default_value;
	/**
	 * Kept apart from default_value, and this class never falls back from one to the other when
	 * para_value is null.
	 */
	private String para_value;
	private String para_remark;
	private int is_public;
	
	private String admdiv_code;
	private int disp_mode;//1输入框2下拉列表
	/**
	 * For example, a disp_value of "0,1,2" yields three choices once split on commas. A choice
	 * that itself contains a comma cannot be expressed in this format.
	 */
	private String disp_value;//枚举模式的一组值字符串,格式：value,value,value
	/**
	 * A String, so the top-level marker is the text "-1", not a number.
	 */
	private String parent_id;//-1表示顶层，某个那么根据父id查询
	/** 1代表可为空  0代表不可为空 */
	private String nullable;
	/**
	 * Stored as text, so sorting on it directly puts "10" before "9" unless the caller converts it
	 * first.
	 */
	private String disp_order;
	/**
	 * Holds a class name as plain text; nothing here loads it or checks that it exists.
	 */
	private String callback_class;
	public String getCallback_class() {
		return callback_class;
	}
	public void setCallback_class(String callbackClass) {
		callback_class = callbackClass;
	}
	public String getPara_value() {
		return para_value;
	}
	public void setPara_value(String paraValue) {
		para_value = paraValue;
	}
	public String getAdmdiv_code() {
		return admdiv_code;
	}
	public void setAdmdiv_code(String admdivCode) {
		admdiv_code = admdivCode;
	}
	public String getDisp_order() {
		return disp_order;
	}
	public void setDisp_order(String dispOrder) {
		disp_order = dispOrder;
	}
	public String getPara_id() {
		return para_id;
	}
	public void setPara_id(String paraId) {
		para_id = paraId;
	}
	public String getPara_key() {
		return para_key;
	}
	public void setPara_key(String paraKey) {
		para_key = paraKey;
	}
	public String getPara_name() {
		return para_name;
	}
	public void setPara_name(String paraName) {
		para_name = paraName;
	}
	public String getDefault_value() {
		return default_value;
	}
	public void setDefault_value(String defaultValue) {
		default_value = defaultValue;
	}
	public String getPara_remark() {
		return para_remark;
	}
	public void setPara_remark(String paraRemark) {
		para_remark = paraRemark;
	}
	public int getIs_public() {
		return is_public;
	}
	public void setIs_public(int isPublic) {
		is_public = isPublic;
	}
	public int getDisp_mode() {
		return disp_mode;
	}
	public void setDisp_mode(int dispMode) {
		disp_mode = dispMode;
	}
	public String getDisp_value() {
		return disp_value;
	}
	public void setDisp_value(String dispValue) {
		disp_value = dispValue;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parentId) {
		parent_id = parentId;
	}
	public String getNullable() {
		return nullable;
	}
	public void setNullable(String nullable) {
		this.nullable = nullable;
	}
	
}
