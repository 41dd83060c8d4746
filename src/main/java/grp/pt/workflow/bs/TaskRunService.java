/*
 * Implements ITaskRunService over JobDAO and WorkflowDAO. In changeJobState, the configured
 * state-change bean is notified for each transfer leaving the start node of each process linked to
 * the job. The method then stores the job's new state and sets every ancestor job to state 1. The
 * other methods are DAO lookups keyed by the session's user and organisation.
 */
package grp.pt.workflow.bs;

import grp.pt.common.IDataRightService;
import grp.pt.common.IRightManageService;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.PlatformUtils;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import grp.pt.workflow.ITaskRunService;
import grp.pt.workflow.ITaskStateChangeEvent;
import grp.pt.workflow.core.WfNode;
import grp.pt.workflow.core.WfProcess;
import grp.pt.workflow.core.WfTransfer;
import grp.pt.workflow.core.WorkflowEngine;
import grp.pt.workflow.dao.JobDAO;
import grp.pt.workflow.dao.WorkflowDAO;
import grp.pt.workflow.model.JobInfo;
import grp.pt.workflow.model.UserJobMenuDTO;
import grp.pt.workflow.model.UserMenu;
import grp.pt.workflow.model.WfProcessDTO;

import java.util.Iterator;
import java.util.List;

public class TaskRunService implements ITaskRunService{
	
	private JobDAO jobDao;
	
	private WorkflowDAO workflowDao;
	
	private IDataRightService dataRightService;
	
	private IRightManageService rightManageService;

	public List<UserJobMenuDTO> getUserJobMenus(Session userSession) {
		
		long topOrgId = userSession.getTop_org();
		long userId = userSession.getUserId();
		return jobDao.findUserJobMenus(topOrgId,userId);
	}
	
	/**
	 * 改变工作项任务状态的同时，触发相应的外部事件
	 */
	@SuppressWarnings("unchecked")
	public void changeJobState(Session userSession,JobInfo jobInfo,int toState) {
		
		// Events fire only when the job names an event class; a null or empty name goes straight
		// to the state update.
		String className = jobInfo.getEventClass();
		if( className != null && !"".equals(className) ){
			
			List<WfProcessDTO> jobProcessList = workflowDao.findProcessByJobId(jobInfo.getId());
			if(jobProcessList != null){
				
				for(Iterator jobProcessIt = jobProcessList.iterator();jobProcessIt.hasNext();){
					
					WfProcessDTO processDto = (WfProcessDTO) jobProcessIt.next();
					
					// Each stored process is resolved to its runtime WfProcess through the
					// WorkflowEngine singleton, and only the transfers out of its start node are
					// visited.
					WfProcess wfProcess = WorkflowEngine.getInstance().getProcessById(processDto.getProcId());
					List nextTransfers = wfProcess.getNextTransfer(wfProcess.getStartNode());
					if(nextTransfers != null){
						for(int i=0;i<nextTransfers.size();i++){
							WfTransfer wfTransfer = (WfTransfer)nextTransfers.get(i);
							WfNode nextNode = wfTransfer.getEndNode();
							long menuId = nextNode.getNodeInfo().getMenuId();
							// The session's current menu id is overwritten with the target node's
							// menu id, narrowed to int, before each call; after the loop it keeps
							// the last value set.
							userSession.setCurrMenuId((int)menuId);
							ITaskStateChangeEvent stateChangeEvent = null;
							try {
								// The bean is fetched from BeanContextFactory by class name; a
								// lookup failure becomes a CommonException before any state is
								// written.
								Class clazz = PlatformUtils.getClassByName(className);
								if(clazz != null && clazz.isInstance(ITaskStateChangeEvent.class)){
									stateChangeEvent = (ITaskStateChangeEvent)BeanContextFactory.getInstance().getBean(clazz.getName());
								}else{
									stateChangeEvent = (ITaskStateChangeEvent)BeanContextFactory.getInstance().getBean(className);
								}
							} catch (Exception ex) {
								throw new CommonException("",ex.getMessage());
							}
							if(stateChangeEvent != null){
								// fromState is the job's state as passed in, because the update
								// below has not yet run. For example, two processes with one start
								// transfer each give two calls.
								stateChangeEvent.jobStateChanged(userSession, jobInfo, jobInfo.getState(), toState);
							}
						}
					}
				}
			}
		}
		
		JobInfo newJobInfo = jobInfo;
		// Example: job 30 sits under 20, which sits under 10 (parent 0). Job 30 ends at toState,
		// and jobs 20 and 10 end at 1.
		this.jobDao.updateJobState(userSession.getUserId(),newJobInfo.getId(),toState);
		
		// The walk stops at a parent id of 0 or less or at a missing parent. An exception during
		// the walk is caught here and does not undo the update above.
		try{
			while(newJobInfo.getParent_id() > 0) 
			{
				/*
				 * 逐级把父工作的状态改为进行中
				 */
				newJobInfo =  this.jobDao.findJobById(newJobInfo.getParent_id());
				
				if (null == newJobInfo) return;
				
				this.jobDao.updateJobState(userSession.getUserId(),newJobInfo.getId(),1);
			}
		}catch(Exception e){
			
		}
	}
	/**
	 * 判断任务列表list中的某个任务job是否为该列表中的最底层任务
	 * 如果是，使用工作流，如果不是，进行简单工作改变状态的操作
	 * @param jobList 任务列表
	 * @param jobInfo 单个任务（在任务列表中）
	 * @return 返回true则直接进行状态改变，返回false则使用工作流操作
	 */
	@SuppressWarnings("unchecked")
	private boolean isLeafJob(List jobList,JobInfo jobInfo){
		// A linear scan: the job is a leaf when no entry's parent_id equals its id, so an empty
		// list yields true.
		boolean isLeaf = true;
		JobInfo jobObj = null;
		for(Iterator jobIt=jobList.iterator();jobIt.hasNext();){
			jobObj = (JobInfo)jobIt.next();
			if(jobObj.getParent_id() == jobInfo.getId()){
				isLeaf = false;
				break;
			}
		}
		return isLeaf;
	}
	
	/**
	 * 按状态加载当前用户的工作
	 * 
	 * @param userSession 业务用户参数对象
	 * @param states 工作状态
	 * @return 用户工作列表
	 */
	public List<JobInfo> loadJobs(Session userSession,int[] states) 
	{
		long userId = userSession.getUserId();
		
		// Filtered by the session user only, not by top organisation.
		return jobDao.findUserJobs(userId,states);
	}
	
	/**
	 * 根据工作任务的ID获取该任务的流程及对应的结点菜单
	 * @param jobId
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public List<UserMenu> loadUserMenuByJobId(Session userSession,long jobId){
		
		return workflowDao.findUserMenu(userSession.getUserId(), userSession.getTop_org(), jobId);
	}
	
	public void setJobDao(JobDAO jobDao) {
		this.jobDao = jobDao;
	}
	
	public void setWorkflowDao(WorkflowDAO workflowDao) {
		this.workflowDao = workflowDao;
	}
	
	public void setDataRightService(IDataRightService dataRightService) {
		this.dataRightService = dataRightService;
	}
	
	public void setRightManageService(IRightManageService rightManageService) {
		this.rightManageService = rightManageService;
	}
}
