/*
 * Manages plugins attached to biz types. Every operation except loadById finds the biz type held
 * by BizTypes by its ID and admdiv code, then lets that BizType save, remove, clear or list its
 * plugins. loadById queries BizTypeDAO directly.
 */
package grp.pt.bill.plugin;

import grp.pt.bill.BillTypeManager;
import grp.pt.bill.BizType;
import grp.pt.bill.BizTypePlugin;
import grp.pt.bill.BizTypePluginManager;
import grp.pt.bill.BizTypes;
import grp.pt.bill.dao.BizTypeDAO;
import grp.pt.database.ObjectRepository;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Where;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 不支持Cache，插件的挂接情况存放在BizType中
 * 
 * 
 */
public class BizTypePluginManagerImpl implements BizTypePluginManager {

    private BillTypeManager btManager;

    private ObjectRepository accessor;

    public void setBtManager(BillTypeManager btManager) {
        this.btManager = btManager;
    }

    public void setAccessor(ObjectRepository objectRepository) {
        this.accessor = objectRepository;
    }
    
	@Override
	public BizTypePlugin saveOrUpdate(Session sc, BizTypePlugin plugin) {
        // The biz type ID and admdiv code together select the cached BizType; an unmatched pair
        // fails on the next line, because the result is not null-checked.
        BizType bizType = BizTypes.getInstance().getBIzTypeById(plugin.getBizTypeId(), plugin.getAdmdiv_code());
		bizType.savePlugin(plugin);
		return plugin;
	}

	@Override
	public void delete(Session sc, BizTypePlugin plugin) {
        BizType bizType =  BizTypes.getInstance().getBIzTypeById(plugin.getBizTypeId(), plugin.getAdmdiv_code());
        bizType.removePlugin(plugin);
	}
	
	@Override
	public void deleteByBizType(Session sc, BizType bizType) {
		// Only the ID and admdiv code of the argument are used; plugins are cleared on the cached
		// instance, not on the object passed in.
		BizType cachedBizType =  BizTypes.getInstance().getBIzTypeById(bizType.getBizTypeId(), bizType.getAdmdiv_code());
		cachedBizType.clearPlugins();
	}

    @Override
    public List<BizTypePlugin> loadByBizType(Session sc, BizType bizType) {
        BizType cachedBizType =  BizTypes.getInstance().getBIzTypeById(bizType.getBizTypeId(), bizType.getAdmdiv_code());
        // Null, not an empty list, when no cached biz type matches.
        if (cachedBizType == null) {
            return null;
        } else {
            return cachedBizType.getPlugins();
        }
    }

    @Override
    @Deprecated
    public BizTypePlugin loadById(Session sc, long pluginId) {
        Where where = new Where();
        where.add(new Eq("plugin_id", pluginId));
        // Only the first matching plugin is returned; no match gives null.
        List<BizTypePlugin> pluginList = BizTypeDAO.getInstance().findBizTypePlugins(where, null);
        if (pluginList != null && pluginList.size() > 0) {
        	return pluginList.get(0);
        } else {
        	return null;
        }
    }
}
