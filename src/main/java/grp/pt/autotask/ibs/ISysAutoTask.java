/*
 * Declares the task operations callers program against: listing tasks and monitor entries, lookups
 * by id or sys id, saving, deleting, running a task by id and recording runs. Task ids appear as
 * long, int or String depending on the method.
 */
package grp.pt.autotask.ibs;

import grp.pt.autotask.model.AutoTaskVO;

import java.sql.SQLException;
import java.util.List;

public interface ISysAutoTask {
	/**
	 * Every List here is raw, so callers must cast its elements to whatever the implementation
	 * stores.
	 */
	public List getAllAutoTaskMonitor() throws Exception;
	
	public List findAllTasks()throws SQLException;
	
	public List findAllTasksBySysId(String sysId) throws SQLException;
	
	public AutoTaskVO getTaskByAutoTaskId(int autotaskId)throws SQLException;
	
	public void saveTask(AutoTaskVO task) throws Exception;
	
	public void deleteTask(long id) throws Exception;
	
	public AutoTaskVO getTaskById(long id) throws Exception;

	public void excuteTask(long id, int i) throws Exception;

	public int excuteTaskByHand(long id) throws Exception;
	
	public void wasExed(long autotaskId, boolean isslog) throws Exception;
	
	public void toBeExe(long autotaskId) throws Exception;

	public List findAllEnableJob() throws Exception;
	
	public void loadAllJob() throws Exception;

	public List getSysAutoTaskBySysId(String sysId);

	public List getSysAutoTaskByautotaskId(String autotaskId);
	
	public boolean isAutoTaskCodeExist(String autotaskCode)throws SQLException;
}
