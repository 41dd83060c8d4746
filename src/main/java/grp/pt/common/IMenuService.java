/*
 * Declares menu management: menu groups and their menus, menus tied to roles, users and modules,
 * per-menu buttons and statuses, and cache refresh. Most writes declare Exception, while the group
 * lookups declare CommonException.
 */
package grp.pt.common;

import grp.pt.common.model.Button;
import grp.pt.common.model.Menu;
import grp.pt.common.model.MenuButton;
import grp.pt.common.model.MenuGroup;
import grp.pt.common.model.MenuStatus;
import grp.pt.common.model.Role;
import grp.pt.common.model.RoleMenuButton;
import grp.pt.common.model.ShowFlowMenu;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;
import java.util.List;

/**
 * Service interface implemented by grp.pt.common.bs.MenuService.
 */
public interface IMenuService {

	public MenuGroup addMenuGroup(Session session, MenuGroup menuGroup,List<Menu> menuList) throws Exception;

	/**
	 * parentId is a String here, as is menuGroupId in removeMenuGroup, while other ids in this
	 * interface are longs.
	 */
	public void saveMenu(Session session, List<Menu> menuList,String parentId) throws Exception;

	public void editMenuGroup(Session session, MenuGroup menuGroup,List<Menu> menuList) throws Exception;

	public void removeMenuGroup(Session currentUser, String menuGroupId) throws Exception;

	public List<MenuGroup> getAllMenuGroup(Session session) throws CommonException;

	public List<MenuGroup> getOrgMenuGroups(Session session, long topOrgId) throws CommonException;

	public List<Menu> loadMenuOfGroup(Session session, long menuGroupId) throws Exception;

	public Menu addMenu(Session session, Menu menu) throws Exception;

	public void editMenu(Session session, Menu menu) throws Exception;

	public void removeCacheMenu() throws Exception;

	public void removeMenu(Session session, long menuId) throws Exception;

	/**
	 * Returns a bare long array for the role, not Menu objects.
	 */
	public long[] loadMenusByRole(Session user, long roleId);

	public List<Menu> loadAllMenu();

	public void addMenuModule(Session session, long menuId, long moduleId);

	/**
	 * menu_type is an int passed along with the Session.
	 */
	public List<Menu> loadMenusByUser(Session session, int menu_type);

	public List<Menu> loadMenusByModule(Session session, long moduleId);

	public List<ShowFlowMenu> loadShowFlowMenuByTop(Session session,long top);

	/**
	 * isEdit is a boolean flag passed alongside the role, the menus and the role-menu-button rows.
	 */
	public void addRoleMenuButton(Session sesison, Role roleObj, List<Menu> menus, List<RoleMenuButton> rmbList,boolean isEdit) throws Exception;

	public List<Button> loadAllMenuButton();

	public List<Button> loadAllMenuAndButton();

	public MenuGroup saveGroup(Session session, MenuGroup menuGroup) throws Exception;

	public void saveMenuList(Session session,long menuGroupId, List<Menu> menuList) throws Exception;

	/**
	 * Saving and deleting buttons and statuses are both keyed by menu id and admdivCode together.
	 */
	public void saveMenuButtonAndStatus(long menuId, String admdivCode, List<MenuButton> buttonList, List<MenuStatus> statusList) throws Exception;

	public void delMenuButtonAndStatus(long menuId, String admdivCode) throws Exception;

	public Menu loadMenuById(long id);

	public List<Menu> loadMenusDeploying();

	/**
	 * Takes no arguments.
	 */
	public void refreshCache();
}
