/*
 * Stores GAP_FILLREPORT_COL rows, all tied to a report by report_id. It inserts in batches or one
 * row at a time, deletes every column of a report, and lists the columns of a report. The BaseDAO
 * is injected by a setter and also exposed, so the service can take column ids from its sequence.
 */
package grp.pt.fillreport.dao;

import grp.pt.fillreport.model.ReportColumn;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;

import java.util.List;

/**
 * 类名称：ReportColumnDAO 类描述：填报表报表列信息处理DAO
 */
public class ReportColumnDAO {
	private static final String TABLE_NAME = "GAP_FILLREPORT_COL";
	private BaseDAO baseDao;

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public BaseDAO getBaseDao() {
		return this.baseDao;
	}

	/**
	 * 报表列新增，批量
	 */
	public void REPORT_COLUMN_ADD(List<ReportColumn> REPORT_COLUMN_LIST)
			throws Exception {
		// The whole list goes to BaseDAO in one batchInsert call; the service sets report_id and
		// col_id on every element first.
		baseDao.batchInsert(TABLE_NAME, REPORT_COLUMN_LIST);
	}

	/**
	 * 报表列删除
	 */
	public void REPORT_COLUMN_DEL(long REPORT_ID) throws Exception {
		// A ReportColumn holding only report_id selects every column of that report for deletion.
		ReportColumn obj = new ReportColumn();
		obj.setReport_id(REPORT_ID);
		baseDao.deleteData(TABLE_NAME, "report_id", obj);
	}

	/**
	 * 根据REPORT_ID得到报表列列表
	 */
	public List<ReportColumn> REPORT_COLUMN_GET(long REPORT_ID)
			throws Exception {
		String sql = "select * from " + TABLE_NAME + " where report_id = ?";
		// The result of queryForList is cast unchecked to a list of ReportColumn.
		return (List<ReportColumn>) baseDao.queryForList(sql,
				new Object[]{REPORT_ID}, new ComplexMapper(
						ReportColumn.class));
	}

	/**
	 * 报表列新增
	 */
	public void REPORT_COLUMN_ADD(ReportColumn REPORT_COLUMN) throws Exception {
		// This single-row overload is not called by FillReportService, which uses the batch
		// version.
		baseDao.insertData(TABLE_NAME, REPORT_COLUMN);
	}
}
