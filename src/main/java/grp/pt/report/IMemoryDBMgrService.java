/*
 * Contract for reading synchronisable objects and their DDL definitions, and for reporting the
 * current database user name, as implemented by a DAO-backed service.
 */
package grp.pt.report;

import grp.pt.report.model.SyncObject;
import grp.pt.report.model.SyncObjectDDLInfo;

import java.util.List;

public interface IMemoryDBMgrService {
	
	/**
	 * 查询同步对象的定义信息
	 * 
	 * @param syncObject
	 * @return
	 */
	public List<SyncObjectDDLInfo> queryObjectDDLInfo(List<SyncObject> syncObject);
	
	/**
	 * 查询同步对象列表
	 * 
	 * @return
	 */
	public List<SyncObject> querySyncObjects();
	
	
	
	/**
	 * 查询当前用户
	 * 
	 * @return
	 */
	public String queryUserName();
	
}
