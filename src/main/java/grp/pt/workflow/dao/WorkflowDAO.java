/*
 * Stores and reads workflow definitions in SQL tables through an injected BaseDAO: a process row
 * plus child rows for nodes, node events, node trade codes, transfers, transfer parameters and
 * stages. Each child table has a batch insert, a select by proc_id and a delete by proc_id.
 * Several queries find the node reached by a transfer out of a process's start node and match that
 * node's menu_id to menus, users or jobs. Process ids come from a named ID sequence, and
 * setBaseDAO must run before any SQL method is called.
 */
package grp.pt.workflow.dao;

import grp.pt.common.model.Menu;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.WhereObject;
import grp.pt.workflow.dao.mapper.JobInfoMapper;
import grp.pt.workflow.dao.mapper.UserMenuMapper;
import grp.pt.workflow.dao.mapper.WfNodeEventMapper;
import grp.pt.workflow.dao.mapper.WfNodeMapper;
import grp.pt.workflow.dao.mapper.WfNodeTradeCodeMapper;
import grp.pt.workflow.dao.mapper.WfProcessMapper;
import grp.pt.workflow.dao.mapper.WfStageMapper;
import grp.pt.workflow.dao.mapper.WfTransferMapper;
import grp.pt.workflow.dao.mapper.WfTransferParaMapper;
import grp.pt.workflow.model.JobInfo;
import grp.pt.workflow.model.UserMenu;
import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfNodeEventDTO;
import grp.pt.workflow.model.WfNodeTradeCode;
import grp.pt.workflow.model.WfProcessDTO;
import grp.pt.workflow.model.WfStageDTO;
import grp.pt.workflow.model.WfTransferDTO;
import grp.pt.workflow.model.WfTransferParaDTO;

import java.util.List;
import java.util.Map;

/**
 * 工作流定义管理DAO
 * <p/>
 */
public class WorkflowDAO {

  /**
   * Name of the ID-generator sequence that getWorkflowPlanId draws process ids from.
   */
  public static String SEQ_GAP_WF_PLAN_ID = "SEQ_GAP_WF_PLAN_ID";  //主流程ID序列

  /**
   * 取工作流流程ID
   *
   * @return
   */
  public long getWorkflowPlanId() {
    // Asks the sequence for a batch of one id and returns that single value.
    return IdGen.getInstance().genNumIds(SEQ_GAP_WF_PLAN_ID, 1).get(0);
  }

  private static String TABLE_PROCESS = "GAP_WF_PROCESS";

  private static String TABLE_JOB_PROC = "GAP_WF_JOB_PROC";

  /**
   * 创建工作流基本信息
   *
   * @param wfProcess
   */
  public void createWfProcess(WfProcessDTO wfProcess) {
    // Stamps the DTO's lastVer with the database's current timestamp before binding it, so the
    // caller's object also holds the value that was written.
    wfProcess.setLastVer(getBaseDAO().getCurrentTimeStamp().longValue());
    String sql = "insert into " + TABLE_PROCESS +
        " (proc_id, proc_ver_id, proc_name, version," +
        " start_node_id, is_history, page_id, org_id, proc_remark,table_name,id_key," +
        "billno_key,org_key,job_id,last_ver,sys_id,enabled,obj_code,remark_key,create_user,create_date) " +
        " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    // The 21 values are bound in the same order as the 21 columns listed above.
    baseDAO.execute(sql,
        new Object[]{
            wfProcess.getProcId(),
            wfProcess.getProcVerId(),
            wfProcess.getProcName(),
            wfProcess.getVersion(),
            wfProcess.getStartNodeId(),
            wfProcess.getIsHistory(),
            wfProcess.getPageId(),
            wfProcess.getOrgId(),
            wfProcess.getProcRemark(),
            wfProcess.getTableName(),
            wfProcess.getIdKey(),
            wfProcess.getBillNoKey(),
            wfProcess.getOrgKey(),
            wfProcess.getJobId(),
            wfProcess.getLastVer(),
            wfProcess.getSys_id(),
            wfProcess.getEnabled(),
            wfProcess.getObjCode(),
            wfProcess.getRemarkKey(),
            wfProcess.getCreate_user(),
            wfProcess.getCreate_date()
        });
  }

  /**
   * 查询指定组织下的所有工作流流程信息
   *
   * @param topOrgId
   * @return
   */
  public List<WfProcessDTO> findAllProcess(long topOrgId) {
    // Only rows with is_history 0 are returned, so a process with several stored rows yields just
    // its current ones.
    String sql = "select * from " + TABLE_PROCESS + " p" +
        " where p.org_id=? and p.is_history=0";
    return baseDAO.queryForList(sql, new Object[]{topOrgId}, new WfProcessMapper());
  }

  /**
   * 根据工作流编号查询对应的工作流流程
   *
   * @param jobId 工作流编号
   * @return
   */
  public List<WfProcessDTO> findProcessByJobId(long jobId) {
    // Joins through the job-to-process link table, so one job can return several processes.
    String sql = "select p.* from " + TABLE_PROCESS + " p," + TABLE_JOB_PROC + " j" +
        " where p.proc_id=j.proc_id and j.job_id=?" +
        " and p.is_history=0";
    return baseDAO.queryForList(sql, new Object[]{jobId}, new WfProcessMapper());
  }

  /**
   * 根据流程编号查询工作流流程定义
   *
   * @param procId
   * @return
   */
  public WfProcessDTO findProcessById(long procId) {
    // Unlike the other finders this does not filter on is_history, so it can return a historical
    // row.
    String sql = "select * from " + TABLE_PROCESS + " p where p.proc_id=?";
    return (WfProcessDTO) baseDAO.queryForOne(sql, new Object[]{procId}, new WfProcessMapper());
  }

  /**
   * 根据工单类型，查询该工单业务类型对应的工作流流程
   * 1、没菜单信息，查询指定业务类型对应的工作流流程
   * 2、有菜单信息，查询指定业务类型，且工作流定义下节点与菜单对应
   *
   * @param userId
   * @param menuId
   * @param topOrgId
   * @return
   */
  public List findUserProcess(long userId, long menuId, long topOrgId, String tableName) {
    // The EXISTS subquery is left open here so each branch can add or skip the menu condition
    // before closing the parenthesis. It matches processes that have a transfer from their start
    // node to a node; with a menu, that node must also carry the menu.
    Object para[] = null;
    String sql =
        "select p.* from " + TABLE_PROCESS + " p " +
            " where p.table_name=? and p.org_id=?" +
            " and exists(select 1 from " + TABLE_WF_NODE + " n," + TABLE_PROCESS_TRANSFER + " t" +
            " where p.start_node_id=t.start_node_id and p.proc_id=t.proc_id and n.node_id=t.end_node_id and n.proc_id=t.proc_id ";
    // -1 means no menu filter. With menuId 5 the parameters are {tableName, topOrgId, 5}; with -1
    // they are {tableName, topOrgId} and the subquery only needs a transfer out of the start node.
    if (menuId != -1) {
      sql = sql + " and n.menu_id=?)";
      para = new Object[]{tableName, topOrgId, menuId};
    } else {
      sql = sql + " )";
      para = new Object[]{tableName, topOrgId};
    }
    // Appended after the subquery closes, so these conditions apply to the outer process row.
    sql += " and p.enabled=1 and p.is_history=0";
    return getBaseDAO().queryForList(sql, para, new WfProcessMapper());
  }

  /**
   * 根据工单类型，查询该工单业务类型对应的工作流流程
   *
   * @param userId
   * @param menuId
   * @param topOrgId
   * @param tableName
   * @param jobId
   * @return
   */
  public List findJobProcess(long userId, long menuId, long topOrgId, String tableName, long jobId) {
    // Unlike findUserProcess, the menu condition is always applied here, so -1 is bound as a real
    // menu_id value. The job_id filter is on the process row itself, not on the job link table.
    String sql = "select p.* from " + TABLE_PROCESS + " p " +
        " where p.table_name = ? and p.org_id = ? and p.job_id = ?" +
        " and exists(select 1 from " + TABLE_WF_NODE + " n, " + TABLE_PROCESS_TRANSFER + " t" +
        " where p.start_node_id = t.start_node_id and p.proc_id = t.proc_id and n.node_id = t.end_node_id and n.proc_id = t.proc_id and n.menu_id = ?)";
    return getBaseDAO().queryForList(sql, new Object[]{tableName, topOrgId, jobId, menuId}, new WfProcessMapper());
  }

  /**
   * 删除工作流流程基本信息
   *
   * @param procId 流程编号
   */
  public void deleteWfProcess(long procId) {
    String sql = "delete from " + TABLE_PROCESS + " where proc_id=?";
    baseDAO.execute(sql, new Object[]{procId});
  }

  /**
   * @todo(查询工作流定义)。<br/>
   * @param(工作流流程查询条件)。<br/>
   * @return（工作流流程定义）。
   */
  public List<WfProcessDTO> findProcess(WhereObject where) {
    // The "where 1=1" lets the conditions rendered by the WhereObject be appended as " and ..."
    // clauses.
    String sql = "select * from " + TABLE_PROCESS + " p where 1=1";
    where.setAlias("p");
    // The alias is set first so the rendered conditions refer to the "p" alias used in the FROM
    // clause; parameters come from the same WhereObject in matching order.
    sql += where.toString() + where.getSpecialSql();
    return baseDAO.queryForList(sql, where.getParaList().toArray(), new WfProcessMapper());
  }

  /**
   * 取指定工作流的起始菜单列表
   */
  public List<Menu> loadWfStartMenu(long jobId, long userId) {
    StringBuffer sb = new StringBuffer();
    // A menu qualifies when one of the user's roles grants it and it is bound to a node reached by
    // a transfer out of the start node of a process linked to the job.
    sb.append("select * from gap_menu m where 1=1")
        .append(" and exists(select 1 from gap_role_menu rm,gap_user_role_rule ur where rm.role_id = ur.role_id and m.id=rm.menu_id and ur.user_id=?)")
        .append(" and exists(select 1 from gap_wf_node n,gap_wf_process p,gap_wf_transfer t,GAP_WF_JOB_PROC j ")
        .append(" where n.proc_id =p.proc_id and t.proc_id=p.proc_id and p.proc_id=j.proc_id ")
        .append(" and m.id=n.menu_id")
        .append(" and n.node_id = t.end_node_id and t.start_node_id = p.start_node_id and j.job_id=?)");

    // Parameters follow placeholder order: user id for the role subquery, then job id.
    return baseDAO.queryForList(sb.toString(), new Object[]{new Long(userId), new Long(jobId)}, new ComplexMapper(Menu.class));
  }

  /**
   * 取节点对应的菜单列表
   */
  public List<Menu> loadMenuByNodeIds(long[] nodeids, long procId) {
    StringBuffer sb = new StringBuffer();
    sb.append("select * from gap_menu m where 1=1")
        .append(" and exists(select 1 from gap_wf_node n where n.menu_id = m.id")
        .append(" and n.node_id in(");
    // Adds one placeholder per node id, then removes the trailing comma. For nodeids {3,7} and
    // procId 9 the clause becomes "in(?,?) and n.proc_id = ?" with parameters {3, 7, 9}.
    for (int i = 0; i < nodeids.length; i++) {
      sb.append("?,");
    }
    sb.deleteCharAt(sb.length() - 1);
    sb.append(") and n.proc_id = ?)");

    Object paras[] = new Object[nodeids.length + 1];
    for (int j = 0; j < nodeids.length; j++) {
      long node_id = nodeids[j];
      paras[j] = new Long(node_id);
    }
    // The process id goes last because its placeholder follows the IN list.
    paras[nodeids.length] = new Long(procId);

    return baseDAO.queryForList(sb.toString(), paras, new ComplexMapper(Menu.class));
  }


  private static String TABLE_WF_NODE = "GAP_WF_NODE";

  private static String TABLE_WF_NODE_EVENT = "GAP_WF_NODE_EVENT";

  /**
   * 创建工作流节点
   * @param nodeList
   */
  public void createWfNodes(List<WfNodeDTO> nodeList) {
    // The 17 columns here correspond one-to-one, in order, with the 17 names in sqlPara below.
    String sql = "insert into " + TABLE_WF_NODE + " (node_id, proc_id, node_name, node_type, sub_proc_id,menu_id,is_sync,location_x,location_y,node_width,node_height,stage_id,is_auto,work_days,is_special,special_class,biz_type_id)" +
        " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    // Names are separated by '+' and must keep the column order above; adding a column means
    // adding a name at the same position.
    String sqlPara = "nodeId+procId+nodeName+nodeType+subProcId+menuId+isSync+locationX+locationY+nodeWidth+nodeHeight+stageId+isAuto+workDays+is_special+special_class+biz_type_id";
    baseDAO.batchExecute(sql, sqlPara, nodeList);

  }

  /**
   * 取工作流流程节点
   *
   * @param procId 工作流流程编号
   * @return
   */
  public List<WfNodeDTO> findWfNodes(long procId) {
    String sql = "select * from " + TABLE_WF_NODE + " where proc_id=?";
    return baseDAO.queryForList(sql, new Object[]{new Long(procId)}, new WfNodeMapper());
  }

  /**
   * 删除工作流流程节点
   *
   * @param procId 流程编号
   */
  public void deleteWfNodes(long procId) {
    String sql = "delete from " + TABLE_WF_NODE + " where proc_id = ?";
    baseDAO.execute(sql, new Object[]{procId});
  }

  public List loadWfNodeInfos(WhereObject where) {
    // The alias is taken from the WhereObject as given and is not set here, so it must already
    // match the prefix its conditions use.
    String sql = "select * from  " + TABLE_WF_NODE + " " + where.getAlias() + " where 1= 1 " + where.toString() + where.getSpecialSql();
    return this.baseDAO.queryForList(sql, where.getParaList().toArray(), new WfNodeMapper());
  }

  /**
   * 保存工作流节点事件列表
   *
   * @param nodeEvents 待保存的工作流节点事件
   */
  public void createWfNodeEvents(List<WfNodeEventDTO> nodeEvents) {
    String sql = "insert into " + TABLE_WF_NODE_EVENT + " (event_id, node_id,proc_id,trigger_type) values(?,?,?,?)";
    // Four names for the four placeholders, in column order.
    String sqlPara = "eventId+nodeId+procId+trigger_type";
    baseDAO.batchExecute(sql, sqlPara, nodeEvents);
  }

  /**
   * 取工作流节点事件列表
   *
   * @param procId 工作流流程编号
   * @return
   */
  public List<WfNodeEventDTO> findWfNodeEvents(long procId) {
    String sql = "select e.* from " + TABLE_WF_NODE_EVENT + " e where e.proc_id =?";
    return baseDAO.queryForList(sql, new Object[]{procId}, new WfNodeEventMapper());
  }

  /**
   * 删除指定工作流流程对应的节点事件列表
   *
   * @param procId 流程编号
   */
  public void deleteWfNodeEvents(long procId) {
    String sql = "delete from " + TABLE_WF_NODE_EVENT + " where proc_id=?";
    baseDAO.execute(sql, new Object[]{procId});
  }


  private static String TABLE_WF_NODE_TCODE = "GAP_WF_NODE_TCODE";

  /**
   * 创建工作流节点—》交易码映射的集合
   *
   * @param wfTcodes
   */
  public void createWfNodeTCodes(List<WfNodeTradeCode> wfTcodes) {
    String sql = "insert into " + TABLE_WF_NODE_TCODE +
        " (proc_id,node_id,tcode,op_type) values (?,?,?,?)";
    // Property names in the same order as proc_id, node_id, tcode, op_type.
    String sqlPara = "procId+nodeId+tcode+op_type";
    baseDAO.batchExecute(sql, sqlPara, wfTcodes);
  }

  /**
   * 查询工作流节点-》交易码映射的集合
   *
   * @param procId
   * @return
   */
  public List<WfNodeTradeCode> findWfNodeTCodes(long procId) {
    String sql = "select * from " + TABLE_WF_NODE_TCODE + " where proc_id = ?";
    return baseDAO.queryForList(sql, new Object[]{procId}, new WfNodeTradeCodeMapper());
  }

  /**
   * @todo(删除工作流节点的默认操作列表)
   * @param()
   * @return(void)
   */
  public void deleteWfNodeTCodes(long procId) {
    String sql = "delete from " + TABLE_WF_NODE_TCODE + " where proc_id = ?";
    baseDAO.execute(sql, new Object[]{procId});
  }


  private static String TABLE_PROCESS_TRANSFER = "GAP_WF_TRANSFER";

  /**
   * 保存工作流节点间转移条件
   *
   * @param transferList 待保存工作流节点间转移条件列表
   */
  public void createWfTransfers(List<WfTransferDTO> transferList) {
    // There is no space between the column list and "values"; the closing parenthesis separates
    // them.
    String sql = "insert into " + TABLE_PROCESS_TRANSFER + "(trans_id,proc_id,trans_name,start_node_id,end_node_id," +
        "trans_type,condition_type,start_node_handle,end_node_handle,express,event_id)" +
        "values(?,?,?,?,?,?,?,?,?,?,?)";
    // Eleven names matching the eleven columns in order.
    String sqlPara =
        "transId+procId+transName+startNodeId+endNodeId+" +
            "transType+conditionType+startNodeHandle+endNodeHandle+express+eventId";
    baseDAO.batchExecute(sql, sqlPara, transferList);
  }

  /**
   * 取指定工作流流程的节点间转移条件列表
   *
   * @param procId 工作流流程编号
   * @return
   */
  public List<WfTransferDTO> findWfTransfers(long procId) {
    String sql = "select * from " + TABLE_PROCESS_TRANSFER + " t where t.proc_id=?";
    return baseDAO.queryForList(sql, new Object[]{new Long(procId)}, new WfTransferMapper());
  }

  /**
   * 删除指定工作流流程的节点间转移条件
   *
   * @param procId 流程编号
   */
  public void deleteWfTransfers(long procId) {
    String sql = "delete from " + TABLE_PROCESS_TRANSFER + " where proc_id=?";
    baseDAO.execute(sql, new Object[]{procId});
  }


  private static String TABLE_TRANSFER_PARA = "GAP_WF_TRANSFER_PARA";

  /**
   * 添加条件参数
   *
   * @param transferParas
   */
  public void createTransferParas(List<WfTransferParaDTO> transferParas) {
    // Unlike the other create methods, no column list or property names are given; only the table
    // name and the list are passed.
    this.baseDAO.batchInsert(TABLE_TRANSFER_PARA, transferParas);
  }

  /**
   * 取转移条件参数列表
   *
   * @param procId
   * @return
   */
  public List<WfTransferParaDTO> findTransferParas(long procId) {
    String sql = "select e.* from " + TABLE_TRANSFER_PARA + " e where e.proc_id=? ";
    return baseDAO.queryForList(sql, new Object[]{procId}, new WfTransferParaMapper());
  }

  /**
   * 删除指定流程编号的转移条件对应的参数变量
   *
   * @param procId
   */
  public void deleteTransferParas(long procId) {
    String sql = "delete  from " + TABLE_TRANSFER_PARA + "  where proc_id=?";
    baseDAO.execute(sql, new Object[]{procId});
  }

  private static String TABLE_PROCESS_STAGE = "GAP_WF_STAGE";

  /**
   * 保存工作流阶段节点信息
   *
   * @param stageList
   */
  public void createWfStages(List<WfStageDTO> stageList) {
    String sql = "insert into " + TABLE_PROCESS_STAGE + "(proc_id,stage_id,stage_name,stage_width) " +
        "values(?,?,?,?)";
    String sqlPara = "procId+stageId+stageName+stageWidth";
    baseDAO.batchExecute(sql, sqlPara, stageList);
  }

  /**
   * 取工作流流程节点阶段信息
   *
   * @param procId 工作流流程编号
   * @return
   */
  public List<WfStageDTO> findWfStages(long procId) {
    // Ordered by stage_id, so stages come back in a stable order.
    String sql = " select * from " + TABLE_PROCESS_STAGE + "  where proc_id=? order by stage_id";
    return baseDAO.queryForList(sql, new Object[]{procId}, new WfStageMapper());
  }

  /**
   * 删除工作流流程节点阶段信息
   *
   * @param procId 流程编号
   */
  public void deleteWfStages(long procId) {
    String sql = "delete from " + TABLE_PROCESS_STAGE + "  where proc_id=?";
    baseDAO.execute(sql, new Object[]{procId});
  }


  /**
   * Shared by every SQL method in this class; it is null until setBaseDAO is called.
   */
  private BaseDAO baseDAO;

  /**
   * 取指定菜单对应的流程的编号
   *
   * @param topOrgId
   * @param menuId
   * @return
   */
  public long getJobByMenuId(long topOrgId, long menuId) {
    // Matches jobs whose job_state is 1 or 2 in the given org that link to a process containing a
    // node bound to the menu.
    String sql = "select gp.job_id from GAP_WF_JOB_PROC gp, gap_wf_node gn,gap_wf_job j" +
        " where gp.job_id=j.job_id and (j.job_state=1 or j.job_state=2) and gp.proc_id = gn.proc_id and j.org_id = ? and gn.menu_id=?";
    List mapList = baseDAO.queryForList(sql, new Object[]{topOrgId, menuId});
    // Without an ORDER BY, the row taken as first is the one the database returns first; if
    // nothing matches, 0 is returned.
    if (mapList != null && mapList.size() > 0) {
      Map objMap = (Map) mapList.get(0);
      return Long.parseLong(objMap.get("job_id").toString());
    } else {
      return 0;
    }
  }

  /**
   * 根据菜单编号，取对应的工作流定义信息
   *
   * @param topOrgId
   * @param menuId
   * @return
   */
  public List<JobInfo> loadJobsBymenuId(long topOrgId, long menuId) {
    String sql =
        "select * from gap_wf_job j " +
            "where exists (select 1 from GAP_WF_JOB_PROC gp, gap_wf_node gn " +
            "where gp.job_id=j.job_id and  gp.proc_id = gn.proc_id " +
            " and gn.menu_id=? ) and  j.org_id=?";

    // Parameters follow placeholder order, menu id before org id, which is the reverse of the
    // method's arguments.
    return baseDAO.queryForList(sql, new Object[]{new Long(menuId), new Long(topOrgId)}, new JobInfoMapper());
  }

  /**
   * 判断是否是流程的最后一个菜单节点
   *
   * @param menuId
   * @return
   */
  public boolean isEndMenuNode(long menuId) {
    // Counts nodes of type 'E' that are the end of a transfer starting at any node bound to the
    // menu, in any process. The menu is therefore "last" when a single transfer leads from its
    // node to such a node.
    String sql =
        "select count(1) from gap_wf_node n where " +
            " exists( " +
            " select 1 from gap_wf_node a ,gap_wf_transfer b " +
            " where  a.menu_id = ? and a.proc_id=b.proc_id and a.node_id = b.start_node_id and n.proc_id = b.proc_id and n.node_id=b.end_node_id)" +
            " and n.node_type = 'E'";
    // Any non-zero count, not only exactly one, gives true.
    int m = baseDAO.getJdbcTemplate().queryForInt(sql, new Object[]{new Long(menuId)});
    if (m == 0) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * 判断是不是有模式对应节点
   *
   * @param proc_id
   * @param menu_id
   * @param node_id
   * @return
   */
  public boolean isCoupleMenuNode(long proc_id, long menu_id, long node_id) {
    String sql = "select count(1) from gap_wf_node n where n.proc_id = ? and n.node_id = ? and n.menu_id = ?";
    // Parameters are bound as process, node, menu to match the SQL, which differs from the
    // argument order proc, menu, node.
    int m = baseDAO.getJdbcTemplate().queryForInt(sql, new Object[]{new Long(proc_id), new Long(node_id), new Long(menu_id)});
    if (m == 0) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * 判断用户菜单中是否存在对应的激活工单，并返回守侯任务待处理数
   *
   * @param userId
   * @param orgId
   * @param jobId
   * @return
   */
  public List<UserMenu> findUserMenu(long userId, long orgId, long jobId) {
    StringBuffer sb = new StringBuffer();
    // task_num is the constant -1 in this query; no pending-task count is computed here. One row
    // is produced per node bound to a menu the user can reach through a role, for processes linked
    // to the job.
    sb.append("select -1 as task_num,nm.menu_id,m.name as menu_name,p.job_id ")
        .append(" from gap_menu m,gap_wf_node nm,GAP_WF_JOB_PROC p ")
        .append(" where m.id = nm.menu_id")
        .append(" and exists(select 1 from gap_role_menu rm,gap_user_role_rule ur where rm.menu_id= m.id and rm.role_id=ur.role_id and ur.user_id=").append(userId).append(")")
        .append(" and nm.proc_id= p.proc_id and p.job_id=").append(jobId);
    return baseDAO.queryForList(sb.toString(), new UserMenuMapper());
  }

  /**
   * @return the baseDAO
   */
  public BaseDAO getBaseDAO() {
    return baseDAO;
  }

  /**
   * @param baseDAO the baseDAO to set
   */
  public void setBaseDAO(BaseDAO baseDAO) {
    this.baseDAO = baseDAO;
  }
}
