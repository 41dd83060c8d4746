/*
 * Serializable DTO for one element code-table record, with int constants for the extend,
 * right-filter, cache and element-type settings. It has no behavior beyond field access. Three
 * getter/setter pairs (Ele_code, Code and Element_code) all read and write the single ele_code
 * field, so callers that use different names still share one value.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 元素码表记录的DTO
 *
 */
public class Element implements Serializable{
	
	/**
	 * Fixed stream id: changing it breaks deserialization of instances written under the old
	 * value.
	 */
	private static final long serialVersionUID = 5380439807656326112L;
	
	/**
	 * These constants are not referenced inside this class, and the int fields take any value, so
	 * a setter accepts numbers outside these sets without complaint.
	 */
	public static final int EXTEND_TYPE_ALL = 1;	//所有下级
	public static final int EXTEND_TYPE_ADD = 2;	//叶子节点
	public static final int EXTEND_TYPE_REFER = 3;	//不延展
	
	/**
	 * Pair of 1/0 flag values; 1 means the element has rights filtering.
	 */
	public static final int RIGHT_FILTER_YES = 1;	//有权限区分
	public static final int RIGHT_FILTER_NO = 0;	//没有权限区分
	
	/**
	 * Pair of 1/0 flag values; 1 means the element is cached.
	 */
	public static final int IS_CACHE_YES = 1;	//有缓存
	public static final int IS_CACHE_NO = 0;		//没有缓存
	
	/**
	 * Three codes for the element's category: enumeration, basic and application.
	 */
	public static final int ELE_TYPE_ENUM = 1;	//枚举
	public static final int ELE_TYPE_BASIC = 2;	//基础
	public static final int ELE_TYPE_APPLI = 3;	//应用
	
	private long id;
	/**
	 * Backing field for getEle_code, getCode and getElement_code alike.
	 */
	private String ele_code;
	private String ele_name;
	private int max_level;
	private String ele_source;
	private String class_name;
	private String is_table;
	private String code_rule;
	private String incode_rule;
	private String level_name;
	/**
	 * Kept as an int flag, not a boolean, so values other than 0 and 1 are possible.
	 */
	private int is_deleted;
	private int ele_type;
	private int is_cache;
	private String czgb_code;
	private long last_ver;
	/**
	 * Int flags such as this one default to 0 until a setter is called.
	 */
	private int is_allload;		//是否一次加载
	private String load_rule;	//取数规则
	private int is_rightfilter;
	private int ele_extend_type;
	private long create_user;
	private int account_extend_type;
	private int view_type;
	private int is_preload;		//是否预加载
	private String dll_path;
	/**
	 * Reference field with no default, so getCreate_date returns null until it is set.
	 */
	private Timestamp create_date;

	
	public int getIs_preload() {
		return is_preload;
	}
	public void setIs_preload(int is_preload) {
		this.is_preload = is_preload;
	}
	public int getIs_allload() {
		return is_allload;
	}
	public void setIs_allload(int is_allload) {
		this.is_allload = is_allload;
	}
	public String getLoad_rule() {
		return load_rule;
	}
	public void setLoad_rule(String load_rule) {
		this.load_rule = load_rule;
	}
	public String getEle_code() {
		return ele_code;
	}
	public void setEle_code(String ele_code) {
		this.ele_code = ele_code;
	}
	public int getAccount_extend_type() {
		return account_extend_type;
	}
	public void setAccount_extend_type(int account_extend_type) {
		this.account_extend_type = account_extend_type;
	}
	public int getEle_extend_type() {
		return ele_extend_type;
	}
	/**
	 * The parameter is named extend_type, but it writes ele_extend_type.
	 */
	public void setEle_extend_type(int extend_type) {
		this.ele_extend_type = extend_type;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	
	/**
	 * Alias of getEle_code: both return the same field.
	 */
	public String getCode() {
		return ele_code;
	}
	/**
	 * Writes the same field as setEle_code and setElement_code, so whichever of the three runs
	 * last decides the code.
	 */
	public void setCode(String code) {
		this.ele_code = code;
	}

	public String getCode_rule() {
		return code_rule;
	}
	public void setCode_rule(String code_rule) {
		this.code_rule = code_rule;
	}
	
	public String getCzgb_code() {
		return czgb_code;
	}
	public void setCzgb_code(String czgb_code) {
		this.czgb_code = czgb_code;
	}

	public String getEle_source() {
		return ele_source;
	}
	public void setEle_source(String ele_source) {
		this.ele_source = ele_source;
	}

	public int getEle_type() {
		return ele_type;
	}
	public void setEle_type(int ele_type) {
		this.ele_type = ele_type;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}

	public int getIs_cache() {
		return is_cache;
	}
	public void setIs_cache(int is_cache) {
		this.is_cache = is_cache;
	}
	public int getIs_deleted() {
		return is_deleted;
	}
	public void setIs_deleted(int is_deleted) {
		this.is_deleted = is_deleted;
	}
	public String getIs_table() {
		return is_table;
	}
	public void setIs_table(String is_table) {
		this.is_table = is_table;
	}
	public long getLast_ver() {
		return last_ver;
	}
	public Timestamp getCreate_date() {
		return create_date;
	}
	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}
	public String getLevel_name() {
		return level_name;
	}
	public void setLevel_name(String level_name) {
		this.level_name = level_name;
	}
	public int getMax_level() {
		return max_level;
	}
	public void setMax_level(int max_level) {
		this.max_level = max_level;
	}
	public String getEle_name() {
		return ele_name;
	}
	public void setEle_name(String ele_name) {
		this.ele_name = ele_name;
	}
	public int getIs_rightfilter() {
		return is_rightfilter;
	}
	public void setIs_rightfilter(int is_rightfilter) {
		this.is_rightfilter = is_rightfilter;
	}
	public long getCreate_user() {
		return create_user;
	}
	public void setCreate_user(long create_user) {
		this.create_user = create_user;
	}
	/**
	 * A third name for ele_code; it returns the same value as getCode.
	 */
	public String getElement_code() {
		return ele_code;
	}
	/**
	 * Overwrites ele_code just like setCode and setEle_code.
	 */
	public void setElement_code(String element_code) {
		this.ele_code = element_code;
	}
	
	public String getIncode_rule() {
		return incode_rule;
	}
	public void setIncode_rule(String incode_rule) {
		this.incode_rule = incode_rule;
	}
	public int getView_type() {
		return view_type;
	}
	public void setView_type(int view_type) {
		this.view_type = view_type;
	}
	/**
	 * The setter for last_ver sits apart from its getter but writes the same field the getter
	 * reads.
	 */
	public void setLast_ver(long last_ver) {
		this.last_ver = last_ver;
	}
	public String getDll_path() {
		return dll_path;
	}
	public void setDll_path(String dll_path) {
		this.dll_path = dll_path;
	}
}
