/*
 * Builds, on the first lookup, a map from menu id to status list out of every menu loaded by the
 * menu service; later lookups only read that map. An unknown menu id returns null. Neither the map
 * nor the loaded menu list is ever cleared here, so later menu changes are not seen.
 */
package grp.pt.pb.cache;

import grp.pt.common.model.Menu;
import grp.pt.common.model.MenuStatus;
import grp.pt.pb.util.StaticApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 菜单和状态关联关系缓存
 *
 */
public class MenuStatusCache {

    private static Map<Long,List<MenuStatus>> msMaps = null;
    static List<Menu> mList = null;
    /**
     * 从Map里面获取菜单对应的权限
     * @param key 菜单ID
     * @return 菜单关联的状态列表
     */
    public static List<MenuStatus> getStatus(long key) {
        if(msMaps==null){
            getMenuAll();
        }
        return msMaps.get(key);
    }

    /**
     * 从数据库加载菜单和状态关联关系进缓存Map
     */
    private static void getMenuAll() {
        if (mList == null) {
            mList = StaticApplication.getMenuService().loadAllMenu();
        }
        msMaps = new HashMap<Long,List<MenuStatus>>();
        for (Menu m : mList) {
            if(msMaps.containsKey(m.getId())){
                // For a repeated menu id, the later statuses are appended onto the list object of
                // the first menu, which changes that menu's own status list.
                msMaps.get(m.getId()).addAll(m.getStatusList());
            }else{
                msMaps.put(m.getId(), m.getStatusList());
            }
        }
    }
}
