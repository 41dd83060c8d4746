/*
 * Declares the session-scoped persistence service for business-type plugins, saving, deleting and
 * loading them either one at a time or as the whole set of one business type.
 */
package grp.pt.bill;

import grp.pt.util.model.Session;

import java.util.List;

public interface BizTypePluginManager {
	public BizTypePlugin saveOrUpdate(Session session, BizTypePlugin plugin);
	public void delete(Session session, BizTypePlugin plugin);
	public void deleteByBizType(Session session, BizType bizType);
	public List<BizTypePlugin> loadByBizType(Session session, BizType bizType);
	public BizTypePlugin loadById(Session session, long pluginId);
}
