/*
 * Caches four lists from the button service: menu-button links, all buttons, menu-status links and
 * all statuses. Each list is loaded on first use by its private getter and kept until its clear
 * method sets it to null, so the next read reloads it. The menu-filtered lookups scan the cached
 * link list on every call and return a new list. The whole-list getters return the cached list
 * object itself, so a caller that changes it changes the cache.
 */
package grp.pt.pb.cache;

import grp.pt.pb.common.model.MenuButton;
import grp.pt.pb.common.model.MenuStatus;
import grp.pt.pb.util.StaticApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态、按钮关联关系缓存
 *
 */
public class MenuCache {

    private static List<MenuButton> mbList = null;
    private static List<MenuButton> bList = null;
    private static List<MenuStatus> msList = null;
    private static List<MenuStatus> sList = null;

    /**
     * 返回指定菜单关联的按钮
     *
     * @param key
     *            --菜单ID
     * @return list --按钮列表
     */
    public static List<MenuButton> getButton(long key) {
        // The load runs first so that mbList is set before the scan.
        getMenuButtonAll();
        List<MenuButton> list = new ArrayList<MenuButton>();
        // This is a linear scan each time, and a menu with no links gives an empty list, not null.
        for (MenuButton m : mbList) {
            if (key == m.getMenu_id()) {
                list.add(m);
            }
        }
        return list;
    }

    /**
     * 返回全部按钮
     *
     * @return list --按钮列表
     */
    public static List<MenuButton> getButton() {
        getButtonAll();
        // This is the same list object held in bList, not a copy.
        return bList;
    }

    /**
     * 返回全部状态
     *
     * @return list --状态列表
     */
    public static List<MenuStatus> getStatus() {
        getStatusAll();
        return sList;
    }
    /**
     * 返回指定菜单关联的状态
     *
     * @param key
     *            --菜单ID
     * @return list --状态列表
     */
    public static List<MenuStatus> getStatus(long key) {
        getMenuStatusAll();
        List<MenuStatus> list = new ArrayList<MenuStatus>();
        for (MenuStatus m : msList) {
            if (key == m.getMenu_id()) {
                list.add(m);
            }
        }
        return list;
    }

    /**
     * 返回菜单状态关联
     *
     * @param key
     *            --菜单ID拼接状态编码
     * @return 匹配的菜单状态，找不到时返回null
     */
    public static MenuStatus getStatusDTO(String key) {
        getMenuStatusAll();

        // The first status whose menu id and status code, combined with +, equal the key is
        // returned; there is no index, so each call walks the whole list.
        for (MenuStatus m : msList) {
            if (key.equals((m.getMenu_id() + m.getStatus_code()))) {
                return m;
            }
        }
        return null;
    }

    /**
     * 清空菜单和状态关联关系缓存
     */
    public static void clearMenuStatus() {
        if (msList != null) {
            msList = null;
        }
    }

    /**
     * 清空状态缓存
     */
    public static void clearStatus() {
        if (sList != null) {
            sList = null;
        }
    }

    /**
     * 清空按钮缓存
     */
    public static void clearButton() {
        if (bList != null) {
            bList = null;
        }
    }

    /**
     * 清空菜单和按钮关联关系缓存
     */
    public static void clearMenuButton() {
        if (mbList != null) {
            mbList = null;
        }
    }

    /**
     * 获取全部菜单按钮关联权限
     */
    private static void getMenuButtonAll() {
        if (mbList == null) {
            mbList = StaticApplication.getPbButtonService().loadMenuButton();
        }
    }

    /**
     * 获取全部按钮权限
     */
    private static void getButtonAll() {
        if (bList == null) {
            bList = StaticApplication.getPbButtonService().loadButtonAll();
        }
    }

    /**
     * 获取全部菜单状态关联权限
     */
    private static void getMenuStatusAll() {
        if (msList == null) {
            msList = StaticApplication.getPbButtonService().loadMenuStatu();
        }
    }

    /**
     * 获取全部状态权限
     */
    private static void getStatusAll() {
        if (sList == null) {
            sList = StaticApplication.getPbButtonService().loadStatuAll();
        }
    }

}
