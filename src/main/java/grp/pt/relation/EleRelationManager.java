/*
 * Declares the operations for saving, loading and deleting element relations and their details,
 * each taking a Session, plus lookups of systems and elements.
 */
package grp.pt.relation;

import grp.pt.common.model.Element;
import grp.pt.common.model.GapSystem;
import grp.pt.util.model.Session;

import java.util.List;

public interface EleRelationManager {

	public void saveEleRelation(Session s, EleRelation er);

	public List<EleRelation> loadEleRelation(Session s, long systemId);
	
	public List<EleRelation> loadAllEleRelation (Session s);

	public List<EleRelation> loadAllEleRelationAndDetail(Session s);

	public List<EleRelationDetail> loadEleRelationDetail(Session s, long id);

	public void deleteEleRelation(Session s, long[] ids);
	
	/**
	 * Replaces all details of the given relation with the supplied list.
	 */
	public boolean modifyEleRelationDetail(Session s, long id, List<EleRelationDetail> detail);

	public List<GapSystem> loadGapSystem(Session s);
	
	public List<Element> loadAllElement(Session s);

	/**
	 * Returns the related element ids listed under the relation whose primary and related codes
	 * match the given names.
	 */
	public List<Long> getRelatedCode(Session sc, String pName, String value, String relatedName);
	
	public void deleteEleRelationDetail (Session s, long relationId, long priEleId, long relEleId);
	
	public void addEleRelationDetail (Session s, long relationId, long priEleId, long relEleId);

	List<EleRelationDetail> loadEleRelationDetailByPriEle(Session session,
			long relationId, long priEleValueId);
}
