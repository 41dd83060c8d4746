/*
 * Runtime job operations, implemented by TaskRunService: menus for the session user, job state
 * changes and the node menus of a job's processes.
 */
package grp.pt.workflow;

import grp.pt.util.model.Session;
import grp.pt.workflow.model.JobInfo;
import grp.pt.workflow.model.UserJobMenuDTO;
import grp.pt.workflow.model.UserMenu;

import java.util.List;

public interface ITaskRunService {

	public List<UserJobMenuDTO> getUserJobMenus(Session userSession);
	
	/**
	 * 每一个工作都有一个状态变迁事件处理：<br>
	 * 具体事件都要实现ITaskStateChangeEvent接口，处理不同事件<br>
	 * 所有事件的METHOD = 全路径名称 + "." +jobStateChanged <br>
	 * 例如：grp.pt.workflow.ITaskStateChangeEvent.jobStateChanged<br> 
	 * 每个方法有四个固定参数：(Session userSession,JobInfo jobInfo,long fromState,long toState)
	 */
	public void changeJobState(Session userSession,JobInfo jobInfo,int toState);
	
	/**
	 * Only this lookup and getUserJobMenus take their user and organisation scope from the
	 * session.
	 */
	public List<UserMenu> loadUserMenuByJobId(Session userSession,long jobId);
}
