/*
 * Drives the workflow run service against the business table GAP_WF_BUSINESS. It creates a process
 * instance and inserts the matching row, signals or sends back instances, and lists tasks with SQL
 * that carries a right filter. The BaseDAO and the run service are injected or looked up lazily by
 * bean name.
 */
package grp.pt.workflow.bs;

import grp.pt.util.BaseDAO;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.ComplexMapper;
import grp.pt.util.model.Session;
import grp.pt.workflow.IWorkflowRunService;
import grp.pt.workflow.IWorkflowTestService;
import grp.pt.workflow.core.WfContext;
import grp.pt.workflow.model.WfBusinessDTO;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class WorkflowTestService implements IWorkflowTestService {
	private static String TABLE_NAME = "GAP_WF_BUSINESS";
	private static final Logger log = Logger.getLogger(WorkflowTestService.class.getName());
	private BaseDAO dao;
	private IWorkflowRunService workflowService;
	public WfBusinessDTO createProcess(Session userSession,WfBusinessDTO obj) {
		List objList = new ArrayList();
		// The bill id is set from the current time in milliseconds before the instance is created,
		// so the workflow and the inserted row share it.
		obj.setBill_id(System.currentTimeMillis());
		objList.add(obj);
		//创建
		getWorkflowService().createProcessInstance(userSession, TABLE_NAME,objList, true);
		getDao().insertData(TABLE_NAME, obj);
		return obj;
	}
@SuppressWarnings("unchecked")
	public void signalProcess(Session userSession, List objList,
			int operationType, String strOpinion) {
		getWorkflowService().signalProcessInstance(userSession, objList, operationType, strOpinion);
		// For an edit (OPTYPE_EDIT) each object's listed fields are written back, keyed by bill_id
		// after the '#'.
		if(operationType==WfContext.OPTYPE_EDIT){
			for(int i=0;i<objList.size();i++){
				getDao().updateData(TABLE_NAME, "agency_id+mof_dep_id+exp_func_id+exp_eco_id+pay_bank_id+pay_money#bill_id", objList.get(i));
			}
			
		}
	}

	public void backToNode(Session userSession, List objList, int backNodeId,
			String strOpinion) {
		// Sends the objects back to node backNodeId through the run service; no table update
		// follows.
		getWorkflowService().backProcInstCrossNode(userSession, objList, backNodeId, strOpinion);
	}
 @SuppressWarnings("unchecked")
	public List getTask(Session userSession, String taskStatus) {
		// The alias "t" must match the alias passed to getTaskSqlWithRight. "where 1=1" lets the
		// returned condition be appended directly, and rows are mapped into WfBusinessDTO.
		String sql = "select t.* from " + TABLE_NAME+" t";
		//根据当前用户信息及指定的表名以及列所属表别名,匹配特定条件
		String strCondition = getWorkflowService().getTaskSqlWithRight(userSession,taskStatus,TABLE_NAME,"t");
		sql += " where 1=1 " +strCondition;
		if(log.isInfoEnabled()){
			log.info(sql);
		}
		return getDao().queryForList(sql, new ComplexMapper(WfBusinessDTO.class));
	}

	/**
	 * Resolves the bean "baseDAO" on first use when none was injected, and caches it.
	 */
	public BaseDAO getDao() {
		if(dao == null)
			dao = (BaseDAO)BeanContextFactory.getInstance().getBean("baseDAO");
		return dao;
	}

	public void setDao(BaseDAO dao) {
		this.dao = dao;
	}
	public IWorkflowRunService getWorkflowService() {
		if(workflowService == null)
			workflowService = (IWorkflowRunService)BeanContextFactory.getInstance().getBean("gap.workflowRunService");
		return workflowService;
	}

	public void setWorkflowService(IWorkflowRunService workflowService) {
		this.workflowService = workflowService;
	}

}
