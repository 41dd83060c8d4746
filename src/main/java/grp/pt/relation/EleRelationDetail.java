/*
 * Holds one detail row of an element relation, which is a pair of primary and related element ids
 * tied to a relation by relation_id, plus a system id. It inherits year and top org from
 * ObjectSupport and, unlike EleRelation, keeps the default Object equality and hashing.
 */
package grp.pt.relation;

import grp.pt.bill.ObjectSupport;

import java.io.Serializable;

public class EleRelationDetail extends ObjectSupport implements Serializable {
	private static final long serialVersionUID = 8653493151080795241L;

	private long relation_detail_id = 0;

	/**
	 * Points at the owning EleRelation; the manager copies the parent's id into it before
	 * inserting.
	 */
	private long relation_id = 0;

	private long primary_ele_id = 0;

	private long related_ele_id = 0;
	
	private long system_id = 0;
	
	public EleRelationDetail() {

	}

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
