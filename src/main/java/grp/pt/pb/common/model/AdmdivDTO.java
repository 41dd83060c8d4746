/*
 * Carries one admdiv's settings (bank, finance and treasury codes, terminal data, and day start
 * and end times) as a serializable bean. It also supplies display labels for those fields through
 * a shared static lookup. The combined code-and-name value is not kept on its own: its getter
 * rebuilds it from the code and name fields on each call, so it follows later setter calls.
 * getFieldName needs no instance and fills its table lazily on first use.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AdmdivDTO implements Serializable {
	
	private static final long serialVersionUID = 9031962326479515248L;
	private String admdiv_id;//区划ID
	private String admdiv_code;//区划编码
	private String admdiv_name;//区划名称
	private String manager_bank_code;//主办行编码
	/**
	 * Primitive long, so an unset bank id reads as 0 rather than null.
	 */
	private long manager_bank_id;//主办行ID
	private String manager_bank_name;//主办行名称
	private String fin_org_code;//财政机构代码
	private String tre_code;//国库主体代码
	private String pay_bank_no;//代理银行行号
	private String pay_bank_name;//代理银行名称
	private String business_no;//商务号
	private String terminal_no;//终端号
	private String admdiv_model;//登录区划模式
	/**
	 * Being static, it is shared by all instances and left out of serialization; it stays empty
	 * until getFieldName first runs.
	 */
	private static Map<String,String> map = new HashMap<String,String>();//用于存放区划属性的字段名称
	private String create_date;//使用日期
	private int is_valid;//是否有效
	/**
	 * The getter below recomputes the value rather than returning this field.
	 */
	private String admdiv_code_name;
	/**
	 * Day start and end times are kept as strings; this class does no parsing or range check on
	 * them.
	 */
	private String start_time;//日始时间
	private String end_time;//日终时间
	private String ss_start_time;//自助柜面日始时间
	private String ss_end_time;//自助柜面日终时间
	public String getAdmdiv_model() {
		return admdiv_model;
	}
	public void setAdmdiv_model(String admdiv_model) {
		this.admdiv_model = admdiv_model;
	}
	public String getBusiness_no() {
		return business_no;
	}
	public void setBusiness_no(String business_no) {
		this.business_no = business_no;
	}
	public String getTerminal_no() {
		return terminal_no;
	}
	public void setTerminal_no(String terminal_no) {
		this.terminal_no = terminal_no;
	}
	public String getAdmdiv_code() {
		return admdiv_code;
	}
	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}
	public String getAdmdiv_name() {
		return admdiv_name;
	}
	public void setAdmdiv_name(String admdiv_name) {
		this.admdiv_name = admdiv_name;
	}
	public String getManager_bank_code() {
		return manager_bank_code;
	}
	public void setManager_bank_code(String manager_bank_code) {
		this.manager_bank_code = manager_bank_code;
	}
	public long getManager_bank_id() {
		return manager_bank_id;
	}
	public void setManager_bank_id(long manager_bank_id) {
		this.manager_bank_id = manager_bank_id;
	}
	public String getManager_bank_name() {
		return manager_bank_name;
	}
	public void setManager_bank_name(String manager_bank_name) {
		this.manager_bank_name = manager_bank_name;
	}
	public String getFin_org_code() {
		return fin_org_code;
	}
	public void setFin_org_code(String fin_org_code) {
		this.fin_org_code = fin_org_code;
	}
	public String getTre_code() {
		return tre_code;
	}
	public void setTre_code(String tre_code) {
		this.tre_code = tre_code;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public int getIs_valid() {
		return is_valid;
	}
	public void setIs_valid(int is_valid) {
		this.is_valid = is_valid;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getPay_bank_no() {
		return pay_bank_no;
	}
	public void setPay_bank_no(String pay_bank_no) {
		this.pay_bank_no = pay_bank_no;
	}
	public String getPay_bank_name() {
		return pay_bank_name;
	}
	public void setPay_bank_name(String pay_bank_name) {
		this.pay_bank_name = pay_bank_name;
	}
	public String getAdmdiv_id() {
		return admdiv_id;
	}
	public void setAdmdiv_id(String admdiv_id) {
		this.admdiv_id = admdiv_id;
	}
	public String getSs_start_time() {
		return ss_start_time;
	}
	public void setSs_start_time(String ss_start_time) {
		this.ss_start_time = ss_start_time;
	}
	public String getSs_end_time() {
		return ss_end_time;
	}
	public void setSs_end_time(String ss_end_time) {
		this.ss_end_time = ss_end_time;
	}
	// 参数不使用，名称始终由区划编码与区划名称拼接
	public void setAdmdiv_code_name(String adim_code_name){
		this.admdiv_code_name = this.admdiv_code + this.admdiv_name;
	}
	/**
	 * Concatenates with no separator, for example code 3701 and name X give 3701X; a null part
	 * becomes the text null under Java string concatenation.
	 */
	public String getAdmdiv_code_name() {
		return admdiv_code + admdiv_name;
	}
	
	/**
	 * 获取区域属性字段中文名称
	 */
	public static String getFieldName(String field) {
		
		// The table is filled only while empty, so the first call populates it and later calls
		// only look up.
		if (map.isEmpty()) {
			map.put("admdiv_name", "财政名称");
			map.put("manager_bank_name", "主办行名称");
			map.put("fin_org_code", "财政机构代码");
			map.put("tre_code", "国库主体代码");
			map.put("pay_bank_no", "代理银行行号");
			map.put("pay_bank_name", "代理银行名称");
			map.put("business_no", "商务号");
			map.put("terminal_no", "终端号");
			map.put("start_time", "日始时间");
			map.put("end_time", "日终时间");
			map.put("ss_start_time", "自助柜面日始时间");
			map.put("ss_end_time", "自助柜面日终时间");
		}
		// Returns null for any field not listed above, such as admdiv_code or is_valid, and for a
		// null field name.
		return map.get(field);
	}

	
}
