/*
 * Stores the template file row of a report in GAP_FILLREPORT_FILE through an injected BaseDAO.
 * Insert, delete and lookup go by the report's id, and the service reads a single file per report.
 * Edit is keyed on the file's own id instead.
 */
package grp.pt.fillreport.dao;

import grp.pt.fillreport.model.ReportFile;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;

/**
 * 类名称：ReportFileDAO 
 * 类描述：填报表报表模板文件处理DAO 
 */
public class ReportFileDAO {
	private static final String TABLE_NAME = "GAP_FILLREPORT_FILE";
	private BaseDAO baseDao;

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public BaseDAO getBaseDao() {
		return this.baseDao;
	}

	/**
	 * 报表模板文件新增
	 */
	public void REPORT_FILE_ADD(ReportFile REPORT_FILE) throws Exception{
		baseDao.insertData(TABLE_NAME, REPORT_FILE);
	}

	/**
	 * 报表模板文件删除
	 */
	public void REPORT_FILE_DEL(long REPORT_ID) throws Exception {
		// The ReportFile carries only report_id, which tells the delete which rows to remove.
		ReportFile r = new ReportFile();
		r.setReport_id(REPORT_ID);
		if (r != null) {
			baseDao.deleteData(TABLE_NAME, "report_id", r);
		} else {
			throw new Exception("报表编号不存在!");
		}
	}

	/**
	 * 报表模板文件查询 by REPORT_ID
	 */
	public ReportFile REPORT_FILE_GET(long REPORT_ID) throws Exception {
		String sql = "select * from " + TABLE_NAME + " where REPORT_ID = ?";
		// queryForOne maps at most one row to ReportFile, which is then cast.
		return (ReportFile) baseDao.queryForOne(sql,
				new Object[]{REPORT_ID}, new ComplexMapper(ReportFile.class));
	}

	/**
	 * 报表模板文件编辑 
	 */
	public void REPORT_FILE_EDIT(ReportFile REPORT_FILE) throws Exception {
		// The update is keyed on file_id, not report_id, so the caller must set file_id. The
		// service does not call this and replaces the file by delete and insert.
		baseDao.updateData(TABLE_NAME, "file_id", REPORT_FILE);
	}
}
