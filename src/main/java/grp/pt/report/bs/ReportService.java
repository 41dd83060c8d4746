/*
 * Manages report definitions through a report DAO: it creates, edits, deletes and loads reports,
 * report groups, data sources and Excel templates, and it links reports to roles and to menus.
 * Most new records take their org from the session's top org, a creation time and version from the
 * time service, and an id from a sequence or from the DAO. Report writes are done in two steps,
 * header then content, and then ReportCache is cleared and a change notice goes out through
 * refreshAdvice. Group, data source and template writes do neither. Ad-hoc SQL can also be
 * inspected, either by reading the column metadata of an empty result or by asking the database
 * for an execution plan.
 */
package grp.pt.report.bs;

import grp.pt.common.IMenuService;
import grp.pt.common.IOrgService;
import grp.pt.common.IRoleService;
import grp.pt.common.ITimeService;
import grp.pt.common.model.Menu;
import grp.pt.common.model.MenuGroup;
import grp.pt.common.model.Organization;
import grp.pt.common.model.TimeDTO;
import grp.pt.idgen.IdGen;
import grp.pt.pb.cache.ReportCache;
import grp.pt.pb.common.IRefreshAdvice;
import grp.pt.pb.util.PbUtil;
import grp.pt.report.IReportService;
import grp.pt.report.dao.MemoryConfigDAO;
import grp.pt.report.dao.ReportDAO;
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
import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtils;
import grp.pt.util.TableData;
import grp.pt.util.WhereObject;
import grp.pt.util.model.Session;
import grp.pt.util.transation.ISmalTrans;
import grp.pt.util.transation.ZipMapper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * Besides the report service contract, this class answers refresh requests: refreshCache clears
 * ReportCache and refreshAdvice publishes a change notice.
 */
public class ReportService implements IReportService,IRefreshAdvice {
	/**
	 * Collaborators are supplied only through the setters and none is created here, so each must
	 * be set before any method that uses it.
	 */
	private ReportDAO reportDao;

	private MemoryConfigDAO memoryConfigDAO;
	
	private IOrgService orgService;
	
	private ITimeService timeService;
	
	private IRoleService roleService;
	
	private IMenuService menuService;
	
	private static final int COMMON_REPORTTYPE=3;//普通报表类型为3
	
	public IOrgService getOrgService() {
		return orgService;
	}

	public void setOrgService(IOrgService orgService) {
		this.orgService = orgService;
	}

	public MemoryConfigDAO getMemoryConfigDAO() {
		return memoryConfigDAO;
	}

	public void setMemoryConfigDAO(MemoryConfigDAO memoryConfigDAO) {
		this.memoryConfigDAO = memoryConfigDAO;
	}

	public IMenuService getMenuService() {
		return menuService;
	}

	public void setMenuService(IMenuService menuService) {
		this.menuService = menuService;
	}

	public IRoleService getRoleService() {
		return roleService;
	}

	public void setRoleService(IRoleService roleService) {
		this.roleService = roleService;
	}

	public ReportDAO getReportDao() {
		return reportDao;
	}

	public void setReportDao(ReportDAO reportDao) {
		this.reportDao = reportDao;
	}

	/**
	 * The caller's DTO is filled in and returned. Its org, creation time, version and id are
	 * overwritten whatever the caller put in them.
	 */
	public ReportDTO addReport(Session session,ReportDTO reportDTO){
		reportDTO.setOrg_id(session.getTop_org());
		reportDTO.setCreate_date(timeService.getCurrentDatetime());
		reportDTO.setLast_ver(timeService.getOracleScn());
		// The id is drawn from the same named sequence that addReportGroup uses.
		reportDTO.setReport_id(IdGen.genNumId("SEQ_GAP_REPORT_ID"));
		reportDao.addReport(reportDTO);
		// The header row is written first and the content second. Both use the id assigned above.
		reportDao.addReportContent(reportDTO);
		// Cached reports are dropped before observers are told, so a listener that reloads reads
		// fresh data.
		ReportCache.clear();
		refreshAdvice();
		return reportDTO;
	}

	public DataSourceDTO addReportDataSource(Session session,DataSourceDTO dataSource){
		dataSource.setDatasource_type(COMMON_REPORTTYPE);
		dataSource.setOrg_id(session.getTop_org());
		// The data source id comes from the DAO's next value, the same source addExcelTemplate
		// uses for new template ids.
		dataSource.setDatasource_id(reportDao.getReportNextVal());
		dataSource.setCreate_date(timeService.getCurrentDatetime());
		dataSource.setLast_ver(timeService.getOracleScn());
		reportDao.addReportDataSource(dataSource);
		reportDao.addReportDataSourceContent(dataSource);
		
		return dataSource;
	}
	
	public void deleteReport(Session session,long reportId){
		reportDao.deleteReport(reportId);
		reportDao.deleteReportContent(reportId);
		ReportCache.clear();
		refreshAdvice();
	}

	/**
	 * The version is refreshed, but the creation date and org keep whatever the DTO already holds.
	 * The content is replaced by delete then insert, not updated in place.
	 */
	public void editReport(Session session,ReportDTO reportDTO){
		reportDTO.setLast_ver(timeService.getOracleScn());
		reportDao.editReport(reportDTO);
		reportDao.deleteReportContent(reportDTO.getReport_id());
		reportDao.addReportContent(reportDTO);
		ReportCache.clear();
		refreshAdvice();
	}

	/**
	 * Unlike editReport, the content is updated in place, and the report cache is neither cleared
	 * nor notified.
	 */
	public void editReportDataSource(Session session,DataSourceDTO dataSourceDTO){
		dataSourceDTO.setLast_ver(timeService.getOracleScn());
		reportDao.editReportDataSource(dataSourceDTO);
		reportDao.editDataSourceContent(dataSourceDTO);
	}

	public List<ReportDTO> loadAllReport(Session session) {
		Organization orgobj = orgService.loadOrgById(session.getTop_org());
		// The org filter uses every id that organization2IdArray derives from the top org, not
		// only the top org id.
		long[] orgIds = PlatformUtils.organization2IdArray(orgobj);
		WhereObject where = new WhereObject();
		// Only rows whose user_id is 0 match, combined with the org filter.
		PlatformUtils.addWhereLongCondtion("user_id", where,new long[]{0});
		PlatformUtils.addWhereLongCondtion("org_id", where, orgIds);
		return reportDao.loadReport(where);
	}

	public List<DataSourceDTO> loadAllReportDataSource(Session session) {
		WhereObject where = new WhereObject();
		where.and("org_id","=",session.getTop_org());
		return reportDao.loadDataSource(where);
	}
	

	/**
	 * Content is loaded with the row. When several rows match, the first one the DAO returns wins;
	 * when none match, the result is null.
	 */
	public ReportDTO loadReportById(Session session,long reportId) {
		WhereObject where = new WhereObject();
		where.and("report_id", "=", new Long(
				reportId));
		List<ReportDTO> list = reportDao.loadReportContentWithContent(where);
		if (ListUtils.isEmpty(list)) {
			return null;
		}
		return list.get(0);
	}

	public ReportDTO loadReportByCode(Session session,String reportCode) {
		WhereObject where=new WhereObject();
		where.and("report_code", "=", reportCode);
		List<ReportDTO> list=reportDao.loadReportContentWithContent(where);
		if(ListUtils.isEmpty(list)){
			return null;
		}
		return list.get(0);
	}
	public List<ReportDTO> loadReportByUser(int userId){
		return reportDao.loadReportByUserId(userId);
	}
	
	/**
	 * Menus of the given type visible to the session's user are fetched first, then the reports
	 * attached to those menus.
	 */
	public List<ReportDTO> loadMenuReportByUser(Session session,int menuType){
		List<Menu> menus=menuService.loadMenusByUser(session, menuType);
		return reportDao.loadReportByMenus(menus);
	}
	
	public List<ReportGroupDTO> loadAllReportGroup(Session session){
		WhereObject where=new WhereObject();
		where.and("org_id","=",new Long(session.getTop_org()));
		return this.reportDao.loadAllReportGroup(where);
	}
	
	public ReportGroupDTO addReportGroup(Session session,ReportGroupDTO reportGroup){
		reportGroup.setOrg_id(session.getTop_org());
		reportGroup.setGroup_id(IdGen.genNumId("SEQ_GAP_REPORT_ID"));
		reportGroup.setCreate_date(timeService.getCurrentDatetime());
		reportGroup.setLast_ver(timeService.getOracleScn());
		reportDao.addReportGroup(reportGroup);
		return reportGroup;
	}
	
	public void deleteReportGroup(Session session,long groupId){
		reportDao.deleteReportGroup(groupId);
	}
	
	public void editReportGroup(Session session,ReportGroupDTO reportGroup){
		reportGroup.setLast_ver(timeService.getOracleScn());
		reportDao.editReportGroup(reportGroup);
	}
	@SuppressWarnings("unchecked")
	public List<ReportDTO> loadReportByIds(Session session,long[] reportId){
		WhereObject where = new WhereObject();
		PlatformUtils.addWhereLongCondtion("report_id",where, reportId);
		return reportDao.loadReport(where);
	}
	
	public DataSourceDTO loadReportDataSourceById(Session session,long dataSourceId){
		WhereObject where=new WhereObject();
		where.and("datasource_id","=",new Long(dataSourceId));
		List<DataSourceDTO> list=reportDao.loadReportDataSourceWithContent(where);
		if(ListUtils.isEmpty(list)){
			return null;
		}else{
			return list.get(0);
		}
		
	}

	public ITimeService getTimeService() {
		return timeService;
	}

	public void setTimeService(ITimeService timeService) {
		this.timeService = timeService;
	}
	
	public void  deleteReportDataSource(Session session,long dataSourceId){
		reportDao.deleteDataSource(dataSourceId);
	}
	
	/**
	 * Replaces the full role set of one report. All rows for the report are deleted, then one
	 * (reportId, roleId) pair per entry is inserted. For example, report 7 with roles {2,5} ends
	 * up with rows (7,2) and (7,5). An empty array leaves the report with no roles, and duplicate
	 * role ids are inserted as given.
	 */
	public void saveReportRoles(Session session,long reportId,long[] roleId){
		reportDao.deleteReportRole("report_id", reportId);
		String sql = "insert into gap_report_role(report_id, role_id) values(?,?)";
		List<Object[]> objList = new ArrayList<Object[]>();
		Object[] idArray = null;
		for (int i = 0; i < roleId.length; i++) {
			idArray = new Object[2];
			idArray[0] = reportId;
			idArray[1] = roleId[i];
			objList.add(idArray);
		}
		reportDao.insertRelationData(sql, objList);
	}
	
	/**
	 * This mirrors saveReportRoles with the sides swapped: every link of the role is deleted, then
	 * one (reportId, roleId) pair per report is inserted.
	 */
	public void saveRoleReports(Session session,long roleId,long[] reportId){
		reportDao.deleteReportRole("role_id", roleId);
		String sql = "insert into gap_report_role(report_id, role_id) values(?,?)";
		List<Object[]> objList = new ArrayList<Object[]>();
		Object[] idArray = null;
		for (int i = 0; i < reportId.length; i++) {
			idArray = new Object[2];
			idArray[0] = reportId[i];
			idArray[1] = roleId;
			objList.add(idArray);
		}
		reportDao.insertRelationData(sql, objList);
	}
	
	public List<ReportDTO> loadReportByGroup(long groupId){
		return reportDao.loadReportByGroup(groupId);
	}
	
	public List<ObjectDTO> loadDataObj(Session session){
		WhereObject where=new WhereObject();
		return reportDao.loadObjects(where);
	}
	
	public List<PubCodeDTO> loadPubCodes(Session session){
		WhereObject where=new WhereObject();
		return reportDao.loadPubCodes(where);
	}
	
	public long[] loadReportRoles(Session session,long reportId){
		List roleList=reportDao.loadReportRoles(reportId);
		// toArray into a Long[] needs every element to be a Long. Any other element type throws
		// ArrayStoreException.
		Long[] roleArray=(Long[])roleList.toArray(new Long[roleList.size()]);
		long[] resultArray= new long[roleArray.length];
		for(int i=0;i<roleArray.length;i++){
			resultArray[i]=roleArray[i].longValue();
		}
		return resultArray;
	}
	
	public long[] loadRoleReports(Session session,long roleId){
		List reportList=reportDao.loadRoleReports(roleId);
		Long[] reportArray=(Long[])reportList.toArray(new Long[reportList.size()]);
		long[] resultArray= new long[reportArray.length];
		for(int i=0;i<reportArray.length;i++){
			resultArray[i]=reportArray[i].longValue();
		}
		return resultArray;
	}
	
	public List<ObjectFieldDTO> loadFieldsByObjectCode(Session session,String objectCode){
		return reportDao.loadFieldsByObjectCode(objectCode);
	}
	
	/**
	 * For each release entry, the new menus of the report are saved and then granted to every role
	 * that currently holds the report.
	 */
	public void addReportReleaseMenu(Session session,List<ReportReleaseMenu> releaselist){
		 List<Menu> newMenus= null;
		 String menuName = null;
		 MenuGroup menuGroup=null;
		 long[] roids=null;
		 long reportId = 1L;
		 long menuId=1L;
		 List<Menu> menus=null;
		 for(int i=0;i<releaselist.size();i++){
			 menus=new ArrayList<Menu>();
			 ReportReleaseMenu rr =releaselist.get(i);
			 ReportDTO reportDTO=rr.getrReportDto();
			 reportId=reportDTO.getReport_id();
			 // Roles are read from storage, so saveReportRoles must run before release for those
			 // roles to get the menus.
			 roids=this.loadReportRoles(session, reportId);//获得报表对应的所有角色
			 
			 menus=rr.getrMenulist();//获得该报表对应的菜单
			 menuGroup=rr.getrMenuGroup();//获得所选报表对应的菜单组
			
			 List<Menu> toSave=new ArrayList<Menu>();
			 for(int j=0;j<menus.size();j++){
				 Menu menu =menus.get(j);
				 // An id of 0 marks a menu not yet saved. Menus that already have an id are
				 // neither saved again nor re-linked to roles.
				 if(menu.getId()==0){
					 
					 toSave.add(menu);
				 }
				}
			 try {
				// The new menus are saved under the parent key "-1". Any failure is rethrown
				// unchecked, which stops the remaining entries.
				menuService.saveMenu(session, toSave,"-1");
			 } catch (Exception e) {
				throw new RuntimeException(e.getMessage(),e);
			 }
			 // The links use the ids left on the same Menu objects after saveMenu. With 2 roles
			 // and 3 new menus, 6 role-menu links are written.
			 for(int j=0;j<roids.length;j++){//角色菜单关联
				 for(Menu menu:toSave ){
						roleService.saveRoleMenu(null, roids[j], menu.getId());
				 }
			 }
		}
	}
	

	/**
	 * Returns null for empty SQL. Otherwise it returns one ColumnDTO per result column, in query
	 * order, with the column name and a type code.
	 */
	public List<ColumnDTO> loadColumnsFromSql(Session session,String sql){
		if(StringUtils.isEmpty(sql)){
			return null;
		}
		Statement stmt = null;
		ResultSet rs = null;
		Connection conn = null;
		try {
			List<ColumnDTO> list=new ArrayList<ColumnDTO>();
			// The connection comes through Spring's DataSourceUtils, so a connection bound to a
			// running transaction is reused. The finally block hands it back with
			// releaseConnection instead of closing it.
			conn = DataSourceUtils.getConnection(getReportDao().getJdbcTemplate().getDataSource());
			stmt = conn.createStatement();
			
			// The predicate 1<>1 is never true, so the query returns no rows but still exposes the
			// column metadata.
			StringBuffer sqlBuff=new StringBuffer("select * from ( ");//包一层子查询，只取列信息不取数据
			String dbType=this.memoryConfigDAO.getCurrentDBType();//兼容不同数据库，目前只处理postgresql
			if(dbType!=null&&!dbType.trim().equals("")&&dbType.equalsIgnoreCase("PostgreSQL")){
				sqlBuff.append(sql+" ) as columnList where 1<>1 ");//postgresql的子查询需要别名
			}else{
				sqlBuff.append(sql+" ) where 1<>1 ");
			}
			rs = stmt.executeQuery(sqlBuff.toString());
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnNum = rsmd.getColumnCount();
			for (int i = 1; i <= columnNum; i++) {
				ColumnDTO column=new ColumnDTO();
				column.setColumnname(rsmd.getColumnName(i));
				String typeName = rsmd.getColumnTypeName(i);

				// JDBC type codes and database type names are both checked. For example, an Oracle
				// column reported as VARCHAR2 gets 1 through the name test even if its JDBC code
				// differs.
				if (rsmd.getColumnType(i) == java.sql.Types.VARCHAR ||
							rsmd.getColumnType(i) == java.sql.Types.CHAR 
						||typeName.equalsIgnoreCase("VARCHAR2")
						||typeName.equalsIgnoreCase("CHAR")
						) {
					column.setFieldtype(1);//字符串类型
				} else if (rsmd.getColumnType(i) == java.sql.Types.NUMERIC ||
						rsmd.getColumnType(i) == java.sql.Types.INTEGER
						||typeName.equalsIgnoreCase("NUMBER")
					) {
					column.setFieldtype(2);//数字类型
				} else if (rsmd.getColumnType(i) == java.sql.Types.DATE
						||typeName.equalsIgnoreCase("DATE")
					) {
					column.setFieldtype(3);//日期类型
				}else{
					// Any other type, such as timestamps or floating-point numbers, gets code 0.
					column.setFieldtype(0);
				}
				list.add(column);
			}
			return list;
		} catch (SQLException e) {
			throw new RuntimeException(e.getMessage(),e);
		}finally{
			// rs and stmt stay null if the connection or statement failed, so each is closed only
			// when it was opened.
			try {
				if (rs != null) {
					rs.close();
				}
				if (stmt != null) {
					stmt.close();
				}
				if (conn != null) {
					DataSourceUtils.releaseConnection(conn, reportDao.getJdbcTemplate()
							.getDataSource());
				}
			} catch (SQLException e) {
				throw new RuntimeException(e.getMessage(),e);
			}
		}
	}
	public ISmalTrans getSmallTransService() {
		return smallTransService;
	}

	public void setSmallTransService(ISmalTrans smallTransService) {
		this.smallTransService = smallTransService;
	}

	private ISmalTrans smallTransService;
	/**
	 * Fills a TableData with three column names through a ZipMapper passed as the DAO's row
	 * callback, calls finish, then returns the TableData's byteData.
	 */
	public byte[] loadReportResult(Session session,String sql){
		TableData td = new TableData(new String[]{"a","b","c"});
		TimeDTO dto = new TimeDTO();
		dto.setBusinesstime(new Timestamp(System.currentTimeMillis()));
		dto.setSystime(new Timestamp(System.currentTimeMillis()));
		reportDao.queryForList("select * from FP_U where rownum < 20000",new ZipMapper(td));
		td.finish();
		try {
			FileOutputStream f = new FileOutputStream("c:\\temp\\a.obj");
			f.write(td.byteData);
			f.close();
			f = null;
		} catch (FileNotFoundException e) {
			// 本地文件输出失败不影响返回结果
		} catch (IOException e) {
			// 本地文件输出失败不影响返回结果
		}
		return td.byteData;
	}
	
	/***
	 * 查看sql执行计划
	 * @param sqlString 需要查看执行计划的sql语句
	 * @return 执行计划信息
	 */
	public List<PlanTableInfo> getExplainPlanForSql(String sqlString){
	
		  // The given SQL is appended unchanged after "explain plan for", so it must be one
		  // statement that the database's EXPLAIN PLAN accepts.
		  String sql="explain plan for ";
	    String finallString=sql+sqlString;
		try {
			reportDao.execute(finallString);
		} catch (Exception e1) {
			throw new RuntimeException(e1.getMessage(),e1);
		}
		// The plan rows are read only after the explain statement succeeded. A failure is rethrown
		// unchecked before any rows are read.
		return reportDao.getgetExplainPlanForSql();
	}
	
	public String getCurTime(){
		return reportDao.getCurTime();
	}

	@Override
	public void addExcelTemplate(Session session, ExcelTemplateDTO templateDTO) {
		try {
			templateDTO.setOrg_id(session.getTop_org());
			templateDTO.setCreate_date(timeService.getCurrentDatetime());
			templateDTO.setLast_ver(timeService.getOracleScn());
	
			long reportId = templateDTO.getReport_id();
			// Report ids below 1, including 0 and negative values, are rejected before anything is
			// deleted.
			if (reportId < 1) {
				throw new RuntimeException("报表id不可为0");
			}
	
			reportDao.deleteExcelTemplate(reportId,session.getTop_org());
	
			long templateId = templateDTO.getTemplate_id();
			// A template id below 1 means a new one is drawn from the DAO. A positive id is kept,
			// so a caller can replace a template under its old id.
			if (templateId < 1) {
				templateDTO.setTemplate_id(reportDao.getReportNextVal());
			}
	
			reportDao.addExcelTemplate(templateDTO);
		} catch (Exception e) {
			// Every failure, including the check above, is rethrown as a RuntimeException carrying
			// the original message.
			throw new RuntimeException(e.getMessage(),e);
		}
	}
	
	/**
	 * Matches the given report ids within the session's top org. A null or empty list is refused
	 * by checkReportIds before any query runs.
	 */
	public List<ExcelTemplateDTO> loadExcelTemplateByReportIds(Session sesison, List<Long> reportIds){
		this.checkReportIds(reportIds);
		WhereObject where=new WhereObject();
		PlatformUtils.addWhereLongCondtion("report_id",where, List2LongArray(reportIds));
		where.and("org_id","=",new Long(sesison.getTop_org()));
		return this.reportDao.loadExcelTemplate(where);
	}
	
	/**
	 * Guards List2LongArray, which returns null for an empty list, so the id filter always gets a
	 * real array.
	 */
	private void checkReportIds(List<Long> reportIds){
		if(reportIds==null||reportIds.isEmpty()){
			throw new RuntimeException("没有选择报表或已被删除，请刷新后操作");
		}
	}
	
	/**
	 * Uses the same filter as loadExcelTemplateByReportIds but calls the DAO's loader that leaves
	 * out template content.
	 */
	public List<ExcelTemplateDTO> loadTemplateNoContentByReportIds(Session sesison, List<Long> reportIds){
		this.checkReportIds(reportIds);
		WhereObject where=new WhereObject();
		PlatformUtils.addWhereLongCondtion("report_id",where, List2LongArray(reportIds));
		where.and("org_id","=",new Long(sesison.getTop_org()));
		return this.reportDao.loadExcelTemplateNoContent(where);
	}

	/**
	 * Copies the list in order, so [3, 8] gives {3, 8}. It returns null for a null or empty list.
	 */
	private long[] List2LongArray(List<Long>  ids) {
		long[] idArr = null;
		if(ids!=null&&ids.size()>0){
			idArr = new long[ids.size()];
			int i = 0;
			// Unboxing each element throws NullPointerException if the list holds a null.
			for(long id : ids){
				idArr[i++] = id;
			}
		}
		return idArr;
	}

	@Override
	public void refreshAdvice() {
		// Publishes a change notice under the key "gap.reportService". addReport, editReport and
		// deleteReport call it after clearing the cache.
		PbUtil.updateObserver("gap.reportService", "平台报表服务类", "报表信息进行了修改");		
	}

	@Override
	public void refreshCache() {
		// Only the report cache is cleared here. No notice is sent, unlike the write methods.
		ReportCache.clear();
	}

}
