/*
 * Permission-control model record that also derives the names of its per-model and
 * per-organization tables by appending an id to a fixed prefix. The data version is held as text
 * but read back as a BigDecimal.
 */
package grp.pt.common.model;

import grp.pt.util.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * 权控模型
 * 
 */
public class RightModelDTO implements Serializable {
	private static final long serialVersionUID = 6511061703531474035L;
	private long rightmodel_id; // 权控模型ID
	private String rightmodel_code; // 权控模型编码
	private String rightmodel_name; // 权控模型名称
	private long org_id; // 机构
	private String business_table; // 关联的业务表
	private long sys_id; // 所属子系统
	private String elements; // 权控模型元素
	private long create_user; // 创建人
	private Timestamp create_date; // 创建日期
	private String last_ver; // 数据版本

	public Timestamp getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}
	
	/**
	 * Returns null when StringUtils.isEmpty reports the stored text empty, and otherwise parses
	 * it. For example, 12 becomes BigDecimal 12, while non-numeric text makes the constructor
	 * throw NumberFormatException.
	 */
	public BigDecimal getLast_ver() {
		if (StringUtils.isEmpty(this.last_ver)){
			return null;
		}
		return new BigDecimal(this.last_ver);
	}

	/**
	 * A null argument is ignored, which keeps the previous version instead of clearing it. A
	 * literal setLast_ver(null) does not compile because both overloads accept null, so callers
	 * must cast.
	 */
	public void setLast_ver(BigDecimal last_ver) {
		if (null != last_ver) {
			this.last_ver = last_ver.toString();
		}
	}
	
	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}

	public long getRightmodel_id() {
		return rightmodel_id;
	}

	public void setRightmodel_id(long rightmodel_id) {
		this.rightmodel_id = rightmodel_id;
	}

	public String getRightmodel_code() {
		return rightmodel_code;
	}

	public void setRightmodel_code(String rightmodel_code) {
		this.rightmodel_code = rightmodel_code;
	}

	public String getRightmodel_name() {
		return rightmodel_name;
	}

	public void setRightmodel_name(String rightmodel_name) {
		this.rightmodel_name = rightmodel_name;
	}

	public String getBusiness_table() {
		return business_table;
	}

	public void setBusiness_table(String business_table) {
		this.business_table = business_table;
	}

	public long getSys_id() {
		return sys_id;
	}

	public void setSys_id(long sys_id) {
		this.sys_id = sys_id;
	}

	public String getElements() {
		// Replaces a null value with the empty string and keeps it, so this getter changes state
		// and never returns null.
		if(elements == null){
			elements = "";
		}
		return elements;
	}

	public void setElements(String elements) {
		this.elements = elements;
	}

	public long getCreate_user() {
		return create_user;
	}

	public void setCreate_user(long create_user) {
		this.create_user = create_user;
	}

	public void setLast_ver(String last_ver) {
		this.last_ver = last_ver;
	}

	/**
	 * 获取机构的规则RCID表名
	 */
	public String getRulercid_table() {
		// Example: org_id 101 gives GAP_SYS_RULE_RCID_101, and an unset id gives the suffix 0.
		return "GAP_SYS_RULE_RCID_" + this.getOrg_id();
	}

	/**
	 * 获取权控模型的RCID表名
	 */
	public String getRcid_table() {
		// This name and the next two all end in rightmodel_id, so rightmodel_id 7 yields
		// GAP_SYS_RCID_7, GAP_SYS_RIGHT_ADD_7 and GAP_SYS_RIGHT_DEL_7.
		return "GAP_SYS_RCID_" + this.getRightmodel_id();
	}

	/**
	 * 获取权控模型的权限增加表名
	 */
	public String getRightadd_table() {
		return "GAP_SYS_RIGHT_ADD_" + this.getRightmodel_id();
	}

	/**
	 * 获取权控模型的权限屏蔽表名
	 */
	public String getRightdel_table() {
		return "GAP_SYS_RIGHT_DEL_" + this.getRightmodel_id();
	}

	@Override
	public String toString() {
		// Joins code and name with one space only when both are present. Code RM01 with a null
		// name prints just RM01, and when both are null the result is an empty string.
		return (this.getRightmodel_code() == null ? "" : this.getRightmodel_code()) 
				+ (null!=this.getRightmodel_code() && null!=this.getRightmodel_name() ? " " : "") 
				+ (this.getRightmodel_name() == null ? "" : this.getRightmodel_name());
	}

}
