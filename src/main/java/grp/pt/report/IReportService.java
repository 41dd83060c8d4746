package grp.pt.report;

import grp.pt.report.model.ColumnDTO;
import grp.pt.report.model.DataSourceDTO;
import grp.pt.report.model.ExcelTemplateDTO;
import grp.pt.report.model.ObjectDTO;
import grp.pt.report.model.ObjectFieldDTO;
import grp.pt.report.model.PlanTableInfo;
import grp.pt.report.model.PubCodeDTO;
import grp.pt.report.model.ReportDTO;
import grp.pt.report.model.ReportGroupDTO;
import grp.pt.report.model.ReportReleaseMenu;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 报表信息服务
 * 
 * @title: IReportService.java
 */
public interface IReportService {
	/**
	 * 增加报表信息
	 * 
	 * @param report
	 * @return
	 */
	public ReportDTO addReport(Session session, ReportDTO report);

	/**
	 * 修改报表信息
	 * 
	 * @param report
	 */
	public void editReport(Session session, ReportDTO report);

	/**
	 * 删除报表信息
	 * 
	 * @param session
	 * @param id
	 */
	public void deleteReport(Session session, long id);

	/**
	 * 加载所有报表信息
	 * 
	 * @return
	 */
	public List<ReportDTO> loadAllReport(Session session);

	/**
	 * 加载指定用户的报表信息
	 * 
	 * @param user_id
	 * @return
	 */
	public List<ReportDTO> loadReportByUser(int user_id);

	/**
	 * 加载所有可用菜单报表信息
	 * 
	 * @return
	 */
	public List<ReportDTO> loadMenuReportByUser(Session session,int user_id);

	/**
	 * 加载指定组的报表信息
	 * 
	 * @param group_id
	 * @return
	 */
	public List<ReportDTO> loadReportByGroup(long group_id);

	/**
	 * Adds a report group; the session is passed so the group can be tied to the caller's context.
	 */
	public ReportGroupDTO addReportGroup(Session session, ReportGroupDTO group);

	/**
	 * 修改分组信息
	 */
	public void editReportGroup(Session session, ReportGroupDTO group);

	/**
	 * 删除分组信息
	 */
	public void deleteReportGroup(Session session, long group_id);

	/**
	 * 查询所有的分组信息
	 * 
	 * @return
	 */
	public List<ReportGroupDTO> loadAllReportGroup(Session session);

	/**
	 * 根据ID取报表信息
	 * 
	 * @param id
	 * @return
	 */
	public ReportDTO loadReportById(Session session, long id);

	/**
	 * 根据CODE取报表信息
	 * 
	 * @param code
	 * @return
	 */
	public ReportDTO loadReportByCode(Session session, String code);

	/**
	 * @Description: 根据IDS查询报表信息
	 * @param session
	 * @param ids
	 * @return
	 */
	List<ReportDTO> loadReportByIds(Session session, long[] ids);

	/**
	 * Adds a report data source and returns the stored object.
	 */
	public DataSourceDTO addReportDataSource(Session session, DataSourceDTO ds);

	/**
	 * 修改数据源
	 * 
	 * @param ds
	 */
	public void editReportDataSource(Session session, DataSourceDTO ds);

	/**
	 * 删除数据源
	 * 
	 * @param ds_id
	 */
	public void deleteReportDataSource(Session session, long ds_id);

	/**
	 * Loads every report data source visible in the given session.
	 */
	public List<DataSourceDTO> loadAllReportDataSource(Session session);

	/**
	 * Loads a single report data source by its id.
	 */
	public DataSourceDTO loadReportDataSourceById(Session session, long id);

	/**
	 * Saves the set of roles authorized to view one report.
	 */
	public void saveReportRoles(Session session, long rep_id,
			long[] authorized_roles);

	/**
	 * Saves the set of reports one role may view, the converse of saveReportRoles.
	 */
	public void saveRoleReports(Session session, long role_id,
			long[] authorized_reports);

	/**
	 * Returns the ids of the roles authorized for the report.
	 */
	public long[] loadReportRoles(Session session, long rep_id);

	/**
	 * Returns the ids of the reports authorized for the role.
	 */
	public long[] loadRoleReports(Session session, long role_id);

	/**
	 * 根据对象编码加载对象属性列表
	 * 
	 * @param object_code
	 * @return
	 */
	public List<ObjectFieldDTO> loadFieldsByObjectCode(Session session,
			String object_code);

	/**
	 * 得到所有数据对象
	 *
	 * @return
	 */
	public List<ObjectDTO> loadDataObj(Session session);

	/**
	 * 得到所有公共代码
	 *
	 * @return
	 */
	public List<PubCodeDTO> loadPubCodes(Session session);

	/**
	 * 解析SQL返回字段列表
	 * 
	 * @param sql
	 * @return
	 */
	public List<ColumnDTO> loadColumnsFromSql(Session session, String sql);

	/**
	 * 保存菜单菜单组
	 * 
	 * @param menus
	 */
	public void addReportReleaseMenu(Session session,
			List<ReportReleaseMenu> menus);

	/**
	 * 获取报表的结果
	 * 
	 * @param reportCode
	 * @return
	 */
	public byte[] loadReportResult(Session session, String reportCode);

	/**
	 * 获取SQL的解析计划
	 * 
	 * @param sql
	 * @return
	 */
	public List<PlanTableInfo> getExplainPlanForSql(String sql);

	/**
	 * 获取系统当前时间
	 *
	 * @return
	 */
	public String getCurTime();

	/**
	 * 保存excel模板
	 */
	public void addExcelTemplate(final Session session,
								final ExcelTemplateDTO excelTemplateDTO);

	/**
	 * 根据reportIds查询excel模板
	 * @return
	 */
	List<ExcelTemplateDTO> loadExcelTemplateByReportIds(Session session,
		List<Long> reportIds);

	/**
	 * 根据reportIds查询excel模板 不读取模板文件
	 * @return
	 */
	List<ExcelTemplateDTO> loadTemplateNoContentByReportIds(Session session,
		List<Long> reportIds);
}
