/*
 * Serializable record that ties a primary element id to a related element id under a parent
 * relation id, with organization, year, system and version values alongside. It only stores values
 * through getters and setters and does no validation or lookup of its own.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class EleRelationDetail implements Serializable{
	/**
	 * Fixed stream id: changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 8653493151080795241L;

	/**
	 * Every id field is set to zero explicitly, so an object that was never filled in reports 0
	 * instead of failing, and a caller cannot tell an unset id from a stored zero.
	 */
	private long relation_detail_id = 0;	//主键
	private long relation_id = 0;// 父节点id,需要设默认值0
	private long primary_ele_id = 0;// 主要元素id	
	private long related_ele_id = 0;// 相关元素id
	private long top_org_id = 0;
	/**
	 * Stored exactly as given; no setter here raises or checks it.
	 */
	private long last_ver = 0;// 版本
	private int year = 0;
	private long system_id = 0;	//系统id
	

	public long getPrimary_ele_id() {
		return primary_ele_id;
	}

	public void setPrimary_ele_id(long primary_ele_id) {
		this.primary_ele_id = primary_ele_id;
	}

	public long getRelated_ele_id() {
		return related_ele_id;
	}

	public void setRelated_ele_id(long related_ele_id) {
		this.related_ele_id = related_ele_id;
	}

	public long getTop_org_id() {
		return top_org_id;
	}

	public void setTop_org_id(long top_org_id) {
		this.top_org_id = top_org_id;
	}

	public long getLast_ver() {
		return last_ver;
	}

	public void setLast_ver(long last_ver) {
		this.last_ver = last_ver;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public long getRelation_id() {
		return relation_id;
	}

	public void setRelation_id(long relation_id) {
		this.relation_id = relation_id;
	}

	public long getRelation_detail_id() {
		return relation_detail_id;
	}

	public void setRelation_detail_id(long relation_detail_id) {
		this.relation_detail_id = relation_detail_id;
	}

	public long getSystem_id() {
		return system_id;
	}

	public void setSystem_id(long system_id) {
		this.system_id = system_id;
	}

}
