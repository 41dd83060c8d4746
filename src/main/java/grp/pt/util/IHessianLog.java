/*
 * Contract for saving HessianLog records, querying them by session and a SQL condition, and
 * deleting them.
 */
package grp.pt.util;

import grp.pt.util.model.HessianLog;
import grp.pt.util.model.Session;

import java.util.List;

public interface IHessianLog {

	public void saveHessianLog(List<HessianLog> hessianLogs);
	
	public List<HessianLog> queryHessianLog(Session session,String strCondition);
	
	public void clearHessianLog(List<HessianLog> hessianLogs);
	
	
}
