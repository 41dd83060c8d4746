/*
 * Builds DDL for a list of synchronisable objects by splitting them into tables and views and
 * asking the DAO for each kind; object listing and user-name queries go straight to the injected
 * DAO. Table definitions come first, with their index DDL filled in, then view definitions are
 * appended to the same list.
 */
package grp.pt.report.bs;

import grp.pt.report.IMemoryDBMgrService;
import grp.pt.report.dao.MemoryDBMgrDAO;
import grp.pt.report.model.SyncObject;
import grp.pt.report.model.SyncObjectDDLInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用于实现IMemoryDBMgrService接口内所定义方法的具体服务实现
 * 
 *
 */
public class MemoryDBMgrService implements IMemoryDBMgrService {

	/**
	 * DAO层对象，用于将DAO对象注入并持有
	 */
	private MemoryDBMgrDAO meomroyDBMgrDao;


	public List<SyncObjectDDLInfo> queryObjectDDLInfo(
			List<SyncObject> syncObject) {
		
		// Null input returns null, while an empty list yields an empty list because neither DAO
		// branch runs.
		if(syncObject == null)
			return null;
		
		List<SyncObjectDDLInfo> tableDDLList = new ArrayList<SyncObjectDDLInfo>();
		
		List<SyncObject> tableList = new ArrayList<SyncObject>();
		List<SyncObject> viewList = new ArrayList<SyncObject>();
		for(int i = 0;i < syncObject.size();i++) {
			SyncObject so = syncObject.get(i);
			// Only an exact, case-sensitive "TABLE" counts as a table; every other type, including
			// "table", is treated as a view.
			if(so.getType().equals("TABLE")) {
				tableList.add(so);
			} else {
				viewList.add(so);
			}
		}
		
		if(tableList.size() > 0) {
			
			try {
				tableDDLList = meomroyDBMgrDao.queryForTableByDDL(tableList);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
			
			//获取索引建立的sql
			meomroyDBMgrDao.fillIndexesDDL(tableDDLList);
			
		}
		
		if(viewList.size() > 0) {
			//获取视图建立的sql
			List<SyncObjectDDLInfo> viewDDLList = meomroyDBMgrDao.queryForViewByDDL(viewList);
			tableDDLList.addAll(viewDDLList);
		}
		
		return tableDDLList;
	}


	public List<SyncObject> querySyncObjects() {
		
		return meomroyDBMgrDao.querySyncObjects();
	}


	public String queryUserName() {
		Map map = meomroyDBMgrDao.queryForOne("select user from dual");
		return (String)map.get("user");
	}

	public MemoryDBMgrDAO getMeomroyDBMgrDao() {
		return meomroyDBMgrDao;
	}


	public void setMeomroyDBMgrDao(MemoryDBMgrDAO meomroyDBMgrDao) {
		this.meomroyDBMgrDao = meomroyDBMgrDao;
	}

	
	
}
