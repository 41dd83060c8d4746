/*
 * Holds one transaction's configuration record: identifying strings such as code, name and region
 * code, plus two lists of TransResConfig entries, one for request parameters and one for result
 * parameters. It only stores and returns values. Every field starts null, and no setter checks or
 * copies its argument.
 */
package grp.pt.pb.trans.model;

import java.util.List;

/**
 * 
 * 【功能说明】 交易结果管理对象
 * 
 */
public class TransResManager {

	// 主键
	private String id;	
	// 交易代码
	private String code;
	// 交易名称
	private String name;
	// 快速系统id
	private String proid;
	// 行政区划代码
	private String admdivcode;
	// 字段类型
	private String field_type;
	// 银行服务名称
	private String bank_servername;
	// 条件
	private String condtion;
		
	public String getProid() {
		return proid;
	}
	public void setProid(String proid) {
		this.proid = proid;
	}
	public String getCondtion() {
		return condtion;
	}
	public void setCondtion(String condtion) {
		this.condtion = condtion;
	}
	// 请求参数配置列表
	private List<TransResConfig> reqConfigList = null;
	// 结果参数配置列表
	private List<TransResConfig> resConfigList = null;
	/**
	 * Returns the stored list itself, so changes a caller makes to it are seen by this object. It
	 * stays null until setReqConfigList is called.
	 */
	public List<TransResConfig> getReqConfigList() {
		return reqConfigList;
	}
	public void setReqConfigList(List<TransResConfig> reqConfigList) {
		this.reqConfigList = reqConfigList;
	}
	/**
	 * Like the request list, the result list is returned by reference and stays null until it is
	 * set.
	 */
	public List<TransResConfig> getResConfigList() {
		return resConfigList;
	}
	public void setResConfigList(List<TransResConfig> resConfigList) {
		this.resConfigList = resConfigList;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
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
	public String getAdmdivcode() {
		return admdivcode;
	}
	public void setAdmdivcode(String admdivcode) {
		this.admdivcode = admdivcode;
	}
	public String getField_type() {
		return field_type;
	}
	public void setField_type(String fieldType) {
		field_type = fieldType;
	}
	public String getBank_servername() {
		return bank_servername;
	}
	public void setBank_servername(String bankServername) {
		bank_servername = bankServername;
	}
}
