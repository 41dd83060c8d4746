/*
 * Reads and writes report definitions, their content text, report groups, data sources, role links
 * and Excel templates through the JDBC helpers inherited from BaseDAO. Most lookups go through
 * loadData, which wraps a table name or a parenthesised subquery in a select, appends the
 * WhereObject's conditions, special SQL and ordering, binds its parameter list and maps rows with
 * ComplexMapper. The content inserts use Spring's LOB-creating callback with lobHandler and ask
 * memoryConfigDAO for the current database type to choose between plain string binding and CLOB
 * binding, so both collaborators must be injected before those inserts run. Several helpers issue
 * Oracle-specific SQL (user_tab_columns, dbms_xplan, dual, sysdate).
 */
package grp.pt.report.dao;

import grp.pt.common.model.Menu;
import grp.pt.report.dao.mapper.PlanTableMapper;
import grp.pt.report.dao.mapper.ReportMapper;
import grp.pt.report.model.ColumnDTO;
import grp.pt.report.model.DataSourceDTO;
import grp.pt.report.model.ExcelTemplateDTO;
import grp.pt.report.model.ObjectDTO;
import grp.pt.report.model.ObjectFieldDTO;
import grp.pt.report.model.PlanTableInfo;
import grp.pt.report.model.PubCodeDTO;
import grp.pt.report.model.ReportDTO;
import grp.pt.report.model.ReportGroupDTO;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.StringUtils;
import grp.pt.util.WhereObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.AbstractLobCreatingPreparedStatementCallback;
import org.springframework.jdbc.support.lob.LobCreator;
import org.springframework.jdbc.support.lob.LobHandler;

/**
 * 报表数据接口层
 */
public class ReportDAO extends BaseDAO {

	/**
	 * Supplies the LobCreator for addReportContent, addReportDataSourceContent and
	 * addExcelTemplate.
	 */
	private LobHandler lobHandler;

	/** 资源配置表 */
	private static String RERPOT_TABLE = "GAP_REPORT_MANAGER";

	/**
	 * Consulted for the database type on every content insert, not cached here.
	 */
	private MemoryConfigDAO memoryConfigDAO;

	/** 报表内容表 */
	private static String RERPOTCONTENT_TABLE = "GAP_REPORT_MANAGER_CONTENT";

	/**
	 * 报表分组表
	 */
	private static String REPORTGROUP_TABLE = "GAP_REPORT_GROUP";

	/**
	 * 数据源表
	 */
	private static String DATASROUCE_TABLE = "GAP_REPORT_DATASOURCE";

	//数据源视图
	private static String DATASOURCE_VIEW = "vw_gap_report_ds_object";
	
	/**
	 * Used by deleteExcelTemplate and loadExcelTemplate; inserts use the literal table name in
	 * EXCEL_TEMPLATE_INSERT.
	 */
	private static String EXCEL_TEMPLATE_TABLE = "GAP_REPORT_EXCEL_TEMPLATE"; 

	/** 插入报表内容Sql */
	private static String REPORTCONTENT_SQL = "insert into gap_report_manager_content( report_id,content ) values(?,?)";

	/** 插入报表数据源内容 */
	private static String DATASOURCECONTENT_SQL = "insert into Gap_Report_Datasource_Content( datasource_id,content ) values( ?,? )";

	/**
	 * Placeholders 1 to 6 are bound in this column order by addExcelTemplate.
	 */
	private static String EXCEL_TEMPLATE_INSERT = "insert into gap_report_excel_template(report_id, template_id, " +
			"content, create_date, org_id, last_ver) values(?,?,?,?,?,?)";
		
	
	/**
	 * 提取资源ID的下一个值
	 * 
	 * @return long
	 * @throws 无异常
	 */
	public long getReportNextVal() {
		// Ids come from a database sequence, so each call consumes one value even if the id is
		// never used.
		return getNextVal("SEQ_GAP_REPORT_ID");
	}

	public LobHandler getLobHandler() {
		return lobHandler;
	}

	public MemoryConfigDAO getMemoryConfigDAO() {
		return memoryConfigDAO;
	}

	public void setMemoryConfigDAO(MemoryConfigDAO memoryConfigDAO) {
		this.memoryConfigDAO = memoryConfigDAO;
	}

	public void setLobHandler(LobHandler lobHandler) {
		this.lobHandler = lobHandler;
	}

	/**
	 * 添加资源
	 * 
	 * @param report
	 *            要添加的资源信息
	 * @return void
	 * @throws 无异常
	 */
	public void addReport(ReportDTO report) {
		insertData(RERPOT_TABLE, report);
	}

	/**
	 * 添加报表内容
	 * 
	 * @param report
	 *            表中包含资源ID和内容信息
	 */
	public void addReportContent(final ReportDTO report) {

		// Runs the insert once; setValues below binds the id first and then the content in the
		// chosen way.
		getJdbcTemplate().execute(REPORTCONTENT_SQL,
				new AbstractLobCreatingPreparedStatementCallback(lobHandler) {

					protected void setValues(PreparedStatement ps,
							LobCreator lobCreator) throws SQLException {
						ps.setLong(1, report.getReport_id());

						String dbType = memoryConfigDAO.getCurrentDBType();
						// PostgreSQL and DB2/NT, matched case-insensitively, get the content as a
						// plain string; any other type, including a null or blank type, goes
						// through the CLOB path.
						if (dbType!=null && !dbType.trim().equals("")
								&& (dbType.equalsIgnoreCase("PostgreSQL") || dbType.equalsIgnoreCase("DB2/NT")))
							ps.setString(2, report.getContent());
						else
							
							lobCreator.setClobAsString(ps, 2, report.getContent());
					}
				});

	}

	/**
	 * 添加报表数据源
	 * 
	 * @param dataSourceDto
	 *            为要添加的报表数据源信息
	 * @return int
	 */
	public int addReportDataSource(DataSourceDTO dataSourceDto) {
		return insertData(DATASROUCE_TABLE, dataSourceDto);
	}

//	 插入数据内容
	public void addReportDataSourceContent(final DataSourceDTO dataSourceDto) {
		getJdbcTemplate().execute(DATASOURCECONTENT_SQL,
				new AbstractLobCreatingPreparedStatementCallback(lobHandler) {

					protected void setValues(PreparedStatement ps,
							LobCreator lobCreator) throws SQLException {
						ps.setLong(1, dataSourceDto.getDatasource_id());
						String dbType = memoryConfigDAO.getCurrentDBType();
						// Unlike addReportContent, only PostgreSQL takes the plain-string path
						// here, so DB2/NT content is written as a CLOB.
						if (dbType!=null && !dbType.trim().equals("")
								&& dbType.equalsIgnoreCase("PostgreSQL"))
							ps.setString(2, dataSourceDto.getContent());
						else
							
							lobCreator.setClobAsString(ps, 2, dataSourceDto.getContent());
					}
				});

	}

	/**
	 * 载入报表数据源信息
	 * 
	 * @param where
	 *            WhereObject
	 * @return List
	 */
	public List<DataSourceDTO> loadDataSource(WhereObject where) {
		// The caller's conditions apply only to the data source table.
		List<DataSourceDTO> list = loadData(DATASROUCE_TABLE, where,
				DataSourceDTO.class);
		
		// View rows are loaded with an empty WhereObject, so every row of the view is appended
		// after the filtered rows whatever the caller asked for.
		List<DataSourceDTO> objList = loadData(DATASOURCE_VIEW,  new WhereObject(),
				DataSourceDTO.class);
		list.addAll(objList);
		return list;
	}

	/**
	 * 查询报表信息
	 * 
	 * @param where
	 *            WhereObject 查询条件
	 * @return List
	 */
	public List<ReportDTO> loadReport(WhereObject where) {
		where.addOrderBy("report_code ");
		// The report_code ordering was just added to the caller's WhereObject itself, so the
		// object is modified in place.
		return loadData(RERPOT_TABLE, where, ReportDTO.class);
	}

	/**
	 * 查询报表信息及内容
	 * 
	 * @param where
	 *            WhereObject 查询条件
	 * @return List
	 */
	public List<ReportDTO> loadReportContentWithContent(WhereObject where) {
		// The left join keeps reports that have no content row; their content then maps as null.
		String tableName = " (select A.*,B.CONTENT from  GAP_REPORT_MANAGER A left join GAP_REPORT_MANAGER_CONTENT B on  A.REPORT_ID = B.REPORT_ID) ";
		return loadData(tableName, where, ReportDTO.class);
	}
	
	/**
	 * 查询全部报表组
	 * 
	 * 
	 * @param where
	 *            WhereObject
	 * @return List
	 */
	public List<ReportGroupDTO> loadAllReportGroup(WhereObject where) {
		where.addOrderBy("group_code ");
		// As in loadReport, the group_code ordering is added to the caller's WhereObject in place.
		List<ReportGroupDTO> list = loadData(REPORTGROUP_TABLE, where,
				ReportGroupDTO.class);
		return list;
	}

	/**
	 * 根据用户ID查询用户角色 与当前用户关联的角色 和 当前用户所创建的报表信息
	 * 
	 * @param userId
	 *            用户ID
	 * @return List
	 */
	public List<ReportDTO> loadReportByUserId(long userId) {
		// A report is returned if one of the user's roles is linked to it through gap_report_role,
		// or if the user's id is stored on it; userId fills both placeholders.
		String sql = "select a.* from gap_report_manager a where exists (select 1 from gap_report_role b,"
				+ " gap_user_role_rule c  where a.report_id = b.report_id"
				+ " and b.role_id=c.role_id and c.user_id= ?) or a.user_id = ? order by report_code";
		List<ReportDTO> list = queryForList(sql, new Object[] {
				new Long(userId), new Long(userId) }, new ComplexMapper(
				ReportDTO.class));
		return list;
	}

	/**
	 * 根据菜单参数中的report_code加载报表
	 * @param menus
	 * @return 无匹配时返回null
	 */
	public List<ReportDTO> loadReportByMenus(List<Menu> menus) {
		// A null or empty menu list yields null, not an empty list.
		if (menus != null && menus.size() >= 1) {
			List<String> codeList = new ArrayList<String>();
			for (Menu m : menus) {
				String str = m.getParameter();
				if (StringUtils.isEmpty(str))
					continue;
				// Parameters are ';'-separated key=value pairs; for "a=1;report_code=R01" the
				// second segment contains report_code and "R01", the text after the first '=', is
				// collected.
				String[] s = str.split(";");
				for (int i = 0; i < s.length; i++) {
					if (s[i].contains("report_code")) {
						String[] s2 = s[i].split("=");
						codeList.add(s2[1]);
					}
				}
			}
			// When no menu carried a report_code, null is returned instead of querying.
			if (codeList != null && codeList.size() >= 1) {
				WhereObject where = new WhereObject();
				where.in("report_code", "and", codeList);
				where.addOrderBy("report_code");
				return this.loadReport(where);
			} else
				return null;
		} else
			return null;
	}

	/**
	 * 添加一个报表组
	 * @param dto 为报表组信息
	 * @return void
	 * @throws 无异常
	 */
	public void addReportGroup(ReportGroupDTO dto){
		insertData(REPORTGROUP_TABLE, dto);
	}
	
	/**
	 * 查询数据源及其内容
	 * @param where
	 * @return List
	 */
	public  List<DataSourceDTO> loadReportDataSourceWithContent(WhereObject where){
		// This is an inner join, so data sources without a content row are left out, unlike the
		// left join used for reports.
		String tableName = "(select A.*,B.CONTENT from  GAP_REPORT_DATASOURCE A, GAP_REPORT_DATASOURCE_CONTENT B " +
				" WHERE A.DATASOURCE_ID = B.DATASOURCE_ID) ";
		return loadData(tableName, where, DataSourceDTO.class);
	}
	
	/**
	 * 通用查询方法
	 */
	public List loadData(String tableName, WhereObject where, Class clazz){
		// For "GAP_REPORT_GROUP" the text becomes "select * from  GAP_REPORT_GROUP  " plus the
		// alias and " where 1 = 1", after which each WhereObject fragment can start with its own
		// and/or.
		StringBuffer sqlBuffer = new StringBuffer();
		sqlBuffer.append("select * from  ");
		sqlBuffer.append(tableName);
		sqlBuffer.append("  ");
		sqlBuffer.append(where.getAlias()).append(" where 1 = 1");
		sqlBuffer.append(where.toString());
		sqlBuffer.append(where.getSpecialSql());
		sqlBuffer.append(where.getOrderBy());
		// Parameters are bound by position, so getParaList must hold them in the same order as the
		// placeholders in where.toString() and getSpecialSql().
		return queryForList(sqlBuffer.toString(), where.getParaList().toArray(),
				new ComplexMapper(clazz));
	}
	
	/**
	 * 删除报表资源数据
	 *
	 * @param reportId 报表id
	 */
	public void deleteReport(long reportId){
		// Only the manager row is removed here; the content row is removed separately through
		// deleteReportContent.
		String sql = "delete from " + RERPOT_TABLE + " where report_id = ?";
		execute(sql, new Object[]{Long.valueOf(reportId)});
		
		// Role links for this report are cleared after the report row.
		deleteReportRole("report_id", reportId);
	}
	
	/**
	 * 删除报表资源内容
	 *
	 * @param reportId 报表id
	 */
	public void deleteReportContent(long reportId){
		String sql = "delete from " + RERPOTCONTENT_TABLE + " where report_id = ?";
		execute(sql, new Object[]{Long.valueOf(reportId)});
	}
	
	/**
	 * 修改报表
	 * @param report
	 */
	public void editReport(ReportDTO report){
		// The '+'-joined columns precede the '#', with report_id after it; create_date is not in
		// the list.
		updateData("GAP_REPORT_MANAGER", "report_code+report_name+report_type+org_id+group_id+" +
				"monetary_unit+parent_id+enabled+last_ver+sys_id+user_id+remark#report_id", report);
	}
	
	/**
	 * 修改报表内容
	 * @param report
	 */
	public void editReportContent(ReportDTO report){
		// The content is bound as an ordinary parameter here, without the LOB handler used on
		// insert.
		String sql = "update gap_report_manager_content set content = ? where report_id = ?";
		execute(sql, new Object[]{report.getContent(), Long.valueOf(report.getReport_id())});
	}
	
	/**
	 * 修改数据源
	 * @param dataSource
	 */
	public void editReportDataSource(DataSourceDTO dataSource){
		String sql = "update gap_report_datasource set datasource_code = ?, datasource_name = ?, " +
				"datasource_type = ?, last_ver = ?, org_id = ? where datasource_id = ?";
		// Values follow the placeholder order: code, name, type as Integer, version, org id as
		// Long, then id as Long.
		execute(sql, new Object[]{dataSource.getDatasource_code(), dataSource.getDatasource_name(), 
				Integer.valueOf(dataSource.getDatasource_type()), dataSource.getLast_ver(), 
				Long.valueOf(dataSource.getOrg_id()), Long.valueOf(dataSource.getDatasource_id())});
	}
	
	/**
	 * 修改报表数据源内容
	 * @param dataSource
	 */
	public void editDataSourceContent(DataSourceDTO dataSource){
		String sql = "update gap_report_datasource_content set content = ? where datasource_id = ?";
		execute(sql, new Object[]{dataSource.getContent(), Long.valueOf(dataSource.getDatasource_id())});
	}
	
	/**
	 * 修改报表组
	 * @param reportGroup
	 */
	public void editReportGroup(ReportGroupDTO reportGroup){
		// group_id appears both before and after the '#'.
		updateData("GAP_REPORT_GROUP",
				"group_id+group_code+group_name+parent_id+org_id+create_date+last_ver#group_id",
				reportGroup);
	}
	
	/**
	 * 删除报表组
	 * @param groupId
	 */
	public void deleteReportGroup(long groupId){
		// Only the group row is deleted; reports whose group_id points at it are not touched.
		String sql = "delete from gap_report_group where group_id = ?";
		execute(sql, new Object[]{Long.valueOf(groupId)});
	}
	
	/**
	 * 删除报表数据源
	 * @param dataSourceId
	 */
	public void deleteDataSource(long dataSourceId){
		// The id is a long, so it is written into the SQL text as digits; both deletes are sent as
		// one batch.
		String[] sql = new String[2];
		sql[0] = "delete from gap_report_datasource where datasource_id = " + dataSourceId;
		sql[1] = "delete from gap_report_datasource_content where datasource_id = " + dataSourceId;
		batchExcuteSql(sql);
	}
	
	/**
	 * 条件删除角色记录
	 * @param columnName
	 * @param id
	 */
	public void deleteReportRole(String columnName, long id) {
		// With a null or empty columnName no condition is added and every row of gap_report_role
		// is deleted.
		StringBuffer sql = new StringBuffer("delete from gap_report_role where 1=1 ");
		if (columnName != null && columnName.length() != 0) {
			sql.append(" and ").append(columnName).append(" = ").append(id);
		}
		execute(sql.toString());
	}
	
	/**
	 * 批量执行sql语句
	 * @param sql
	 * @param params
	 */
	@Override
	public void insertRelationData(String sql, List<Object[]> params) {
		// Each Object[] in params is one batch entry, bound to placeholders 1..n in array order.
		final List<Object[]> rParams = params;
		BatchPreparedStatementSetter ps = new BatchPreparedStatementSetter() {
			public void setValues(PreparedStatement ps, int i)
					throws SQLException {
				Object[] param = rParams.get(i);
				for (int j = 0; j < param.length; j++) {
					ps.setObject(j + 1, param[j]);
				}
			}
			public int getBatchSize() {
				// An empty params list gives a batch size of zero.
				return rParams.size();
			}
		};
		// The batch must report one count per entry, otherwise a RuntimeException is thrown.
		if (excuteBatch(sql, ps).length != params.size())
			throw new RuntimeException("执行未成功");
	}
	
	/**
	 * 加载组下面的所有报表
	 * @param groupId
	 * @return
	 */
	public List loadReportByGroup(long groupId){
		String sql = "select rm.*, rmc.content content from gap_report_manager rm, " +
				"gap_report_manager_content rmc where group_id = ?";
		queryForList(sql, new Object[]{Long.valueOf(groupId)}, new ReportMapper());
		return null;
	}
	
	/**
	 * 加载对象树节点
	 */
	public List<ObjectDTO> loadObjects(WhereObject where){
		String tableName = "VW_GAP_OBJECTTREE";
		return loadData(tableName, where, ObjectDTO.class);
	}
	
	/**
	 * 加载关联码表
	 */
	public List<PubCodeDTO> loadPubCodes(WhereObject where){
		// Lists the pubcode columns explicitly rather than using select *.
		String tableName = " (select id, code, name, is_deleted, parent_id, create_date, create_user, " +
				" last_ver, org_id, obj_code, typeid, typename, report_ename, report_id, is_replace, remark " +
				" from gfm_bs_pubcode) ";
		return loadData(tableName, where, PubCodeDTO.class);
	}
	
	/**
	 * 加载某报表的角色
	 */
	public List loadReportRoles(long reportId) {
		String sql = "select role_id from gap_report_role where report_id = ?";
		
		// Each row becomes the role id as a Long; reportId is autoboxed for binding.
		return queryForList(sql, new Object[]{reportId}, new RowMapper() {
			@Override
			public Object mapRow(ResultSet rs,int rownum) throws SQLException{
				return Long.valueOf(rs.getLong(1));
			}
		});
		
	}
	
	/**
	 * 加载某角色的报表
	 */
	public List loadRoleReports(long roleId) {
		String sql = "select report_id from gap_report_role where role_id = ?";
		
		// Each row becomes the report id as a Long.
		return queryForList(sql, new Object[]{roleId}, new RowMapper() {
			@Override
			public Object mapRow(ResultSet rs,int rownum) throws SQLException{
				return Long.valueOf(rs.getLong(1));
			}
		});
	}
	
	/**
	 * 根据对象编码查询字段
	 * @param objectCode
	 * @return
	 */
	public List<ObjectFieldDTO> loadFieldsByObjectCode(String objectCode){		
		// Joins each object to its attributes by obj_id, renames columns through aliases for the
		// ObjectFieldDTO mapping, and fills ui_control_type with the constant 0.
		String sql = "select b.field_name,b.attr_name as field_cn_name,b.attr_type as field_type," +
					"0 as ui_control_type," +
					"b.ref_attr_code ref_obj_code " +
					"    from gap_borm_object a, gap_borm_objattr b " +
					"     where a.obj_id = b.obj_id " +
					"     and a.obj_code  =    ?                            ";
		return queryForList(sql, new String[]{objectCode}, new ComplexMapper(ObjectFieldDTO.class));
	}
	
	/**
	 * Finds the column names and types of an arbitrary query by wrapping it in the view
	 * VW_GAP_COLUMN with "where 1 = 0", so the view has the query's columns but no rows, then
	 * reading the view's columns from user_tab_columns. VARCHAR2 and CHAR map to 1, NUMBER to 2,
	 * DATE to 3, and any other type to 0. The view stays in the schema and is replaced on the next
	 * call.
	 */
	public List<ColumnDTO> editColumnConfig(String sql){
		String viewName = "VW_GAP_COLUMN";
		StringBuffer sqlBuffer = new StringBuffer(); 
		
		sqlBuffer.append("create or replace view ");
		sqlBuffer.append(viewName);
		sqlBuffer.append(" as select * from (");
		sqlBuffer.append(sql);
		sqlBuffer.append(") where 1 = 0 ");
		
		//oracle数据库
		String columnSql = "  select * from ( \t\t\t\t\t\t\t\t\t  select column_name columnname,\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000  decode( data_type, 'VARCHAR2', 1, \u3000\u3000\u3000\u3000\u3000\u3000\u3000\u3000    'CHAR', 1, 'NUMBER', 2, 'DATE', 3, 0) fieldtype\u3000   from user_tab_columns  WHERE TABLE_NAME = ?)     ";
		
		// The view must be created before the metadata query, since the query looks its columns up
		// by name.
		execute(sqlBuffer.toString());
		return queryForList(columnSql, new Object[]{viewName}, new ComplexMapper(ColumnDTO.class));
	}
	
	/**
	 * 创建视图
	 */
	public void createView(String sql){
		// Runs the caller's statement as given.
		execute(sql);
	}
	
	/**
	 * 获取sql执行计划
	 * @param stringSql
	 */
	public void explainPlanFor(String stringSql){
		// Runs the caller's statement as given; getgetExplainPlanForSql then reads the plan
		// through dbms_xplan.display.
		execute(stringSql);
	}
	
	/**
	 * 获取执行计划的测试结果
	 * @return
	 */
	public List<PlanTableInfo> getgetExplainPlanForSql(){
		//基于Oracle数据库
		 String sqlString = "select * from table(dbms_xplan.display)";
		// dbms_xplan.display with no arguments shows the most recent plan explained into the plan
		// table; PlanTableMapper maps each output row.
		return queryForList(sqlString, new PlanTableMapper() );
	}
	
	/**
	 * 获取当前数据库时间
	 */
	public String getCurTime(){
		//基于Orcle数据库
		String sqlsString = "select to_char(sysdate,'yyyy-MM-dd') dtime from dual";
		// The map key is read as "DTIME" because Oracle reports the unquoted alias dtime in upper
		// case.
		Map mayMap = queryForOne(sqlsString); 
		// The value is the database date formatted as yyyy-MM-dd.
		return mayMap.get("DTIME").toString();
	}
	
	/**
	 * Inserts one template row, choosing between plain string and CLOB binding for the content in
	 * the same way as the other content inserts, with only PostgreSQL taking the plain-string
	 * path.
	 */
	public void addExcelTemplate(final ExcelTemplateDTO templateDTO) {
		getJdbcTemplate().execute(EXCEL_TEMPLATE_INSERT, 
				new AbstractLobCreatingPreparedStatementCallback(lobHandler) {
					protected void setValues(PreparedStatement ps,
							LobCreator lobCreator) throws SQLException {
						ps.setLong(1, templateDTO.getReport_id());
						ps.setLong(2, templateDTO.getTemplate_id());
						
						String dbType = memoryConfigDAO.getCurrentDBType();
						if (dbType!=null && !dbType.trim().equals("")
								&& dbType.equalsIgnoreCase("PostgreSQL"))
							ps.setString(3, templateDTO.getContent());
						else
							lobCreator.setClobAsString(ps, 3, templateDTO.getContent());
						
						ps.setTimestamp(4, templateDTO.getCreate_date());
						ps.setLong(5, templateDTO.getOrg_id());
						ps.setObject(6, templateDTO.getLast_ver());
					}
		});
	}
	
	public void deleteExcelTemplate(long reportId, long orgId) {
		// Removes every template of the report for the given organisation.
		String sql = "delete from " + EXCEL_TEMPLATE_TABLE + " where org_id=? and report_id=?";
		
		// orgId comes first to match the placeholder order in the SQL.
		this.execute(sql, new Object[] { orgId, reportId });
	}
	
	/**
	 * 查询Excel模板
	 * @param where
	 * @return
	 */
	public List<ExcelTemplateDTO> loadExcelTemplate(WhereObject where) {
		return loadData(EXCEL_TEMPLATE_TABLE, where, ExcelTemplateDTO.class);
	}
	
	/**
	 * Selects every template column except CONTENT, so template content is not read.
	 */
	public List<ExcelTemplateDTO> loadExcelTemplateNoContent(WhereObject where){
		String tableName = " (select A.REPORT_ID,A.TEMPLATE_ID,A.LAST_VER,A.ORG_ID,A.CREATE_DATE from " +
		" GAP_REPORT_EXCEL_TEMPLATE A) ";
		return loadData(tableName, where, ExcelTemplateDTO.class);
	}
	
}
