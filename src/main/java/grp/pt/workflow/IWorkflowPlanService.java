/*
 * Design-time workflow setup. It saves, deletes and lists WfEventDTO events and WfProcessDTO
 * processes, which can be filtered by organisation, job or table name. It also loads a process's
 * nodes and the Menu entries tied to nodes.
 */
package grp.pt.workflow;

import grp.pt.common.model.Menu;
import grp.pt.util.model.Session;
import grp.pt.workflow.model.WfEventDTO;
import grp.pt.workflow.model.WfNodeDTO;
import grp.pt.workflow.model.WfProcessDTO;

import java.util.List;

public interface IWorkflowPlanService {

	public WfEventDTO saveWfEvent(Session userSession,WfEventDTO wfEvent);

	public void deleteWfEvent(Session userSession,WfEventDTO wfEvent);

	public List<WfEventDTO> getWfEvents(Session userSession);

	public WfProcessDTO saveProcess(Session userSession,WfProcessDTO process);

	public void deleteProcess(Session usersession,long procId);
	
	public List<WfProcessDTO> getAllProcess(Session usersession);

	public List<WfProcessDTO> getOrgProcess(Session usersession,long org_id);
	
	public List<WfProcessDTO> getJobProcess(Session usersession,long jobId);
	
	public WfProcessDTO getWfProcess(Session usersession,long procId);

	/**
	 * Takes only a process id, with no Session.
	 */
	public List<WfNodeDTO> loadCommonWfNodeByProcId(long procId);
	
	/**
	 * 根据表名，找到对应的流程，并对流程进行验证，已保证流程的完成
	 */
	public List<WfProcessDTO> loadWfProcessByTableName(Session userSession,String tableName);

	/**
	 * 加载工作流起始节点菜单信息
	 * 
	 * @param userSession
	 * @param procId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<Menu> loadWfStartMenu(Session userSession,long procId);
	
	/**
	 * Takes no Session; the organisation scope comes from the explicit top_org_id, and the nodes
	 * come from the id array.
	 */
	public List<Menu> getMenuByNodes(long[] nodeIds,long top_org_id);
}
