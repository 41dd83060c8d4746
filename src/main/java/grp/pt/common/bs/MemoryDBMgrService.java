/*
 * Gathers DDL for database objects picked for syncing and lists the candidate objects, using
 * MemoryDBMgrDAO, which must be injected through the setter. Objects are split into tables and
 * everything else, and each group is queried separately.
 */
package grp.pt.common.bs;

import grp.pt.common.IMemoryDBMgrService;
import grp.pt.common.dao.MemoryDBMgrDAO;
import grp.pt.common.model.SyncObject;
import grp.pt.common.model.SyncObjectDDLInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 对象操作及配置
 */
public class MemoryDBMgrService implements IMemoryDBMgrService {
	
	private MemoryDBMgrDAO meomroyDBMgrDao ;
	
   /**
    * Returns null for null input and an empty list for an empty one. Table entries come first, and
    * view entries are appended after them.
    */
   public List<SyncObjectDDLInfo> queryObjectDDLInfo(List<SyncObject> syncObject){
		
		if(syncObject==null)return null;
		List<SyncObjectDDLInfo> tableDDLList = new ArrayList<SyncObjectDDLInfo>();
		
		List<SyncObject> tableList = new ArrayList<SyncObject>();
		List<SyncObject> viewList = new ArrayList<SyncObject>();
		for(int i=0;i<syncObject.size();i++){
			SyncObject so = syncObject.get(i);
			// Only an exact, case-sensitive "TABLE" counts as a table; any other type is queried
			// as a view.
			if(so.getType().equals("TABLE")){
				tableList.add(so);
			}else{
				viewList.add(so);
			}
		}
		if(tableList.size()>0){
			try {
				tableDDLList = meomroyDBMgrDao.queryForTableByDDL(tableList);
			} catch (SQLException e) {
				// The checked SQLException is wrapped as unchecked, so a failure in the table
				// query aborts the whole call.
				throw new RuntimeException(e);
			}
			// Adds index DDL to the table entries returned just above.
			meomroyDBMgrDao.fillIndexesDDL(tableDDLList);
		}
		if(viewList.size()>0){
			List<SyncObjectDDLInfo> viewDDLList = meomroyDBMgrDao.queryForViewByDDL(viewList);
			tableDDLList.addAll(viewDDLList);
		}
		return tableDDLList;
	}
   
    public List<SyncObject> querySyncObjects() {
       return meomroyDBMgrDao.querySyncObjects();
    }

	public String queryUserName() {
		Map map =  meomroyDBMgrDao. queryForOne("select user from dual");
		return (String) map.get("user");
	}
	
	public MemoryDBMgrDAO getMeomroyDBMgrDao() {
		return meomroyDBMgrDao;
	}

	public void setMeomroyDBMgrDao(MemoryDBMgrDAO meomroyDBMgrDao) {
		this.meomroyDBMgrDao = meomroyDBMgrDao;
	}

	
	
}
