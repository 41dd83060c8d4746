/*
 * Keeps the task-user rows of a task in step with a workflow operation. call() reads the operation
 * type, takes task_id from each detail when a main voucher routes its details through the
 * workflow, and from the object itself otherwise. It then inserts only, deletes only, or deletes
 * and re-inserts. createTaskUser fills the rows with one INSERT ... SELECT that picks candidates
 * from the roles granted the task's node menu.
 */
package grp.pt.workflow.core;

import grp.pt.util.BaseDAO;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.BeanPropertyUtils;
import grp.pt.util.model.Session;
import grp.pt.workflow.IMainVoucher;
import grp.pt.workflow.thread.MethodRequest;

import java.util.List;

public class TaskMethodRequest implements MethodRequest {
	private WfContext wfContext;
	private BaseDAO baseDAO;
	public TaskMethodRequest(WfContext wfContext) {
		this.wfContext = wfContext;
	}

	public void call() {
		int op_type = wfContext.getOperationType();

		// Edits leave the task users unchanged.
		if (op_type == WfContext.OPTYPE_EDIT)
			return;

		Object obj = wfContext.getObj();

		long taskId = 0;

		if (obj instanceof IMainVoucher
				&& ((IMainVoucher) obj).isDetailVoucherGoWorkFlow()) {
			// 处理主从表记录集
			IMainVoucher wfVoucher = ((IMainVoucher) obj);
			List<?> objDetails = wfVoucher.getDetail();

			if (objDetails != null) {
				for (int i=0;i<objDetails.size();i++){
					taskId = BeanPropertyUtils.getObjectLongValue(objDetails.get(i),
							"task_id");
				

					if (op_type == WfContext.OPTYPE_INPUT) {
						createTaskUser(wfContext.getUserSession(), taskId);
					} else if (op_type == WfContext.OPTYPE_HUNG
							|| op_type == WfContext.OPTYPE_WASTE
							|| op_type == WfContext.OPTYPE_DELETE) {
						// 挂起、作废、删除时只清除任务用户
						removeTaskUser(taskId);
					} else {
						// Other operations, such as next or back, delete first so the re-insert
						// does not duplicate the task's rows.
						removeTaskUser(taskId);
						createTaskUser(wfContext.getUserSession(), taskId);
					}
				}
			}

		} else {
			// 处理主表记录集的
			taskId = BeanPropertyUtils.getObjectLongValue(obj,
					"task_id");

			// 10 is the value of OPTYPE_DELETE, so this branch treats the same operations as the
			// detail branch.
			if (op_type == WfContext.OPTYPE_INPUT) {
				createTaskUser(wfContext.getUserSession(), taskId);
			} else if (op_type == WfContext.OPTYPE_HUNG
					|| op_type == WfContext.OPTYPE_WASTE
					|| op_type == 10) {
				// 挂起、作废、删除时只清除任务用户
				removeTaskUser(taskId);
			} else {
				removeTaskUser(taskId);
				createTaskUser(wfContext.getUserSession(), taskId);
			}
		}

	}

	public void removeTaskUser(long taskId) {
		String sql = "delete from GAP_WF_TASK_USER where task_id = ?";
		getBaseDAO().execute(sql, new Object[] { Long.valueOf(taskId)});
	}

	/**
	 * Inserts one unread row (is_read 0) for each distinct node task and user. Only tasks with
	 * task_state 2 or 3, the TASK_STATE_NEXT and TASK_STATE_BACK values, and an org_id equal to
	 * the session's top org qualify. A user qualifies through a role that is granted the node's
	 * menu.
	 */
	public void createTaskUser(Session userSession, long taskId) {
		StringBuffer sql = new StringBuffer();
		sql
				.append("insert into GAP_WF_TASK_USER")
				.append(
						"(nodetask_id,user_id,is_read,task_id)")
				.append(
						" select distinct t.nodetask_id,rr.user_id,0,t.task_id ")
				.append(
						" from gap_wf_task t,gap_wf_node n,gap_user_role_rule rr,gap_role_menu rm")
				.append(
						" where t.proc_id=n.proc_id and t.node_id=n.node_id and rr.role_id=rm.role_id")
				.append(" and n.menu_id=rm.menu_id").append(
						" and t.task_id= ?").append(" and t.org_id = ?").append(
						" and t.task_state in (2,3)");
		// 按用户所属机构类型过滤
		sql.append(" and ((");
		// Users of org type 0 pass with no org check. Types 2, 3, 4, 6 and 7 must be linked to the
		// org in the task's agency_id, mof_dep_id, pay_bank_id, clear_bank_id or income_bank_id
		// respectively, or that task column must be 0.
		sql.append(" exists"
				+ "(select 1 from gap_user u where rr.user_id=u.id and "
				+ " u.org_type_id=0))");
		sql.append(" or (exists"
				+ "(select 1 from gap_user u,gap_sys_user_org uo where rr.user_id=u.id and "
				+ "u.id=uo.user_id and "
				+ " u.org_type_id=2 and (t.agency_id=uo.org_id or t.agency_id=0)))");
		sql.append(" or (exists"
				+ "(select 1 from gap_user u,gap_sys_user_org uo where rr.user_id=u.id and "
				+ "u.id=uo.user_id and "
				+ " u.org_type_id=3 and (t.mof_dep_id=uo.org_id or t.mof_dep_id=0)))");
		sql.append(" or (exists"
				+ "(select 1 from gap_user u,gap_sys_user_org uo where rr.user_id=u.id and "
				+ "u.id=uo.user_id and "
				+ " u.org_type_id=4 and (t.pay_bank_id=uo.org_id or t.pay_bank_id=0)))");
		sql.append(" or (exists"
				+ "(select 1 from gap_user u,gap_sys_user_org uo where rr.user_id=u.id and "
				+ "u.id=uo.user_id and "
				+ " u.org_type_id=6 and (t.clear_bank_id=uo.org_id or t.clear_bank_id=0)))");
		sql.append(" or (exists"
				+ "(select 1 from gap_user u,gap_sys_user_org uo where rr.user_id=u.id and "
				+ "u.id=uo.user_id and "
				+ " u.org_type_id=7 and (t.income_bank_id=uo.org_id or t.income_bank_id=0))))");
		// There is one rule table per top org, so top org 12 reads GAP_SYS_RULE_RCID_12; when the
		// table is absent the rcid filter is left out entirely.
		String strRuleRcidTable = "GAP_SYS_RULE_RCID_"+userSession.getTop_org();
		//判断该表是否存在
		if (getBaseDAO().isTableExist(strRuleRcidTable)){
			// A role rule with rule_id above 0 passes only when the rule table maps it to the
			// task's positive rcid.
			sql
			.append(" and (((exists( select 1 from "+strRuleRcidTable+" r where r.rcid=t.rcid")
			.append(" and rr.rule_id >0 and r.rule_id=rr.rule_id) and t.rcid>0))");
			// A rule_id of 0 passes only if the user has no rule-bound role for the same menu, so
			// a specific rule overrides the unrestricted grant.
			sql
			.append(" or (exists (select 1 from gap_role_menu rmu where rmu.role_id = rr.role_id")
			.append(" and rr.rule_id = 0 and rmu.menu_id = n.menu_id and not exists")
			.append(" (select 1 from gap_user_role_rule urr, gap_role_menu grm where urr.role_id = grm.role_id")
			.append(" and urr.rule_id <> 0 and urr.user_id = rr.user_id and grm.menu_id = rmu.menu_id))))");
		}

		// Values bind in placeholder order: the task id first, then the top org.
		getBaseDAO().execute(sql.toString(),
				new Object[]{ Long.valueOf(taskId),
						Long.valueOf(userSession.getTop_org())});
	}
	
	public BaseDAO getBaseDAO(){
		if (baseDAO ==null)
			baseDAO =(BaseDAO)BeanContextFactory.getInstance().getBean("baseDAO");
		
		return baseDAO;
	}
	
}
