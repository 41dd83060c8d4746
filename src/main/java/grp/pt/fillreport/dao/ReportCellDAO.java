/*
 * Stores GAP_FILLREPORT_CELL rows, all tied to a report by report_id. It inserts in batches or one
 * row at a time, deletes every cell of a report, and lists the cells of a report. The BaseDAO is
 * injected by a setter.
 */
package grp.pt.fillreport.dao;

import grp.pt.fillreport.model.ReportCell;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;

import java.util.List;

/**
 * 类名称：ReportCellDAO 
 * 类描述：填报表单元格信息处理DAO 
 */
public class ReportCellDAO {
	private static final String TABLE_NAME = "GAP_FILLREPORT_CELL";
	private BaseDAO baseDao;

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public BaseDAO getBaseDao() {
		return this.baseDao;
	}

	/**
	 * 报表单元格新增，批量
	 */
	public void REPORT_CELL_ADD(List<ReportCell> REPORT_CELL_LIST) throws Exception{
		// The whole list goes to BaseDAO in one batchInsert call; the service sets report_id and
		// cell_id on every element first.
		baseDao.batchInsert(TABLE_NAME, REPORT_CELL_LIST);
	}

	/**
	 * 报表单元格删除
	 */
	public void REPORT_CELL_DEL(long REPORT_ID) throws Exception {
		// A ReportCell holding only report_id selects every cell of that report for deletion.
		ReportCell obj = new ReportCell();
		obj.setReport_id(REPORT_ID);
		baseDao.deleteData(TABLE_NAME, "report_id", obj);
	}

	/**
	 * 根据REPORT_ID得到报表单元格列表
	 */
	public List<ReportCell> REPORT_CELL_GET(long REPORT_ID)
			throws Exception {
		String sql = "select * from " + TABLE_NAME + " where report_id = ?";
		// The result of queryForList is cast unchecked to a list of ReportCell.
		return (List<ReportCell>) baseDao.queryForList(sql,
				new Object[]{REPORT_ID}, new ComplexMapper(
						ReportCell.class));
	}

	/**
	 * 报表单元格新增
	 */
	public void REPORT_CELL_ADD(ReportCell REPORT_CELL) throws Exception {
		// This single-row overload is not called by FillReportService, which uses the batch
		// version.
		baseDao.insertData(TABLE_NAME, REPORT_CELL);
	}
}
