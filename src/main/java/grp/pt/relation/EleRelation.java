/*
 * Holds one relation between a primary element and a related element, with their codes, the owning
 * system and a list of detail rows. Equality and hashing use only relation_id plus the top org id
 * and year inherited from ObjectSupport, so two instances with different element ids or details
 * still count as equal.
 */
package grp.pt.relation;

import grp.pt.bill.ObjectSupport;

import java.io.Serializable;
import java.util.List;

public class EleRelation extends ObjectSupport implements Serializable {
	private static final long serialVersionUID = 0L;
	
	/**
	 * Zero until saveEleRelation assigns a value from the relation sequence.
	 */
	private long relation_id = 0;

	private long primary_ele_id = 0;

	private String primary_ele_code = null;

	private long related_ele_id = 0;

	private String related_ele_code = null;

	private long system_id = 0;

	/**
	 * Null by default; loadEleRelation fills it per relation, and saveEleRelation reads it to
	 * decide which details to insert.
	 */
	private List<EleRelationDetail> detail = null;

	public EleRelation() {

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

	public String getPrimary_ele_code() {
		return primary_ele_code;
	}

	public void setPrimary_ele_code(String primary_ele_code) {
		this.primary_ele_code = primary_ele_code;
	}

	public String getRelated_ele_code() {
		return related_ele_code;
	}

	public void setRelated_ele_code(String related_ele_code) {
		this.related_ele_code = related_ele_code;
	}

	public List<EleRelationDetail> getDetail() {
		return detail;
	}

	public void setDetail(List<EleRelationDetail> detail) {
		this.detail = detail;
	}

	public long getRelation_id() {
		return relation_id;
	}

	public void setRelation_id(long relation_id) {
		this.relation_id = relation_id;
	}

	public long getSystem_id() {
		return system_id;
	}

	public void setSystem_id(long system_id) {
		this.system_id = system_id;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		
		if (obj instanceof EleRelation) {
			EleRelation eObj = (EleRelation)obj;
			// All three keys must match; a difference in any one of them returns false.
			if (this.relation_id != eObj.relation_id
					|| this.getTop_org_id() != eObj.getTop_org_id()
					|| this.getYear() != eObj.getYear()) {
				return false;
			}
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		// Joins the same three keys as equals, so equal objects hash alike; relation_id 5, top org
		// 3 and year 7 give the string "5-3-7".
		return (this.relation_id + "-" + this.getTop_org_id() + "-" + this.getYear()).hashCode();
	}
}
