package grp.pt.workflow.dao;

import grp.pt.util.BaseDAO;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.model.Session;
import grp.pt.workflow.dao.mapper.UserMenuMapper;
import grp.pt.workflow.dao.mapper.UserTaskInfoMapper;
import grp.pt.workflow.dao.mapper.WfNodeMapper;
import grp.pt.workflow.model.UserMenu;
import grp.pt.workflow.model.UserTaskInfo;
import grp.pt.workflow.model.WfNodeDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Read-side queries for a user's workflow to-do and done items, grouped by the menu each task node
 * is bound to.
 */
public class WorkflowItemDAO {
	private static final Log logger = LogFactory.getLog(WorkflowItemDAO.class);
	
	private BaseDAO dao;
	
	/**
	 * Counts pending tasks (state 2 or 3) per menu for the user within topOrgId, ordered by menu
	 * code. dataRightSql is appended verbatim to both union branches, so it must be a predicate
	 * that reads the t and n aliases.
	 */
	public List<UserMenu> findUserTaskMenus(long topOrgId, long userId, String dataRightSql){
		StringBuffer sql = new StringBuffer();
		String strRuleRcidTable = "GAP_SYS_RULE_RCID_"+topOrgId;
		boolean isRuleRcidTable = false;
		
		// count(distinct task_id) is needed because the two union all branches can return the same
		// task. Without the rule table both branches are identical, and a plain count would double
		// every number.
		sql.append("select b.* from gap_menu a,( select count(distinct(mm.task_id)) as task_num, mm.menu_id,0 as job_id")
		   .append(" from (")
		   .append(" select t.task_id, n.menu_id from gap_wf_task t, gap_wf_node n")
		   .append(" where t.proc_id = n.proc_id and t.node_id = n.node_id")
		   .append(" and n.node_type='T' and t.task_state in (2,3)")
		   .append(" and exists" +
		   		"(select 1 from gap_user_role_rule r,gap_role_menu rm where r.role_id= rm.role_id and n.menu_id=rm.menu_id and r.user_id=?)")
		   .append(" and exists(select 1 from gap_wf_process p where t.proc_id=p.proc_id and p.org_id=?)");		
		// First branch covers menus the user reaches only through rule_id 0 roles. Any nonzero
		// rule the user holds for the same menu excludes the menu here.
		if(isTableExist(strRuleRcidTable)){
			isRuleRcidTable = true;
			sql.append(" and ( exists(select 1 from gap_role_menu rm,gap_user_role_rule r ") 
			   .append(" where r.role_id= rm.role_id and n.menu_id=rm.menu_id and r.user_id=")
			   .append(userId)
			   .append(" and r.rule_id=0")
			   .append(" and not exists(select 1 from gap_user_role_rule urr, gap_role_menu grm ")
			   .append(" where urr.role_id = grm.role_id and urr.rule_id <>0 and urr.user_id = ? and grm.menu_id = n.menu_id )))");
		}else{
			// Without the per-org table no rule filtering is added, and only role access limits
			// the tasks.
			logger.info(strRuleRcidTable+"表不存在，查询待办事项已取消数据权限过滤");
		}
		sql.append(dataRightSql);
		sql.append("union all");
		sql.append(" select t.task_id, n.menu_id from gap_wf_task t, gap_wf_node n")
		   .append(" where t.proc_id = n.proc_id and t.node_id = n.node_id")
		   .append(" and n.node_type='T' and t.task_state in (2,3)")
		   .append(" and exists" +
		   		"(select 1 from gap_user_role_rule r,gap_role_menu rm where r.role_id= rm.role_id and n.menu_id=rm.menu_id and r.user_id=?)")
		   .append(" and exists(select 1 from gap_wf_process p where t.proc_id=p.proc_id and p.org_id=?)");
		
		// Second branch covers tasks with rcid above 0 whose rcid maps, through the per-org table,
		// to a nonzero rule the user holds.
		if(isTableExist(strRuleRcidTable)){
			isRuleRcidTable = true;
			sql.append(" and (t.rcid>0 and exists(select 1 from gap_role_menu rm,gap_user_role_rule r,")
			   .append(strRuleRcidTable).append(" rc")
			   .append(" where r.role_id= rm.role_id and n.menu_id=rm.menu_id and r.user_id=").append(userId)
			   .append(" and (r.rule_id <>0 and r.rule_id = rc.rule_id and t.rcid = rc.rcid )))");			   
		}else{
			logger.info(strRuleRcidTable+"表不存在，查询待办事项已取消数据权限过滤");
		}
		sql.append(dataRightSql);
		sql.append(") mm");
		sql.append(" group by mm.menu_id ) b where a.id=b.menu_id order by a.code ");
		if(logger.isDebugEnabled()){
			logger.debug("待办事项："+sql.toString());
		}
		// Bind values follow the ? order in the text. Each branch binds user then org, and the
		// extra ? for urr.user_id exists only when the rule table was found, which gives five
		// values instead of four.
		if(isRuleRcidTable){
			return getDao().queryForList(sql.toString(), 
				new Object[]{userId, topOrgId, userId, userId, topOrgId},new UserMenuMapper());
		}else{
			return getDao().queryForList(sql.toString(), 
					new Object[]{userId, topOrgId, userId, topOrgId},new UserMenuMapper());
		}
	}
	/**
	 * 特例流程节点
	 * @param userId
	 * @return
	 */
	public List<WfNodeDTO> findSpecialNodes(long userId){
		StringBuffer sql = new StringBuffer();
		sql.append("select * from gap_wf_node n ")
		   .append(" where  exists(select 1 from gap_user_role_rule r,gap_role_menu rm where r.role_id= rm.role_id and n.menu_id=rm.menu_id and r.user_id=?)")
		   .append(" and n.node_type='T' and n.is_special=1");
		return getDao().queryForList(sql.toString(), new Object[]{userId}, new WfNodeMapper());
	}
	
	/**
	 * 根据菜单id获取对应业务节点
	 * @param menuId
	 */
	public WfNodeDTO getNodeByMenu(long userId, long menuId){
		StringBuffer sql = new StringBuffer();
		sql.append("select * from gap_wf_node n ")
		   .append(" where  exists(select 1 from gap_user_role_rule r,gap_role_menu rm where r.role_id= rm.role_id and n.menu_id=rm.menu_id and r.user_id=?)")
		   .append(" and n.node_type='T' and n.menu_id=?");
		List<WfNodeDTO> nodeList = getDao().queryForList(sql.toString(), new Object[]{userId, menuId}, new WfNodeMapper());
		// When several type T nodes share one menu, the first row returned wins, and the query
		// sets no order.
		if(nodeList!=null && nodeList.size()>0){
			return nodeList.get(0);
		}else{
			return null;
		}
	}
	
	/**
	 * 已处理事项
	 * @param userSession
	 * @param menuId
	 * @return
	 */
	public List<UserTaskInfo> findDoneWorkItems(Session userSession, long menuId, String dataRightSql){
		long topOrgId = userSession.getTop_org();
		List<UserTaskInfo> menuItems = new ArrayList<UserTaskInfo>();
		StringBuffer sb = new StringBuffer();
		// Joins on pre_node_id, so the rows are tasks that already left this menu's node. The
		// aliases swap, so node_id is the handled node and next_node_id is where the task now
		// sits.
		sb.append("select t.task_id,t.proc_id,t.pre_node_id as node_id,t.node_id as next_node_id,t.org_id,t.bill_no,t.start_date,t.task_state,n.menu_id")
		.append(" from gap_wf_task t,gap_wf_node n")
		.append(" where t.proc_id=n.proc_id and t.pre_node_id=n.node_id and t.task_state in(2,3)")
		.append(" and exists(select 1 from gap_wf_process p where n.proc_id=p.proc_id and p.org_id=?)")
		.append(" and n.menu_id=?");
		sb.append(dataRightSql);
		menuItems = getDao().queryForList(sb.toString(), new Object[]{topOrgId, menuId}, new UserTaskInfoMapper());
		if(isEndMenuNode(menuId)){
			long userId = userSession.getUserId();
			//下一节点为结束节点时，再查询本人在历史任务日志中已处理的记录
			sb = new StringBuffer();
			// History rows carry an empty bill_no, so combineMenuItems keeps every one of them.
			sb.append("select t.task_id,t.proc_id,t.node_id,t.next_node_id,p.org_id,'' as bill_no,t.start_date,t.task_state,n.menu_id")
			.append(" from gap_wf_process p,gap_wf_tasklog_his t,gap_wf_node n")
			.append(" where p.proc_id=t.proc_id and t.proc_id=n.proc_id and t.node_id=n.node_id and t.task_state=2")
			.append(" and p.org_id=?")
			.append(" and n.menu_id=?")
			.append(" and t.task_user=?");
			menuItems.addAll(getDao().queryForList(sb.toString(), new Object[]{topOrgId, menuId, userId}, new UserTaskInfoMapper()));
		}
		
		return combineMenuItems(menuItems);
	}
	
	/**
	 * 未处理事项
	 * @param userSession
	 * @param menuId
	 * @return
	 */
	public List<UserTaskInfo> findUndoWorkItems(Session userSession, long menuId, String dataRightSql){
		long topOrgId = userSession.getTop_org();
		List<UserTaskInfo> menuItems = new ArrayList<UserTaskInfo>();
		StringBuffer sb = new StringBuffer();
		sb.append("select t.task_id,t.proc_id,t.node_id,0 as next_node_id,t.org_id,t.bill_no,t.start_date,t.task_state,n.menu_id")
		.append(" from gap_wf_task t,gap_wf_node n")
		.append(" where t.proc_id=n.proc_id and t.node_id=n.node_id and t.task_state in (2,3)")
		.append(" and exists(select 1 from gap_wf_process p where n.proc_id=p.proc_id and p.org_id=?)")
		.append(" and n.menu_id=?").append(dataRightSql);
		
		menuItems = getDao().queryForList(sb.toString(), new Object[]{topOrgId, menuId}, new UserTaskInfoMapper());
		
		return combineMenuItems(menuItems);
	}
	
	/**
	 * 同一业务笔同一主编号有多个待办事项要合并显示
	 * @param menuItems
	 * @return
	 */
	private List<UserTaskInfo> combineMenuItems(List<UserTaskInfo> menuItems){
		List<UserTaskInfo> resultList = new ArrayList<UserTaskInfo>();
		String billIds = "";
		if(menuItems!=null){
			UserTaskInfo userTask;
			Iterator itemIt = menuItems.iterator();
			while(itemIt.hasNext()){
				userTask = (UserTaskInfo) itemIt.next();
				if(userTask.getBillNo()!=null && !"".equals(userTask.getBillNo())){
					if(billIds.indexOf("["+ userTask.getBillNo().trim() +"]")<0){
						billIds += "["+ userTask.getBillNo().trim() +"]";
						resultList.add(userTask);
					}					
				}else { 					
					resultList.add(userTask);					
				}
			}
		}
		return resultList;
	}
	
	/**
	 * Counts distinct batch, process and node combinations that hold an unread assignment for the
	 * user. Returns 0 when no row comes back.
	 */
	public int findUserNewItems(long userId){
		int  itemCount = 0;
		
		StringBuffer sql = new StringBuffer();
		sql.append("select count(batch_id) item_num from ");
		sql.append("(select distinct b.batch_id,b.proc_id,b.node_id from  gap_wf_task t,gap_wf_task_batch b,gap_wf_task_user u")
		   .append(" where t.task_id=b.task_id and t.proc_id=b.proc_id and t.node_id = b.node_id")
		   .append(" and t.nodetask_id = u.nodetask_id and u.user_id="+userId+" and u.is_read=0")
		   .append(") tt ");
		Map result = getDao().queryForOne(sql.toString());
		if(result!=null){
			itemCount = Integer.valueOf(result.get("item_num").toString()).intValue();
		}
		
		return itemCount;
	}
	
	/**
	 * Marks every assignment of the user as read, whatever the task or batch.
	 */
	public void updateUserNewItems(long userId){
		String sql = "update gap_wf_task_user set is_read=1 where user_id=?";
		getDao().execute(sql, new Object[]{userId});
	}
	
	/**
	 * 根据菜单判断其业务节点的下一节点是否为结束节点
	 * @param menuId
	 * @return
	 */
	private boolean isEndMenuNode(long menuId){
		String sql = "select count(1) from gap_wf_node n where " +
				" exists(" +
				"  select 1 from gap_wf_node a ,gap_wf_transfer b " +
				" where  a.menu_id = ? and a.proc_id=b.proc_id and a.node_id = b.start_node_id and n.proc_id = b.proc_id and n.node_id=b.end_node_id) " +
				"and n.node_type = 'E'" ;
		
		int m = getDao().getJdbcTemplate().queryForInt(sql, new Object[]{new Long(menuId)});
	    if (m == 0)
	    	return false;
	    else 
	    	return true;
	}
	
	private boolean isTableExist(String tableName){
		return getDao().isTableExist(tableName);
	}

	/**
	 * Looked up once from the bean context unless setDao supplied one earlier.
	 */
	public BaseDAO getDao() {
		if(dao==null){
			dao = (BaseDAO)BeanContextFactory.getInstance().getBean("baseDAO");
		}
		return dao;
	}

	public void setDao(BaseDAO dao) {
		this.dao = dao;
	}
	
}
