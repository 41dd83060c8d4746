/*
 * Manages the stored list of sync servers and starts a data sync for one server through the
 * MDSyncFactory singleton. The Session argument is passed on only to the sync call. The DAO can be
 * injected, and if it is not, it is fetched lazily from the bean context.
 */
package grp.pt.common.bs;

import grp.pt.common.IMDSyncSetService;
import grp.pt.common.dao.MDSyncSetDAO;
import grp.pt.common.factory.MDSyncFactory;
import grp.pt.common.model.MDSyncServer;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.model.Session;

import java.util.List;

public class MDSyncSetService implements IMDSyncSetService{
	
	private	MDSyncSetDAO	syncSetDao;

	public List<MDSyncServer> getSyncServers(Session sc){
		return getSyncSetDao().findSyncSevers();
	}

	public void deleteSyncServer(Session sc,MDSyncServer syncServer){
		getSyncSetDao().deleteSyncServer(syncServer);
	}

	/**
	 * Save is delete-then-create, so one call covers both a new server and a changed one; the two
	 * steps are separate DAO calls.
	 */
	public MDSyncServer saveSyncServer(Session sc,MDSyncServer syncServer){
		getSyncSetDao().deleteSyncServer(syncServer);
		getSyncSetDao().createSyncServer(syncServer);
		return syncServer;
	}

	public void syncServerData(Session sc,MDSyncServer syncServer){
		 MDSyncFactory.getInstance().syncElementValues(sc, syncServer);
	}

	public MDSyncSetDAO getSyncSetDao() {
		// Looks up the bean "gap.mdSyncSetDao" only on first use when no DAO was injected, and
		// caches it in the field.
		if(syncSetDao==null){
			syncSetDao=(MDSyncSetDAO)BeanContextFactory.getInstance().getBean("gap.mdSyncSetDao");
		}
		return syncSetDao;
	}

	public void setSyncSetDao(MDSyncSetDAO syncSetDao) {
		this.syncSetDao = syncSetDao;
	}
}
