/*
 * Saves, edits, deletes and loads relations between master-data elements and their detail rows
 * through MasterDateDAO. Every change that adds or removes relation values also goes to
 * MDSyncFactory: a delete sends the old relation with its stored details first, and a save sends
 * the new one before the rows are written. An existing relation is saved by dropping and
 * re-inserting it under the same ID. Version numbers come from the time service's Oracle SCN.
 */
package grp.pt.common.bs;

import grp.pt.common.IEleRelationService;
import grp.pt.common.ITimeService;
import grp.pt.common.dao.MasterDateDAO;
import grp.pt.common.factory.MDSyncFactory;
import grp.pt.common.model.EleRelation;
import grp.pt.common.model.EleRelationDetail;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 要素关联信息服务。 实现主数据的关联要素之间的联动
 */
public class EleRelationService implements IEleRelationService {
	private MasterDateDAO masterDateDAO;
	private ITimeService timeService;

	public ITimeService getTimeService() {
		return timeService;
	}

	public void setTimeService(ITimeService timeService) {
		this.timeService = timeService;
	}

	@Override
	public EleRelation saveEleRelation(Session sc, EleRelation er) {
		if (er == null) {
			return null;
		}
		// A positive ID marks an existing relation, and its stored details are replaced rather
		// than merged.
		if (er.getRelation_id() > 0) {
			List<EleRelationDetail> old_Detail = masterDateDAO
					.loadDetailByRelation(er.getRelation_id());
			// The removal notice carries the element codes from the incoming relation together
			// with the details stored in the database.
			EleRelation oldEleRelation = new EleRelation();
			oldEleRelation.setPrimary_ele_code(er.getPrimary_ele_code());
			oldEleRelation.setRelated_ele_code(er.getRelated_ele_code());
			oldEleRelation.setDetail(old_Detail);
			MDSyncFactory.getInstance().delElementRelationValue(sc,
					oldEleRelation);

			// 修改详细关系：把原来的删掉，重新保存新的
			masterDateDAO.deleteEleRelationDetail(er.getRelation_id());
			// Details are deleted before their relation, and the same ID is reused when the
			// relation is written again below.
			masterDateDAO.deleteEleRelation(er.getRelation_id());
		} else {
			// New relations take their ID from the same DAO sequence as the detail rows.
			er.setRelation_id(masterDateDAO.getNextVal());
		}
		er.setLast_ver(timeService.getOracleScn().longValue());
		List<EleRelationDetail> detailList = er.getDetail();
		// The detail list must be non-null, because its size is read without a check.
		int detailLen = detailList.size();
		for (int i = 0; i < detailLen; i++) {
			EleRelationDetail detail = detailList.get(i);
			// Each detail gets a fresh ID, even when it was loaded from an existing relation,
			// because the old rows were just deleted.
			detail.setRelation_detail_id(masterDateDAO.getNextVal());
			detail.setRelation_id(er.getRelation_id());
			detail.setYear(er.getYear());
			detail.setTop_org_id(er.getTop_org_id());
			// Each detail reads the SCN on its own, so detail versions can be later than the
			// relation's version.
			detail.setLast_ver(timeService.getOracleScn().longValue());
		}
		// 保存关联关系
		MDSyncFactory.getInstance().addElementRelationValue(sc, er);
		// Sync is told to add before the rows are saved, the same order as the removal notice
		// above.
		masterDateDAO.saveEleRelationDetailList(detailList);
		masterDateDAO.saveEleRelation(er);
		return er;
	}

	@Override
	public List<EleRelationDetail> addEleRelaitonDetail(Session sc,
			List<EleRelationDetail> detailList) {
		// The rows are saved as given, with no IDs, versions or sync notice added here.
		if (detailList != null && !detailList.isEmpty()
				&& detailList.size() != 0) {
			masterDateDAO.saveEleRelationDetailList(detailList);
			return detailList;

		}
		// A null or empty list is rejected rather than ignored.
		throw new RuntimeException("关联关系明细为空");

	}

	@Override
	public void deleteEleRelation(Session sc, long relationId) {
		EleRelation oldEleRelation = masterDateDAO
				.loadEleRelationById(relationId);
		List<EleRelationDetail> old_Detail = masterDateDAO
				.loadDetailByRelation(relationId);
		oldEleRelation.setDetail(old_Detail);
		MDSyncFactory.getInstance().delElementRelationValue(sc,
				oldEleRelation);
		// Details and the relation are deleted only after sync has been sent the old values.
		masterDateDAO.deleteEleRelationDetail(relationId);
		masterDateDAO.deleteEleRelation(relationId);
	}

	@Override
	public boolean modifyDetail(Session session, long relationId,
			List<EleRelationDetail> detailList) {
		// Replaces the stored details in two steps without notifying MDSyncFactory, and reports
		// true whenever no exception is thrown.
		masterDateDAO.deleteEleRelationDetail(relationId);
		masterDateDAO.saveEleRelationDetailList(detailList);
		return true;
	}

	@Override
	public List<EleRelationDetail> loadDetailByRelation(Session sc,
			long relationId) {
		return masterDateDAO.loadDetailByRelation(relationId);
	}

	@Override
	public List<EleRelation> loadAllRelation(Session session, long busiYear) {
		// Relations are limited to the session's top organization and the given business year.
		long topOrgId = session.getTop_org();
		return masterDateDAO.loadAllEleRelation(topOrgId, busiYear);
	}

	public MasterDateDAO getMasterDateDAO() {
		return masterDateDAO;
	}

	public void setMasterDateDAO(MasterDateDAO masterDateDAO) {
		this.masterDateDAO = masterDateDAO;
	}
}
