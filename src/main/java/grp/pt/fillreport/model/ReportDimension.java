/*
 * Describes one dimension entity by numeric id, code, name, data type and integer data length, in
 * a Serializable bean with plain accessors. Its dn_id is the same kind of long id that ReportCell
 * and ReportColumn carry.
 */
package grp.pt.fillreport.model;

import java.io.Serializable;

/**
 * 维度实体相关信息类
 * 
 *
 */
public class ReportDimension implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * 维度id
	 */
	private long dn_id;
	/**
	 * 维度编码
	 */
	private String dn_code;
	/**
	 * 维度名称
	 */
	private String dn_name;
	/**
	 * 数据类型
	 */
	private String data_type;
	/**
	 * 数据长度
	 */
	private int data_len;
	
	public long getDn_id() {
		return dn_id;
	}
	public void setDn_id(long dn_id) {
		this.dn_id = dn_id;
	}
	public String getDn_code() {
		return dn_code;
	}
	public void setDn_code(String dn_code) {
		this.dn_code = dn_code;
	}
	public String getDn_name() {
		return dn_name;
	}
	public void setDn_name(String dn_name) {
		this.dn_name = dn_name;
	}
	public String getData_type() {
		return data_type;
	}
	public void setData_type(String data_type) {
		this.data_type = data_type;
	}
	/**
	 * An unset length reads 0.
	 */
	public int getData_len() {
		return data_len;
	}
	public void setData_len(int data_len) {
		this.data_len = data_len;
	}
	
}
