/*
 * Mapping entry for reflection-driven transactions: an id, name, code, class name and int enabled
 * flag. It also holds four lists of TransReflectField: request fields, response fields, and
 * pass-through fields for the response and for the request. The lists start as null rather than
 * empty, and the setters keep the caller's list object itself. A caller must therefore null-check
 * before iterating, and later changes to a passed list show through the getters.
 */
package grp.pt.pb.ss.model;

import java.util.List;

public class TransReflectObject {
	private String reflect_id;
    private String reflect_name;
    private String reflect_code;
    /**
     * Held only as text; nothing here loads or checks the class.
     */
    private String class_name;
    /**
     * Int flag, 0 until set; nothing here reads it.
     */
    private int    is_enabled;
    /**
     * Null until set, not an empty list.
     */
    private List<TransReflectField> reqReflectFields = null;//请求字段反射
    private List<TransReflectField> resReflectFields = null;//返回字段反射
    private List<TransReflectField> resRepReflectFields = null;//响应：透传返回字段
    private List<TransReflectField> reqRepReflectFields = null;//请求：透传返回字段
    
    
	public String getReflect_id() {
		return reflect_id;
	}
	public void setReflect_id(String reflect_id) {
		this.reflect_id = reflect_id;
	}
	public String getReflect_name() {
		return reflect_name;
	}
	public void setReflect_name(String reflect_name) {
		this.reflect_name = reflect_name;
	}
	public String getReflect_code() {
		return reflect_code;
	}
	public void setReflect_code(String reflect_code) {
		this.reflect_code = reflect_code;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public int getIs_enabled() {
		return is_enabled;
	}
	public void setIs_enabled(int is_enabled) {
		this.is_enabled = is_enabled;
	}
	/**
	 * Returns the stored list itself, so edits made by the caller change this object's list.
	 */
	public List<TransReflectField> getReqReflectFields() {
		return reqReflectFields;
	}
	public void setReqReflectFields(List<TransReflectField> reqReflectFields) {
		this.reqReflectFields = reqReflectFields;
	}
	public List<TransReflectField> getResReflectFields() {
		return resReflectFields;
	}
	public void setResReflectFields(List<TransReflectField> resReflectFields) {
		this.resReflectFields = resReflectFields;
	}
	public List<TransReflectField> getResRepReflectFields() {
		return resRepReflectFields;
	}
	public List<TransReflectField> getReqRepReflectFields() {
		return reqRepReflectFields;
	}
	public void setResRepReflectFields(List<TransReflectField> resRepReflectFields) {
		this.resRepReflectFields = resRepReflectFields;
	}
	public void setReqRepReflectFields(List<TransReflectField> reqRepReflectFields) {
		this.reqRepReflectFields = reqRepReflectFields;
	}
	
}
