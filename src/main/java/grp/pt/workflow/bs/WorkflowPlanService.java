/*
 * Maintains workflow events, processes, nodes and start menus. Events and process writes go to the
 * WorkflowPersistent singleton, and process, node and menu queries go to WorkflowDAO. The time
 * service supplies creation timestamps. Both dependencies come only from setters and have no lazy
 * lookup, so workflowDao and timeService must be set before the methods that use them run.
 */
package grp.pt.workflow.bs;

import grp.pt.common.ITimeService;
import grp.pt.common.model.Menu;
import grp.pt.util.StringUtils;
import grp.pt.util.WhereObject;
import grp.pt.util.model.Session;
import grp.pt.workflow.IWorkflowPlanService;
import grp.pt.workflow.dao.WorkflowDAO;
import grp.pt.workflow.dao.WorkflowPersistent;
import grp.pt.workflow.model.WfEventDTO;
import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfProcessDTO;

import java.util.ArrayList;
import java.util.List;

public class WorkflowPlanService  implements IWorkflowPlanService {
	private ITimeService timeService;
	private WorkflowDAO workflowDao;
	@Override
	public WfEventDTO saveWfEvent(Session userSession,WfEventDTO wfEvent){
		// An eventId above zero counts as an existing event: it is deleted and created again with
		// the same id. Otherwise a new id comes from getWorkflowPlanId first. Example: eventId 0
		// gets a fresh id, while eventId 42 is replaced in place as 42.
		if(wfEvent.getEventId()>0){
			WorkflowPersistent.getInstance().deleteEvent(wfEvent);
			WorkflowPersistent.getInstance().createEvent(wfEvent);
		}else{
			wfEvent.setEventId(getWorkflowDao().getWorkflowPlanId());
			WorkflowPersistent.getInstance().createEvent(wfEvent);
		}
		
		return wfEvent;
	}
	@Override
	public void deleteWfEvent(Session userSession,WfEventDTO wfEvent){
		WorkflowPersistent.getInstance().deleteEvent(wfEvent);
	}
	@Override
	public List<WfEventDTO> getWfEvents(Session userSession){
		return WorkflowPersistent.getInstance().getAllEventList();
	}
	@Override
	public WfProcessDTO saveProcess(Session userSession,WfProcessDTO wfProcess){
		// Org, creation time and creator are always overwritten from the session and the time
		// service, so any values the caller set for them are discarded.
		wfProcess.setOrgId(userSession.getTop_org());
		wfProcess.setCreate_date(getTimeService().getCurrentDatetime());
		wfProcess.setCreate_user(userSession.getUserId());
		WorkflowPersistent.getInstance().saveWfProcess(wfProcess);
		return wfProcess;
	}
	@Override
	public void deleteProcess(Session userSession,long procId){
		WorkflowPersistent.getInstance().deleteProcess(procId);
	}
	@Override
	public WfProcessDTO getWfProcess(Session userSession,long procId){
		return WorkflowPersistent.getInstance().getProcessById(procId);
	}
	@Override
	public List<WfProcessDTO> getAllProcess(Session userSession){
		// Queries the session's top org; getOrgProcess runs the same query for an org id the
		// caller supplies.
		long topOrgId = userSession.getTop_org();
		return getWorkflowDao().findAllProcess(topOrgId);
	}
	@Override
	public List<WfProcessDTO> getOrgProcess(Session userSession,long topOrgId){
		return getWorkflowDao().findAllProcess(topOrgId);
	}
	@Override
	public List<Menu> getMenuByNodes(long[] nodeids,long proc_id){
		// A null or empty node array returns null rather than an empty list, so callers must check
		// for null.
		if(nodeids==null||nodeids.length==0){return null;}
		return getWorkflowDao().loadMenuByNodeIds(nodeids,proc_id);
	}
	@Override
	public List<WfProcessDTO> getJobProcess(Session userSession,long jobId){
		return getWorkflowDao().findProcessByJobId(jobId);
	}
	@Override
	public List<WfNodeDTO> loadCommonWfNodeByProcId(long procId){
		// A negative procId returns an empty list without a query. The extra SQL drops nodes whose
		// node_type is 'S' or 'E', and only nodes of this process are kept.
		if(procId<0){return new ArrayList<WfNodeDTO>();}
		
		WhereObject where=new WhereObject();
		where.and("PROC_ID", "=", procId);
		where.setSpecialSql("  and node_type not in ( 'S','E') ");
		return workflowDao.loadWfNodeInfos(where);
	}
	@Override
	public List<WfProcessDTO> loadWfProcessByTableName(Session session,String tableName){
		// An empty table name gives an empty list. Otherwise the name is upper-cased before
		// matching, and only processes of the session's top org with IS_HISTORY 0 are returned.
		if(StringUtils.isEmpty(tableName)){return new ArrayList<WfProcessDTO>();}
		WhereObject where=new WhereObject();
		where.and("org_id", "=", session.getTop_org());
		where.and("TABLE_NAME", "=", tableName.toUpperCase());
		where.and("IS_HISTORY", "=", 0);
		return workflowDao.findProcess(where);
	}
	@Override
	public List<Menu> loadWfStartMenu(Session session,long jobId){
		// The start menus depend on both the job id and the current session's user id.
		return workflowDao.loadWfStartMenu(jobId,session.getUserId());
	}
	
	public ITimeService getTimeService() {
		return timeService;
	}

	public void setTimeService(ITimeService timeService) {
		this.timeService = timeService;
	}
	public WorkflowDAO getWorkflowDao() {
		return workflowDao;
	}
	public void setWorkflowDao(WorkflowDAO workflowDao) {
		this.workflowDao = workflowDao;
	}
}
