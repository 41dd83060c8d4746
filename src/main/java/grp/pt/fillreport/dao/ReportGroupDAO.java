/*
 * Stores the group rows of a report in GAP_FILLREPORT_GROUP through an injected BaseDAO. It
 * inserts in batches, deletes by report_id and lists by report_id. Edit is built from delete
 * followed by add.
 */
package grp.pt.fillreport.dao;

import grp.pt.fillreport.model.ReportGroup;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;

import java.util.List;

/**
 * 类名称：ReportGroupDAO 类描述：填报表组织单元信息处理DAO
 */
public class ReportGroupDAO {
	private static final String TABLE_NAME = "GAP_FILLREPORT_GROUP";
	private BaseDAO baseDao;

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public BaseDAO getBaseDao() {
		return this.baseDao;
	}

	/**
	 * 报表组织单元新增，批量
	 */
	public void REPORT_GROUPINFO_ADD(List<ReportGroup> REPORT_GROUPINFO_LIST)
			throws Exception {
		// The service sets report_id on every element before this single batch call.
		baseDao.batchInsert(TABLE_NAME, REPORT_GROUPINFO_LIST);
	}

	/**
	 * 报表组织单元删除
	 */
	public void REPORT_GROUPINFO_DEL(long REPORT_ID) throws Exception {
		ReportGroup gp = new ReportGroup();
		gp.setReport_id(REPORT_ID);
		// A ReportGroup holding only report_id selects every group row of that report for
		// deletion.
		baseDao.deleteData(TABLE_NAME, "report_id",gp);
	}

	/**
	 * 编辑
	 */
	public void REPORT_GROUPINFO_EDIT(long REPORT_ID,
			List<ReportGroup> REPORT_GROUPINFO_LIST) throws Exception {
		// Deleting first means the new list fully replaces the old rows instead of adding to them.
		// The service repeats these two steps itself rather than calling this method.
		REPORT_GROUPINFO_DEL(REPORT_ID);
		REPORT_GROUPINFO_ADD(REPORT_GROUPINFO_LIST);
	}

	/**
	 * 根据REPORT_ID得到报表组织单元列表
	 */
	public List<ReportGroup> REPORT_GROUPINFO_GET(long REPORT_ID)
			throws Exception {
		String sql = "select * from " + TABLE_NAME + " where REPORT_ID = ?";
		// The result of queryForList is cast unchecked to a list of ReportGroup.
		return (List<ReportGroup>) baseDao.queryForList(sql,
				new Object[]{REPORT_ID}, new ComplexMapper(
						ReportGroup.class));
	}
}
