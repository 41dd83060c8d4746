/*
 * Declares lookups of sync objects, of the DDL info for a given list of them, and of a user name.
 */
package grp.pt.common;

import grp.pt.common.model.SyncObject;
import grp.pt.common.model.SyncObjectDDLInfo;
import java.util.List;

/**
 * Service interface implemented by grp.pt.common.bs.MemoryDBMgrService.
 */
public interface IMemoryDBMgrService {

	public List<SyncObjectDDLInfo> queryObjectDDLInfo(List<SyncObject> syncObject);

	public List<SyncObject> querySyncObjects();

	public String queryUserName();
}
