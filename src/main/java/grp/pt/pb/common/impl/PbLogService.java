/*
 * Reads and writes the log tables behind a voucher workflow. Reads use either PB_WF_TASKLOG
 * directly or the VW_PB_TASKLOG view and map each row into a WfTaskLogInfo. The three list readers
 * then pass their rows through getTaskLogById, which drops entries whose task state is 1. Writes
 * insert into PB_WF_TASKLOG with a fresh IdGen id plus the session's user, organisation, IP, name
 * and code, and use log_sort to separate login (3), business (2) and caller-chosen system entries.
 * Dependencies arrive through setters, so each must be set before the methods that use it.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.BillType;
import grp.pt.bill.BillTypeManager;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.borm.IObjectRunService;
import grp.pt.database.PageCountHelper;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.Order;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.menu.MenuDTO;
import grp.pt.menu.MenuService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.model.PbPrintLog;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.BaseDAO;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfTaskLogInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

public class PbLogService  implements IPbLogService {

	/**
	 * View read by loadTaskLogInfo, loadTaskLogs and loadTaskLogInfoForGS.
	 */
	public static final String TASK_TABLENAME = "VW_PB_TASKLOG";
	public static final String PB_USER_TABLENAME = "VW_PB_USER";
	/**
	 * Read by loadPrintLog and batch-inserted by savePrintLog.
	 */
	public static final String PRINT_TABLENAME = "PB_PRINT_LOG";
	private IObjectRunService objectRunService;
	private MenuService menuService;
	private BaseDAO baseDao;
	private DaoSupport daoSupport;
	private BillTypeManager btManager = null;
	/**
	 * Keyed by process id; each value maps node id to node name, and getNodeAll stores its result
	 * here on every call.
	 */
	private HashMap nodeMap = new HashMap();

	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}
	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}
	public IObjectRunService getObjectRunService() {
		return objectRunService;
	}

	public void setObjectRunService(IObjectRunService objectRunService) {
		this.objectRunService = objectRunService;
	}
	
	public MenuService getMenuService() {
		return menuService;
	}

	public void setMenuService(MenuService menuService) {
		this.menuService = menuService;
	}
	public BillTypeManager getBtManager() {
		return btManager;
	}

	public void setBtManager(BillTypeManager btManager) {
		this.btManager = btManager;
	}

	/**
	 * 根据凭证号获取系统操作日志<br/>
	 * @param session
	 * @param voucher_no 凭证号
	 * @return
	 * @throws Exception
	 */
	@Override
	public List<WfTaskLogInfo> loadSysTaskLog(Session session,String voucher_no) throws Exception{
		// The aliases rename raw columns to the labels the row mapper reads, so task_usercode
		// becomes user_code. Only business entries (log_sort = 2) come back, oldest end_date
		// first.
		String sql = "SELECT task_id AS taskid, proc_id AS procid,node_id AS nodeid, start_date,end_date, task_user AS taskuser,task_state AS taskstate,task_opinion AS taskopinion,task_remark AS taskremark,ip AS ip,voucher_no AS voucher_no,belong_org AS belong_org,log_sort AS log_sort,task_username AS taskusername,task_usercode AS user_code, node_name  FROM pb_wf_tasklog  where voucher_no = ? and log_sort = 2 order by end_date asc";

		List<WfTaskLogInfo> nodeList = baseDao.queryForList(sql,new Object[]{voucher_no},new RowMapper<WfTaskLogInfo>() {
			@Override
			public WfTaskLogInfo mapRow(ResultSet rs, int i) throws SQLException {
				WfTaskLogInfo taskLog = new WfTaskLogInfo();
				taskLog.setTaskId(rs.getLong("taskid"));
				taskLog.setProcId(rs.getLong("procid"));
				taskLog.setNodeId(rs.getLong("nodeid"));
				taskLog.setStart_date(rs.getTimestamp("start_date"));
				taskLog.setEnd_date(rs.getTimestamp("end_date"));
				taskLog.setUser_code(rs.getString("user_code"));
				taskLog.setTaskUser(rs.getLong("taskuser"));
				taskLog.setTaskState(rs.getInt("taskstate"));
				taskLog.setTaskOpinion(rs.getString("taskOpinion"));	
				taskLog.setTaskRemark(rs.getString("taskremark"));
				taskLog.setTaskUserName(rs.getString("taskUserName"));
				taskLog.setNode_name(rs.getString("node_name"));
				return taskLog;
			}
		});
		// Entries with task state 1 are removed before returning.
		return getTaskLogById(nodeList);
	}
	
	/**
	 * 根据凭证号获取业务任务日志<br/>
	 * @param session
	 * @param objs[0]:凭证号
	 * @return
	 * @throws Exception
	 */
	@Override
	public List<WfTaskLogInfo> loadTaskLogInfo(Session session,Object[] objs) throws Exception{
		// Keeps rows whose log_sort is null or 2. objs fills the single voucher_no placeholder, so
		// it must hold exactly one value.
		String sql = "select * from "+TASK_TABLENAME+" where voucher_no = ? and (log_sort is null or log_sort = 2) order by end_date asc";
		List<WfTaskLogInfo> nodeList = baseDao.queryForList(sql,objs,new RowMapper<WfTaskLogInfo>() {
			@Override
			public WfTaskLogInfo mapRow(ResultSet rs, int i) throws SQLException {
				WfTaskLogInfo taskLog = new WfTaskLogInfo();
				taskLog.setTaskId(rs.getLong("taskid"));
				taskLog.setProcId(rs.getLong("procid"));
				taskLog.setNodeId(rs.getLong("nodeid"));
				taskLog.setStart_date(rs.getTimestamp("start_date"));
				taskLog.setEnd_date(rs.getTimestamp("end_date"));
				taskLog.setUser_code(rs.getString("user_code"));
				taskLog.setTaskUser(rs.getLong("taskuser"));
				taskLog.setTaskState(rs.getInt("taskstate"));
				taskLog.setTaskOpinion(rs.getString("taskOpinion"));	
				taskLog.setTaskRemark(rs.getString("taskremark"));
				taskLog.setTaskUserName(rs.getString("taskUserName"));
				taskLog.setNode_name(rs.getString("node_name"));
				return taskLog;
			}
		});
		return getTaskLogById(nodeList);
	}
	
	/**
	 * 根据条件获取操作日志任务<br/>
	 * @param sc
	 * @param obj
	 * @param page
	 * @return
	 */
	@Override
	public ReturnPage loadTaskLogs(Session sc,ConditionObj obj,Paging page) throws Exception{
		// On Sybase a to_char(end_date,...) condition key is rewritten to the bare end_date
		// column. This changes the caller's ConditionObj in place.
		if(DatabaseUtils.SYSBASE_DB==DatabaseUtils.findLocalDB()){
			List<ConditionPartObj> list = obj.getConditionPartObjs();
			for(ConditionPartObj cobj : list){
				if(cobj.getKey().equals("to_char(end_date,'yyyy-MM-dd')")){
					cobj.setKey("end_date");
				}
			}
		}
		Select select = new Select();
		select.from(new Table(TASK_TABLENAME));
		Where where = new Where();
		Order order = new Order("end_date");
		select.where(where);
		select.orderBy(order);
		SQLUtil.addCondition(where, obj);
		Expression exp = SQLUtil.createPageSelect(select, page);
		PageCountHelper pch = new PageCountHelper(daoSupport);
		// The total is counted from the unpaged select and stored on page before the data query
		// runs, which lets createReturnPage derive the page count.
		pch.setPageTotleCount(page, select);
		List<WfTaskLogInfo> bc = null;
		// On Sybase the paging arguments are passed to the DAO query. Elsewhere only the SQL built
		// by createPageSelect limits the rows.
		if(DatabaseUtils.SYSBASE_DB==DatabaseUtils.findLocalDB()){
			bc = daoSupport.query(SqlGenerator.generateSql(exp),WfTaskLogInfo.class,page.getNowPageNo(), page.getNowPage());
		}else{
			bc = daoSupport.query(SqlGenerator.generateSql(exp),WfTaskLogInfo.class);
		}
		return this.createReturnPage(bc, page);
	}
	
	/**
	 * 保存登陆日志记录<br/>
	 * @param session
	 * @throws Exception
	 */
	@Override
	public void saveLoginLogInfo(Session session,String optionType,String voucherNo) throws Exception{
		String sql = "insert into PB_WF_TASKLOG(NODETASK_ID,end_date,task_opinion,task_user,belong_org,log_sort,voucher_no,IP,task_username,task_usercode) values(?,?,?,?,?,?,?,?,?,?)" ;
		// Login entries always get log_sort 3 and no node name. An insert that reports no affected
		// rows becomes an exception.
		int i = baseDao.execute(sql,new Object[]{IdGen.genNumId(),new Timestamp(System.currentTimeMillis()),optionType,session.getUserId(),session.getBelongOrgId(),3,voucherNo,session.getIp(),session.getUserName(),session.getUserCode()});
		if(i<=0){
			throw new Exception("用户登录日志记录失败！");
		}
	}
	
	/**
	 * 保存系统日志记录<br/>
	 * @param session
	 * @throws Exception
	 */
	@Override
	public void saveSystemLogInfo(Session session,String optionType,int log_sort,String voucherNo) throws Exception{
		String nodeName = null;
		// A current menu id of -1 means no menu is open, so a fixed text is stored as the node
		// name instead of looking up the menu.
		if(session.getCurrMenuId()==-1){
			nodeName = "当前无菜单，是否为自动操作";
		}else{
			MenuDTO menu = menuService.getMenuByMenuId(session.getCurrMenuId());
			nodeName = menu.getName();
		}
		String sql ="insert into PB_WF_TASKLOG(NODETASK_ID,end_date,task_opinion,task_user,belong_org,log_sort,node_name,voucher_no,IP,task_username,task_usercode) values(?,?,?,?,?,?,?,?,?,?,?)";
		// Unlike the login and business writers, log_sort here comes from the caller.
		int i = baseDao.execute(sql,new Object[]{IdGen.genNumId(),new Timestamp(System.currentTimeMillis()),optionType,session.getUserId(),session.getBelongOrgId(),log_sort,nodeName,voucherNo,session.getIp(),session.getUserName(),session.getUserCode()});
		if(i<=0){
			throw new Exception("系统管理日志记录失败！");
		}
	}
	
	/**
	 * 保存业务日志记录（log_sort 为 2）<br/>
	 * @param session
	 * @param bizList 业务对象列表，取其 task_id、task_remark、code 属性
	 * @param optionType 操作类型
	 * @throws Exception
	 */
	@Override
	public void saveTaskLogInfo(Session session,List<?> bizList, String optionType) throws Exception{		
		//查询当前节点名
		String nodeName = null;
		if(session.getCurrMenuId()==-1){
			nodeName = "当前无菜单，是否为自动操作";
		}else{
			MenuDTO menu = menuService.getMenuByMenuId(session.getCurrMenuId());
			nodeName = menu.getName();
		}
		//批量保存
		if(DatabaseUtils.SYSBASE_DB==DatabaseUtils.findLocalDB()){
			for(Object b:bizList){
				// On Sybase the timestamp is created inside the loop, so each row carries the time
				// its own statement was built, written as a quoted Timestamp literal.
				String sql ="insert into PB_WF_TASKLOG(NODETASK_ID,task_id,end_date,task_opinion,task_user,task_remark,node_name,voucher_no,belong_org,log_sort,IP,task_username,task_usercode)"+""
						+" values("+IdGen.genNumId()+",?,'"+new Timestamp(System.currentTimeMillis())+"','"+escapeSql(optionType)+"',"+session.getUserId()+",?,'"+escapeSql(nodeName)+"',?,"+session.getBelongOrgId()+","+2+",'"+escapeSql(session.getIp())+"', '"+escapeSql(session.getUserName())+"', '"+escapeSql(session.getUserCode())+"')";
				List<Object> oList = new ArrayList<Object>();
				oList.add(b);
				// The three property names fill the three ? placeholders in order: task_id, then
				// task_remark, then code into voucher_no. An empty result array throws, and rows
				// already inserted for earlier objects are not removed here.
				int[] j = baseDao.batchExecute(sql,new String[]{"task_id","task_remark","code"},oList);
				if(j.length<=0){
					throw new Exception("业务日志记录失败！");
				}
			}
		}else{
			//ORACLE
			String time = "to_date('"+PbUtil.getCurrDate("yyyy-MM-dd HH:mm:ss")+"','yyyy-mm-dd hh24:mi:ss')";
			for(Object b:bizList){
				String sql ="insert into PB_WF_TASKLOG(NODETASK_ID,task_id,end_date,task_opinion,task_user,task_remark,node_name,voucher_no,belong_org,log_sort,IP,task_username,task_usercode)"+""
						+" values("+IdGen.genNumId()+",?,"+time+",'"+escapeSql(optionType)+"',"+session.getUserId()+",?,'"+escapeSql(nodeName)+"',?,"+session.getBelongOrgId()+","+2+",'"+escapeSql(session.getIp())+"', '"+escapeSql(session.getUserName())+"', '"+escapeSql(session.getUserCode())+"')";
				List<Object> oList = new ArrayList<Object>();
				oList.add(b);
				// Here a SQL text is built for each business object, so every row gets its own
				// NODETASK_ID, while all rows share the timestamp concatenated in above.
				int[] j = baseDao.batchExecute(sql,new String[]{"task_id","task_remark","code"},oList);
				if(j.length<=0){
					throw new Exception("业务日志记录失败！");
				}
			}
		}
		
	}
	
	// 按任务ID和任务用户查询日志，用户名统一取当前会话的用户编码
	@Override
	public List<WfTaskLogInfo> loadTaskLogInfoForGS(Session session, Object[] objs) throws Exception {
		
		// The session's user code is captured for the mapper, which stores it as the user name of
		// every row instead of reading a column.
		String userCode = session.getUserCode();
		// objs must supply three values in order: two task ids and one task user.
		String sql = "select t.* from "+TASK_TABLENAME+" t " +
				"where t.taskId in(?,?) and t.taskuser " +
						"in(?) order by end_date";
		
		List<WfTaskLogInfo> nodeList = baseDao.queryForList(sql,objs,new RowMapper<WfTaskLogInfo>() {
			@Override
			public WfTaskLogInfo mapRow(ResultSet rs, int i) throws SQLException {
				WfTaskLogInfo taskLog = new WfTaskLogInfo();
				taskLog.setTaskId(rs.getLong("taskid"));
				taskLog.setProcId(rs.getLong("procid"));
				taskLog.setNodeId(rs.getLong("nodeid"));
				taskLog.setStart_date(rs.getTimestamp("start_date"));
				taskLog.setEnd_date(rs.getTimestamp("end_date"));
				taskLog.setTaskUser(rs.getLong("taskuser"));
				taskLog.setTaskState(rs.getInt("taskstate"));
				taskLog.setTaskOpinion(rs.getString("taskOpinion"));	
				taskLog.setTaskRemark(rs.getString("taskremark"));
				taskLog.setTaskUserName(userCode);
				return taskLog;
			}
		});
		return getTaskLogById(nodeList);
	}
	
	//查询打印日志表
	@Override
	public List<PbPrintLog> loadPrintLog(Session sc, long bizId, String tableName)
			throws Exception {
		// Matches both the business id and the table name, so the same id recorded under another
		// table is not returned.
		String sql= "select * from "+PRINT_TABLENAME+"  where biz_id =? and biz_table=? ";
		return daoSupport.query(sql,new Object[]{bizId,tableName},PbPrintLog.class);
	}
	
	//批量新增打印日志
	@Override
	public void savePrintLog(Session sc,long ids[],long billTypeId)throws Exception{
		// Null or empty ids return before the bill type is loaded.
		if(ids ==null||ids.length==0){
			return;
		}
		BillType billType = btManager.loadBillType(sc, billTypeId);
		List<PbPrintLog> logList = new ArrayList<PbPrintLog>();
		PbPrintLog log = null;
		// Formatting to whole seconds and parsing back drops the milliseconds, so 10:15:30.742
		// becomes 10:15:30.000. This single value is shared by every row in the batch.
		Timestamp now = new Timestamp(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).getTime());
		for(long id:ids){
			log = new PbPrintLog();
			log.setPrint_id(IdGen.genNumId());
			log.setPrint_user_id(sc.getUserId());
			log.setPrint_user_name(sc.getUserName());
			log.setPrint_date(now);
			// biz_table holds getName() of the bill type's bill class, and biz_code and remark are
			// stored as empty strings.
			log.setBiz_table(billType.getBillClass().getName());
			log.setBiz_id(id);
			log.setBiz_code("");
			log.setRemark("");
			logList.add(log);
		}
		// All rows are written in one batch insert after the loop finishes.
		baseDao.batchInsert(PRINT_TABLENAME,logList);
		
		
	}
	//***************************** private ****************************************
	
	// 过滤掉任务状态为1的日志
	private List<WfTaskLogInfo> getTaskLogById(List<WfTaskLogInfo> infoList) {
		// Keeps the input order, and an empty input gives an empty list.
		List<WfTaskLogInfo> retInfoList = new ArrayList<WfTaskLogInfo>();
		for (WfTaskLogInfo dto : infoList) {
			if(dto.getTaskState()!=1){
				retInfoList.add(dto);
			}
		}		
		return retInfoList;
	}	
	
	//查询所有日志
	private List<?> taskLogInfoAll(){
		Select select = new Select().from(new Table("pb_wf_tasklog"));
		return baseDao.queryForList(SqlGenerator.generateSql(select));
	}
	
	//查询流程的所有节点并写入缓存中
	private Map getNodeAll(long procId){
		HashMap map = new HashMap();
		
		// procId is a long concatenated into the SQL, and only nodes of type 'T' are read.
		String sql = " select * from gap_wf_node where proc_id="+procId+" and node_type = 'T'";
		List<WfNodeDTO> nodeList = baseDao.queryForList(sql,new RowMapper<WfNodeDTO>() {
			@Override
			public WfNodeDTO mapRow(ResultSet rs, int i) throws SQLException {
				WfNodeDTO nodeDTO = new WfNodeDTO();
				nodeDTO.setNodeId(rs.getLong("node_id"));
				nodeDTO.setNodeName(rs.getString("node_name"));
				return nodeDTO;
			}
		});
		// An empty result throws instead of storing an empty map, so nodeMap only gains entries
		// for processes that have at least one such node.
		if(nodeList==null||nodeList.size()==0){
			throw new CommonException("根据工作流主键："+procId+",未找到对应的节点！");
		}else{
			for (WfNodeDTO wfNodeDTO : nodeList) {			
				map.put(wfNodeDTO.getNodeId(), wfNodeDTO.getNodeName());
			}
		}
		nodeMap.put(procId, map);
		return map;
	}
	
	// 转义拼接进SQL字符串字面量的单引号
	private static String escapeSql(Object value){
		// Doubles each single quote so the value can sit inside a '...' literal, so O'Neil becomes
		// O''Neil. A null value becomes the text null.
		return String.valueOf(value).replace("'", "''");
	}
	
	@Override
	public void saveEVouMessageLog(Object[] objs){
		// objs must hold the twelve values in column order. The affected row count is not checked.
		String sql = "insert into pb_voucher_analytic(id,voucher_no,vt_code,vou_date," +
				"voucher,agency_code,agency_name,state,remark,admdiv_code,year,create_date) values(?,?,?,?,?,?,?,?,?,?,?,?)";
		
		baseDao.execute(sql, objs);
	}
	
	
	public ReturnPage createReturnPage(List<?> pageData,Paging page){
		ReturnPage retPage = new ReturnPage();
		retPage.setPageData(pageData);
		// Without a Paging object only the data is set.
		if(page!=null){
			retPage.setDataCount(page.getDataCount());
			// nowPageNo serves as the page size. With 25 rows and size 10, tmpPage is 2 and the
			// remainder 5, giving 3 pages; with 20 rows the result is exactly 2.
			int tmpPage = page.getDataCount()/page.getNowPageNo();
			int subPage = page.getDataCount()%page.getNowPageNo();
			retPage.setPageCount(subPage==0?tmpPage:tmpPage+1);
			retPage.setPageSize(page.getNowPageNo());
		}
		return retPage;
	}
	/**
	 * 批量保存系统日志记录<br/>
	 * @param session
	 * @throws Exception
	 */
	@Override
	public void batchSaveSystemLogInfo(Session session,List<?> bizList,int log_sort) throws Exception{
		String nodeName = null;
		if(session.getCurrMenuId()==-1){
			nodeName = "当前无菜单，是否为自动操作";
		}else{
			MenuDTO menu = menuService.getMenuByMenuId(session.getCurrMenuId());
			nodeName = menu.getName();
		}
		//批量保存
		if(DatabaseUtils.SYSBASE_DB==DatabaseUtils.findLocalDB()){
			for(Object b:bizList){
				String sql ="insert into PB_WF_TASKLOG(NODETASK_ID,end_date,task_opinion,task_user,belong_org,log_sort,node_name,voucher_no,IP,task_username,task_usercode)"+""
						+" values("+IdGen.genNumId()+",'"+new Timestamp(System.currentTimeMillis())+"',?,"+session.getUserId()+","+session.getBelongOrgId()+","+log_sort+",'"+escapeSql(nodeName)+"',?,'"+escapeSql(session.getIp())+"', '"+escapeSql(session.getUserName())+"', '"+escapeSql(session.getUserCode())+"')";
				List<Object> oList = new ArrayList<Object>();
				oList.add(b);
				int[] j = baseDao.batchExecute(sql,new String[]{"remark","voucher"},oList);
				if(j.length<=0){
					throw new Exception("系统日志记录失败！");
				}
			}
		}else{
			String time = "to_date('"+PbUtil.getCurrDate("yyyy-MM-dd HH:mm:ss")+"','yyyy-mm-dd hh24:mi:ss')";
			for(Object b:bizList){
				String sql ="insert into PB_WF_TASKLOG(NODETASK_ID,end_date,task_opinion,task_user,belong_org,log_sort,node_name,voucher_no,IP,task_username,task_usercode)"+""
						+" values("+IdGen.genNumId()+","+time+",?,"+session.getUserId()+","+session.getBelongOrgId()+","+log_sort+",'"+escapeSql(nodeName)+"',?,'"+escapeSql(session.getIp())+"', '"+escapeSql(session.getUserName())+"', '"+escapeSql(session.getUserCode())+"')";
				List<Object> oList = new ArrayList<Object>();
				oList.add(b);
				int[] j = baseDao.batchExecute(sql,new String[]{"remark","voucher"},oList);
				if(j.length<=0){
					throw new Exception("系统日志记录失败！");
				}
			}
		}
	}
}
