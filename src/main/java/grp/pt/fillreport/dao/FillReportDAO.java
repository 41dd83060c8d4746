/*
 * Reads and writes rows of the GAP_FILLREPORT master table through an injected BaseDAO. The
 * BaseDAO is also exposed so the service can take sequence values from it. Queries bind ids as
 * parameters, and ComplexMapper maps each row to a ReportMaster.
 */
package grp.pt.fillreport.dao;

import grp.pt.fillreport.model.ReportMaster;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;

import java.util.List;

/**
 * 类名称：FillReportDAO 类描述：填报表报表基本信息处理DAO
 */
public class FillReportDAO {
	private static final String TABLE_NAME = "GAP_FILLREPORT";
	private BaseDAO baseDao;

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public BaseDAO getBaseDao() {
		return this.baseDao;
	}

	/**
	 * 根据用户信息得到某个机构下的所有报表基本信息列表
	 */
	public List<ReportMaster> getRpMaster(long top_org_id) throws Exception{
		// The top_org_id is bound as a parameter rather than joined into the SQL text.
		String sql = "select * from " + TABLE_NAME + " where top_org_id=?";
		List<ReportMaster> result = baseDao.queryForList(sql,
				new Object[]{top_org_id}, new ComplexMapper(ReportMaster.class));
		return result;
	}

	/**
	 * 报表基本信息新增
	 */
	public void REPORT_MASTER_ADD(ReportMaster REPORT_MASTER)
			throws Exception {
		baseDao.insertData(TABLE_NAME, REPORT_MASTER);
	}

	/**
	 * 报表基本信息删除
	 */
	public void REPORT_MASTER_DEL(long REPORT_ID) throws Exception {
		// A ReportMaster holding only report_id is passed together with the key column name to
		// choose the rows to delete.
		ReportMaster obj = new ReportMaster();
		obj.setReport_id(REPORT_ID);
		baseDao.deleteData(TABLE_NAME, "report_id", obj);
	}

	/**
	 * 报表基本信息编辑
	 */
	public void REPORT_MASTER_EDIT(ReportMaster REPORT_MASTER)
			throws Exception {
		baseDao.updateData(TABLE_NAME, baseDao.getAllColumn(TABLE_NAME)
				+ "#report_id", REPORT_MASTER);// 除主键外全部修改
	}

	/**
	 * 单个报表基本信息查询
	 */
	public ReportMaster REPORT_MASTER_GET(long REPORT_ID) throws Exception {
		String sql = "select * from " + TABLE_NAME + " where report_id = ?";
		// queryForOne returns an untyped object, so it is cast to ReportMaster.
		return (ReportMaster) baseDao.queryForOne(sql,
				new Object[]{REPORT_ID}, new ComplexMapper(ReportMaster.class));
	}
}
