/*
 * Creates, edits, deletes and reads one report stored across five tables: a master row, a template
 * file, group rows, cell rows and column rows, each reached through its own DAO set by a setter.
 * addReport takes a new id from a sequence and puts it on the master and on every child row, then
 * inserts the master before the children. editReport updates the master, then deletes and
 * reinserts each child set by report id. removeReport deletes the children before the master, and
 * getReportAll reads all five back into one ReportAll. Every method catches any failure and throws
 * a new Exception whose message is its own prefix plus the cause's message text.
 */
package grp.pt.fillreport.bs;

import grp.pt.fillreport.dao.FillReportDAO;
import grp.pt.fillreport.dao.ReportCellDAO;
import grp.pt.fillreport.dao.ReportColumnDAO;
import grp.pt.fillreport.dao.ReportFileDAO;
import grp.pt.fillreport.dao.ReportGroupDAO;
import grp.pt.fillreport.ibs.IFillReportService;
import grp.pt.fillreport.model.ReportAll;
import grp.pt.fillreport.model.ReportCell;
import grp.pt.fillreport.model.ReportColumn;
import grp.pt.fillreport.model.ReportFile;
import grp.pt.fillreport.model.ReportGroup;
import grp.pt.fillreport.model.ReportMaster;
import grp.pt.util.model.Session;

import java.util.List;

public class FillReportService implements IFillReportService {

	/**
	 * Besides the master table, its BaseDAO supplies the sequence values for report ids and cell
	 * ids.
	 */
	private FillReportDAO rpDao;
	private ReportFileDAO rpFileDao;
	private ReportGroupDAO rpGroupDao;
	private ReportCellDAO rpCellDao;
	private ReportColumnDAO rpColumnDao;

	@Override
	public List<ReportMaster> getAllReports(Session userSession)
			throws Exception {
		// The session's top organisation limits the list to reports of that organisation.
		long topOrgId = userSession.getTop_org();
		List<ReportMaster> reportList = null;
		try {
			reportList = this.getRpDao().getRpMaster(topOrgId);
		} catch (Exception ex) {
			throw new Exception("查询报表基本信息错误!" + ex.getMessage());
		}
		return reportList;
	}

	@Override
	public ReportMaster addReport(Session userSession, ReportAll rpAll)
			throws Exception {
		try {
			long topOrgId = userSession.getTop_org();
			// The id is taken before any insert so that the master and all child rows can carry
			// the same report_id.
			long reportId = rpDao.getBaseDao().getNextVal("SEQ_FILLREPORT");
			// 设置报表Id及所属顶级机构Id
			rpAll.getRpMaster().setReport_id(reportId);
			// The top organisation comes from the session, so any value the caller set on the
			// master is replaced.
			rpAll.getRpMaster().setTop_org_id(topOrgId);
			// 1.添加报表基本信息
			rpDao.REPORT_MASTER_ADD(rpAll.getRpMaster());
			// The kind decides which child set is saved: 3 saves cells, 1 or 2 saves columns, and
			// any other kind saves neither.
			int rpKind = rpAll.getRpMaster().getReport_kind();
			// The template file is optional; when it is null, nothing is inserted for it.
			if (rpAll.getRpFile() != null) {
				// 设置报表ID
				rpAll.getRpFile().setReport_id(reportId);
				// 2.添加报表模板文件
				rpFileDao.REPORT_FILE_ADD(rpAll.getRpFile());
			}

			// A null or empty group list skips the batch insert entirely.
			if (rpAll.getRpGroupList() != null
					&& rpAll.getRpGroupList().size() > 0) {
				List<ReportGroup> groupList = rpAll.getRpGroupList();
				for (int i = 0; i < groupList.size(); i++) {
					// 设置报表ID
					groupList.get(i).setReport_id(reportId);
				}
				// 3.添加报表组织单元信息
				rpGroupDao.REPORT_GROUPINFO_ADD(groupList);
			}
			// For kind 3, only cells are saved, and a column list sent with it is ignored; the
			// reverse holds for kinds 1 and 2.
			if (rpKind == 3) {
				if (rpAll.getRpCellList() != null
						&& rpAll.getRpCellList().size() > 0) {
					// One sequence call is made per cell, so a list of 4 cells makes 4 calls and
					// each cell gets its own id before the single batch insert.
					for (int i = 0; i < rpAll.getRpCellList().size(); i++) {
						long cellId = rpDao.getBaseDao().getNextVal(
								"SEQ_GAP_FILLREPORT_CELL");
						// 设置报表ID
						rpAll.getRpCellList().get(i).setReport_id(reportId);
						rpAll.getRpCellList().get(i).setCell_id(cellId);
					}
					// 4.添加报表单元格
					rpCellDao.REPORT_CELL_ADD(rpAll.getRpCellList());
				}
			} else if (rpKind == 1 || rpKind == 2) {
				if (rpAll.getRpColumnList() != null
						&& rpAll.getRpColumnList().size() > 0) {
					for (int i = 0; i < rpAll.getRpColumnList().size(); i++) {
						// Column ids come from the column DAO's BaseDAO, while cell ids come from
						// the master DAO's BaseDAO.
						long colId = rpColumnDao.getBaseDao().getNextVal(
								"SEQ_GAP_FILLREPORT_COL");
						// 设置报表ID
						rpAll.getRpColumnList().get(i).setReport_id(reportId);
						rpAll.getRpColumnList().get(i).setCol_id(colId);
					}
					// 5.添加报表列
					rpColumnDao.REPORT_COLUMN_ADD(rpAll.getRpColumnList());
				}
			}
		} catch (Exception ex) {
			throw new Exception("新增报表出错!" + ex.getMessage());
		}
		// The same master object is returned, now holding the new report id and top organisation.
		return rpAll.getRpMaster();
	}

	@Override
	public void editReport(Session userSession, ReportAll rpAll)
			throws Exception {
		try {
			// The report id comes from the incoming master, so it must already be set to an
			// existing report.
			long reportId = rpAll.getRpMaster().getReport_id();

			// 1.修改报表基本信息
			rpDao.REPORT_MASTER_EDIT(rpAll.getRpMaster());
			int rpKind = rpAll.getRpMaster().getReport_kind();
			// 2.删除报表模板文件并新增
			rpFileDao.REPORT_FILE_DEL(reportId);
			// The stored file was deleted just above, so a null file here leaves the report with
			// no template.
			if (rpAll.getRpFile() != null) {
				// 设置报表ID
				rpAll.getRpFile().setReport_id(reportId);
				rpFileDao.REPORT_FILE_ADD(rpAll.getRpFile());
			}

			// 3.删除报表组织单元信息并新增
			rpGroupDao.REPORT_GROUPINFO_DEL(reportId);
			// Groups were deleted just above, so a null or empty list leaves the report with no
			// groups.
			if (rpAll.getRpGroupList() != null
					&& rpAll.getRpGroupList().size() > 0) {
				List<ReportGroup> groupList = rpAll.getRpGroupList();
				for (int i = 0; i < groupList.size(); i++) {
					// 设置报表ID
					groupList.get(i).setReport_id(reportId);
				}
				rpGroupDao.REPORT_GROUPINFO_ADD(groupList);
			}

			// 4.删除报表单元格及新增
			rpCellDao.REPORT_CELL_DEL(reportId);

			// 5.删除报表列并新增
			rpColumnDao.REPORT_COLUMN_DEL(reportId);

			// Both cells and columns were deleted above whatever the kind, so only the set
			// matching the new kind is rebuilt. Every reinserted row gets a fresh id from the
			// sequence, so old cell and column ids are not kept.
			if (rpKind == 3) {
				if (rpAll.getRpCellList() != null
						&& rpAll.getRpCellList().size() > 0) {
					for (int i = 0; i < rpAll.getRpCellList().size(); i++) {
						long cellId = rpDao.getBaseDao().getNextVal(
								"SEQ_GAP_FILLREPORT_CELL");
						// 设置报表ID
						rpAll.getRpCellList().get(i).setReport_id(reportId);
						rpAll.getRpCellList().get(i).setCell_id(cellId);
					}
					rpCellDao.REPORT_CELL_ADD(rpAll.getRpCellList());
				}
			} else if (rpKind == 1 || rpKind == 2) {
				if (rpAll.getRpColumnList() != null
						&& rpAll.getRpColumnList().size() > 0) {
					for (int i = 0; i < rpAll.getRpColumnList().size(); i++) {
						long colId = rpColumnDao.getBaseDao().getNextVal(
								"SEQ_GAP_FILLREPORT_COL");
						// 设置报表ID
						rpAll.getRpColumnList().get(i).setReport_id(reportId);
						rpAll.getRpColumnList().get(i).setCol_id(colId);
					}
					rpColumnDao.REPORT_COLUMN_ADD(rpAll.getRpColumnList());
				}
			}

		} catch (Exception ex) {
			throw new Exception("修改报表出错!" + ex.getMessage());
		}
	}

	@Override
	public void removeReport(Session userSession, long REPORT_ID)
			throws Exception {
		// Children are deleted in the reverse of addReport's insert order, and the master row is
		// deleted last.
		try {
			// 1.删除报表模板文件
			rpFileDao.REPORT_FILE_DEL(REPORT_ID);
			// 2.删除报表单元格
			rpCellDao.REPORT_CELL_DEL(REPORT_ID);
			// 3.删除报表列
			rpColumnDao.REPORT_COLUMN_DEL(REPORT_ID);
			// 4.删除报表组织单元
			rpGroupDao.REPORT_GROUPINFO_DEL(REPORT_ID);
			// 5.删除报表基本信息
			rpDao.REPORT_MASTER_DEL(REPORT_ID);
		} catch (Exception ex) {
			throw new Exception("删除报表出错!" + ex.getMessage());
		}
	}

	@Override
	public ReportAll getReportAll(Session userSession, long REPORT_ID)
			throws Exception {
		// The result is created before the try block, but nothing is returned if any read fails.
		ReportAll rpAll = new ReportAll();
		try {
			// 1.得到报表基本信息
			ReportMaster rpMaster = rpDao.REPORT_MASTER_GET(REPORT_ID);
			rpAll.setRpMaster(rpMaster);

			// 2.得到报表组织单元信息
			List<ReportGroup> rpGroupInfo = rpGroupDao
					.REPORT_GROUPINFO_GET(REPORT_ID);
			rpAll.setRpGroupList(rpGroupInfo);

			// 3.得到报表单元格
			List<ReportCell> rpCellList = rpCellDao.REPORT_CELL_GET(REPORT_ID);
			// Cells and columns are both read whatever the report kind, and the set that does not
			// apply to it is normally empty.
			rpAll.setRpCellList(rpCellList);

			// 4.得到报表列
			List<ReportColumn> rpColList = rpColumnDao
					.REPORT_COLUMN_GET(REPORT_ID);
			rpAll.setRpColumnList(rpColList);

			// 5.得到报表模板文件
			ReportFile rpFile = rpFileDao.REPORT_FILE_GET(REPORT_ID);
			rpAll.setRpFile(rpFile);
		} catch (Exception e) {
			throw new Exception("查询报表出错!" + e.getMessage());
		}
		return rpAll;
	}

	/**
	 * These getters and setters are how the five DAOs are injected; any DAO left unset gives a
	 * NullPointerException when first used.
	 */
	public FillReportDAO getRpDao() {
		return rpDao;
	}

	public void setRpDao(FillReportDAO rpDao) {
		this.rpDao = rpDao;
	}

	public ReportFileDAO getRpFileDao() {
		return rpFileDao;
	}

	public void setRpFileDao(ReportFileDAO rpFileDao) {
		this.rpFileDao = rpFileDao;
	}

	public ReportGroupDAO getRpGroupDao() {
		return rpGroupDao;
	}

	public void setRpGroupDao(ReportGroupDAO rpGroupDao) {
		this.rpGroupDao = rpGroupDao;
	}

	public ReportCellDAO getRpCellDao() {
		return rpCellDao;
	}

	public void setRpCellDao(ReportCellDAO rpCellDao) {
		this.rpCellDao = rpCellDao;
	}

	public ReportColumnDAO getRpColumnDao() {
		return rpColumnDao;
	}

	public void setRpColumnDao(ReportColumnDAO rpColumnDao) {
		this.rpColumnDao = rpColumnDao;
	}
	
}
