package grp.pt.common;

import grp.pt.common.model.MDSyncServer;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * this class is for the server data synchronize features setting
 * 
 *
 */
public interface IMDSyncSetService {
	/**
	 * @param session
	 * @return
	 */
	List<MDSyncServer> getSyncServers(Session session);

	/**
	 * @param session
	 * @param server
	 */
	void deleteSyncServer(Session session, MDSyncServer server);

	/**
	 * @param session
	 * @param server
	 * @return
	 */
	MDSyncServer saveSyncServer(Session session, MDSyncServer server);

	/**
	 * @param session
	 * @param server
	 */
	void syncServerData(Session session, MDSyncServer server);

}
