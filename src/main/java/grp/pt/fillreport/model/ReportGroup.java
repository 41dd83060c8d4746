/*
 * Describes one display group of a report: the report id, an int display order, the field to group
 * by, the field holding the group name and a self-group mode. It is a Serializable bean with no
 * checks.
 */
package grp.pt.fillreport.model;

import java.io.Serializable;

/**
 * 多维报表显示组信息类
 * 
 *
 */
public class ReportGroup implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * 多维报表id
	 */
	private long report_id;
	/**
	 * 分组显示顺序
	 */
	private int group_order;
	/**
	 * 分组显示字段
	 */
	private String groupby_field;
	/**
	 * 分组名称字段
	 */
	private String groupname_field;
	/**
	 * 自定义组：(0.自行分组(根据“分组”标识选组)；1.列字段分组；)
	 */
	private int self_group;
	
	public long getReport_id() {
		return report_id;
	}
	public void setReport_id(long report_id) {
		this.report_id = report_id;
	}
	/**
	 * Nothing here keeps group_order unique or positive.
	 */
	public int getGroup_order() {
		return group_order;
	}
	public void setGroup_order(int group_order) {
		this.group_order = group_order;
	}
	public String getGroupby_field() {
		return groupby_field;
	}
	public void setGroupby_field(String groupby_field) {
		this.groupby_field = groupby_field;
	}
	public String getGroupname_field() {
		return groupname_field;
	}
	public void setGroupname_field(String groupname_field) {
		this.groupname_field = groupname_field;
	}
	/**
	 * An unset mode reads 0, the first listed option, and values other than 0 and 1 are stored as
	 * given.
	 */
	public int getSelf_group() {
		return self_group;
	}
	public void setSelf_group(int self_group) {
		this.self_group = self_group;
	}
	
}
