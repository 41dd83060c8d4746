/*
 * Implements the relation manager on an ObjectRepository: relations and details are written and
 * read through tableAccessor with Where filters, new keys come from IdGen sequences, and year and
 * top org are stamped from the Session. Relation headers and details are separate rows linked by
 * relation_id, so saves insert the header before its details and deletes remove details before
 * headers. Systems and elements are read from isystemService and the static metadata service. Both
 * tableAccessor and isystemService start null and must be set through their setters before use.
 */
package grp.pt.relation.impl;

import grp.pt.StaticApplicationContext;
import grp.pt.common.ISystemService;
import grp.pt.common.model.Element;
import grp.pt.common.model.GapSystem;
import grp.pt.database.ObjectRepository;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.relation.EleRelation;
import grp.pt.relation.EleRelationDetail;
import grp.pt.relation.EleRelationManager;
import grp.pt.util.NumberUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

public class EleRelationManagerImpl implements EleRelationManager {

	private ISystemService isystemService = null;

	public void setIsystemService(ISystemService isystemService) {
		this.isystemService = isystemService;
	}

	/**
	 * A relation whose detail list is null or empty is inserted alone; otherwise each detail gets
	 * the new relation_id before saveEleRelationDetail inserts them.
	 */
	public void saveEleRelation(Session sc, EleRelation er) {
		if(er == null)
			throw new RuntimeException("\u5173\u8054\u5173\u7cfb\u4e3a\u7a7a");
		// The id has to be assigned before the loop below copies it into the details.
		er.setRelation_id(IdGen.genNumId("SEQ_RELATION_D_ID"));
		er.setYear(sc.getBusiYear());
		er.setTop_org_id(sc.getTop_org());
		List<EleRelationDetail> detail = er.getDetail();
		this.tableAccessor.insert(sc, er);
		if (detail != null && detail.size() > 0) {
			for (EleRelationDetail d : detail) {
				d.setRelation_id(er.getRelation_id());
			}
			this.saveEleRelationDetail(sc, detail);

		}
	}

	public void saveEleRelationDetail(Session sc, List<EleRelationDetail> details) {
		// An empty list is rejected with a RuntimeException, so saveEleRelation checks the size
		// before calling.
		if(details == null || details.isEmpty() || details.size() == 0)
			throw new RuntimeException("\u5173\u8054\u5173\u7cfb\u660e\u7ec6\u4e3a\u7a7a");
		for(EleRelationDetail e : details){
			e.setRelation_detail_id(IdGen.genNumId("SEQ_GAP_ELEMENT_RELA_DETAIL_ID"));
			e.setYear(sc.getBusiYear());
			e.setTop_org_id(sc.getTop_org());
		}
		// Inserts the whole list in one call once every detail has its id, year and top org.
		this.tableAccessor.insert(sc, details);
		
	}

	public void deleteEleRelation(Session sc, long[] ids) {
		// A null array does nothing; an empty one still runs both deletes.
		if (ids == null)
			return;
		// Details go first so no detail row is left pointing at a removed relation.
		this.deleteEleRelationDetail(sc, ids);
		this.tableAccessor.deleteByKeys(sc, EleRelation.class, NumberUtil
				.toObjectList(ids));
		
	}

	/**
	 * Removes every detail whose relation_id is in ids; there is no null check here, so
	 * deleteEleRelation guards it.
	 */
	public void deleteEleRelationDetail(Session sc, long[] ids) {
		Where where = new Where();
		where.add(new In(new Field("relation_id"), ids));
		this.tableAccessor.delete(sc, EleRelationDetail.class, where);
	}

	/**
	 * Unlike the overload above, ids here are detail primary keys, not relation ids.
	 */
	public void deleteEleRelationDetailById(Session sc, long[] ids) {
		if (ids == null)
			return;
		this.tableAccessor.deleteByKey(sc, EleRelationDetail.class, ids);
	}
	
	public boolean modifyEleRelationDetail(Session sc, long relationid,
			List<EleRelationDetail> detail) {

		EleRelation er = this.loadEleRelationById(sc, relationid);
		long[] ids = { er.getRelation_id() };
		this.deleteEleRelationDetail(sc, ids);
		if (detail != null) {
			for (EleRelationDetail d : detail) {
				d.setRelation_id(er.getRelation_id());
			}
		}
		// A null or empty list makes this throw after the old details have already been deleted.
		this.saveEleRelationDetail(sc, detail);
		return true;

	}

	public EleRelation loadEleRelationById(Session sc, long id) {

		return this.tableAccessor.selectByKey(sc, EleRelation.class, id);

	}

	public List<EleRelation> loadAllEleRelationAndDetail(Session sc) {

		return this.tableAccessor
				.select(sc, EleRelation.class, null, null);

	}

	public List<EleRelationDetail> loadEleRelationDetail(Session sc, long id) {
		Where where = new Where();
		where.add(new Eq("relation_id", id));
		return this.tableAccessor.select(sc, EleRelationDetail.class, where,
				null);
	}

	/**
	 * The system id is compared in its string form, and details are then fetched with one extra
	 * query per relation found.
	 */
	public List<EleRelation> loadEleRelation(Session sc, long systemid) {
		Where where = new Where();
		where.add(new Eq("system_id", StringUtil.toStr(systemid)));
		List<EleRelation> list = this.tableAccessor.select(sc,
				EleRelation.class, where, null);
		for (EleRelation e : list) {
			long id = e.getRelation_id();
			List<EleRelationDetail> detail = this.loadEleRelationDetail(sc, id);
			e.setDetail(detail);
		}
		return list;
	}

	public List<GapSystem> loadGapSystem(Session sc) {
		return this.isystemService.getAllSystem();
	}

	public List<Element> loadAllElement(Session s) {
		return StaticApplicationContext.getMdService().loadAllElements(s);
	}

	public List<Long> getRelatedCode(Session sc, String pName, String value,
			String rName) {
		// If no relation matches, loadRelationByEle returns an empty EleRelation whose relation_id
		// is 0, so details are looked up for id 0.
		EleRelation er = this.loadRelationByEle(sc, pName, value, rName);
		List<Long> ids = new ArrayList<Long>();
		// Details are loaded by relation id because the relation loader does not fill them.
		for(EleRelationDetail erd : this.loadEleRelationDetail(sc, er.getRelation_id())){
			ids.add(erd.getRelated_ele_id());
		}
		return ids;
	}
	
	/**
	 * Scans all relations in memory: it first keeps those whose primary code equals pName, then
	 * among them the last one whose related code equals rName wins.
	 */
	private EleRelation loadRelationByEle(Session sc, String pName, String value, String rName){
		List<EleRelation> ers = this.loadAllEleRelationAndDetail(sc);
		List<EleRelation> ners = new ArrayList<EleRelation>();
		EleRelation relation = new EleRelation();
		for(EleRelation er : ers){
			if(er.getPrimary_ele_code().equals(pName.toString())){
				ners.add(er);
			}
		}
		
		for(EleRelation ner : ners){
			if(ner.getRelated_ele_code().equals(rName.toString())){
				relation = ner;
			}
		}
		
		return relation;
	}
	
	private ObjectRepository tableAccessor = null;

	public void setTableAccessor(ObjectRepository tableAccessor) {
		this.tableAccessor = tableAccessor;
	}

	public ObjectRepository getTableAccessor() {
		return tableAccessor;
	}

	/**
	 * Deletes one detail by its own primary key.
	 */
	public void deleteEleRelationDetail(Session sc, long id) {
		this.tableAccessor.deleteByKey(sc, EleRelationDetail.class, id);		
	}

	/* (non-Javadoc)
	 * @see grp.pt.relation.EleRelationManager#deleteEleRelationDetail(grp.pt.util.model.Session, long, long, long)
	 */
	@Override
	public void deleteEleRelationDetail(Session sc, long relationId,
			long priEleId, long relEleId) {
		// The three conditions are joined with and, so only the exact primary and related pair
		// inside that relation is removed.
		Where where = new Where();
		where.add(new Eq("relation_id", relationId));
		where.and(new Eq("primary_ele_id", priEleId));
		where.and(new Eq("related_ele_id", relEleId));
		this.tableAccessor.delete(sc, EleRelationDetail.class, where);
		
	}

	/* (non-Javadoc)
	 * @see grp.pt.relation.EleRelationManager#addEleRelationDetail(grp.pt.util.model.Session, long, long, long)
	 */
	@Override
	public void addEleRelationDetail(Session session, long relationId,
			long priEleId, long relEleId) {
		EleRelationDetail detail = new EleRelationDetail();
		detail.setRelation_id(relationId);
		detail.setPrimary_ele_id(priEleId);
		detail.setRelated_ele_id(relEleId);
		detail.setRelation_detail_id(IdGen
				.genNumId("SEQ_GAP_ELEMENT_RELA_DETAIL_ID"));
		// Base properties come from the session here instead of being set field by field as in
		// saveEleRelationDetail.
		detail.fillBaseProperty(session);
		this.tableAccessor.insert(session, detail);
		
	}

	/* (non-Javadoc)
	 * @see grp.pt.relation.EleRelationManager#loadEleRelationDetailByPriEle(grp.pt.util.model.Session, long, long)
	 */
	@Override
	public List<EleRelationDetail> loadEleRelationDetailByPriEle(Session sc,
			long relationid, long priEleValueId) {
		Where where = new Where();
		where.add(new Eq("relation_id", relationid));
		where.and(new Eq("primary_ele_id", priEleValueId));
		return this.tableAccessor.select(sc, EleRelationDetail.class, where,
				null);
	}

	/* (non-Javadoc)
	 * @see grp.pt.relation.EleRelationManager#loadAllEleRelation(grp.pt.util.model.Session)
	 */
	@Override
	public List<EleRelation> loadAllEleRelation(Session sc) {
		// Runs the same unfiltered select as loadAllEleRelationAndDetail.
		return this.tableAccessor
		.select(sc, EleRelation.class, null, null);
	}

}
