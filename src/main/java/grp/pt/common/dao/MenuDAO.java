/*
 * Persists menus and the per-division menu configuration on the shared BaseDAO, which must be set
 * through setBaseDAO before any other call. Menu rows are inserted, updated and deleted directly,
 * while saveMenuButtonAndStatus replaces a menu's statuses, their UI views, view details and
 * buttons for one admdiv_code by deleting the old rows and batch-inserting rebuilt ones.
 * loadStatus reads that tree back, attaching conditions, the UI view and its details to each
 * status. The remaining methods are read queries joining menus with roles, users, modules and
 * buttons.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.MenuMapper;
import grp.pt.common.model.Button;
import grp.pt.common.model.ConditionPage;
import grp.pt.common.model.Menu;
import grp.pt.common.model.MenuButton;
import grp.pt.common.model.MenuStatus;
import grp.pt.common.model.MenuStatusUI;
import grp.pt.common.model.ShowFlowMenu;
import grp.pt.common.model.UIDetail;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 
 * menu的dao 实现
 * 
 */

public class MenuDAO {

	private BaseDAO baseDAO;

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}

	/**
	 * 
	 * add menu
	 * 
	 * @param menu
	 * @return
	 * @throws Exception
	 */

	public Menu addMenu(Menu menu) throws Exception {
		baseDAO.insertData("GAP_MENU", menu);
		return menu;
	}

	/**
	 * get menu id
	 * 
	 * @return
	 */
	public long getNextVal(String seqName) {
		// IdGen.getInstance() is called before the static genNumIds, which asks the named sequence
		// for one id; the single element of the returned list is the result.
		IdGen.getInstance();
		return IdGen.genNumIds(seqName, 1).get(0);
	}

	/**
	 * edit menu
	 * 
	 * @param menu
	 * @throws Exception
	 */
	public void editMenu(Menu menu) throws Exception {
		// Builds the update spec for baseDAO.updateData: every GAP_MENU column joined by '+', then
		// '#id' to name the key column, e.g. "name+code+id#id". The same spec format appears in
		// MessageDAO.
		StringBuffer sb = new StringBuffer();
		List list;
		list = baseDAO.getColumnList("GAP_MENU");
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i) + "+");
		}
		// Drops the trailing '+'; this needs at least one column, since with none deleteCharAt(-1)
		// throws.
		sb.deleteCharAt(sb.length() - 1);
		sb.append("#id");
		baseDAO.updateData("GAP_MENU", sb.toString(), menu);
	}

	/**
	 * remove menu
	 * 
	 * @param menuId
	 * @throws Exception
	 */
	public void removeMenu(long menuId) throws Exception {
		String sql = "delete from gap_menu where id=?";
		baseDAO.execute(sql, new Object[] { menuId });
	}

	/**
	 * save current menu buttons and status stats to DB
	 **/
	public void saveMenuButtonAndStatus(long menuId, String admdivCode,
			List<MenuButton> buttonList, List<MenuStatus> statusList)
			throws Exception {
		// Collect the view ids and status ids that the incoming objects carried before they are
		// replaced, so that their old UI rows can be deleted; only rows referenced by those ids
		// are removed here.
		StringBuffer viewIds = new StringBuffer();// used to delete the ui
													// details of the menustatus
		List<Object> viewIdParams = new ArrayList<Object>();
		StringBuffer menustatusIds = new StringBuffer();// used to delete the ui
														// of the menustatus
		List<Object> menustatusIdParams = new ArrayList<Object>();
		String statusSql = "delete from pb_menu_status where menu_id=? and admdiv_code=?";

		List<MenuStatusUI> uiList = new ArrayList<MenuStatusUI>();
		List<UIDetail> uidetails = new ArrayList<UIDetail>();
		int i = 1;
		for (MenuStatus ms : statusList) {
			if (ms.getMenu_status_id() != null
					&& !"".equals(ms.getMenu_status_id())) {
				// One placeholder per non-empty old id; e.g. two ids give "?,?," and the trailing
				// comma is cut before the IN list is built.
				menustatusIds.append("?,");
				menustatusIdParams.add(ms.getMenu_status_id());
			}
			// Every status gets a fresh UUID and a 1-based position, so the order of statusList
			// becomes status_order, which loadStatus sorts by.
			ms.setMenu_status_id(UUID.randomUUID().toString());
			ms.setStatus_order(i);
			i++;
			if (ms.getUi() != null) {
				if (ms.getUi().getView_id() != null
						&& !"".equals(ms.getUi().getView_id())) {
					viewIds.append("?,");
					viewIdParams.add(ms.getUi().getView_id());
				}
				ms.getUi().setMenu_status_id(ms.getMenu_status_id());
				// The UI view is linked to the new status id and given a new view id, and each
				// detail then takes that view id, a position within the view, and a ui_id of alias
				// and data index, e.g. alias "pay" with dataindex "amt" gives "pay_amt".
				ms.getUi().setView_id(UUID.randomUUID().toString());
				int j = 1;
				List<UIDetail> details = ms.getUi().getDetails();
				for (UIDetail d : details) {
					d.setView_id(ms.getUi().getView_id());
					d.setUi_id(ms.getUi().getView_alias() + "_"
							+ d.getDataindex());
					d.setUi_order(j);
					j++;
				}
				uiList.add(ms.getUi());
				uidetails.addAll(details);
			}
		}
		// With an empty status list no status, UI or detail rows are touched.
		if (ListUtils.isNotEmpty(statusList)) {
			if (viewIds.length() > 0) {
				baseDAO.execute("delete from pb_menu_ui_detail where view_id in ("
						+ viewIds.substring(0, viewIds.length() - 1) + ")",
						viewIdParams.toArray());
			}
			if (menustatusIds.length() > 0) {
				baseDAO.execute("delete from pb_menu_status_ui where menu_status_id in ("
						+ menustatusIds.substring(0, menustatusIds.length() - 1)
						+ ")", menustatusIdParams.toArray());
			}
			// Deletes run child to parent: details by old view id, views by old status id, then
			// all statuses of this menu and division.
			baseDAO.execute(statusSql, new Object[] { menuId, admdivCode });

			// Children are inserted before parents, the reverse of the delete order; statuses
			// without a UI view have none.
			if (ListUtils.isNotEmpty(uidetails)) {
				baseDAO.batchInsert("PB_MENU_UI_DETAIL", uidetails);
			}
			if (ListUtils.isNotEmpty(uiList)) {
				baseDAO.batchInsert("PB_MENU_STATUS_UI", uiList);
			}
			
			baseDAO.batchInsert("PB_MENU_STATUS", statusList);
		}
		// Buttons are replaced only when the list is non-empty; an empty list leaves the stored
		// buttons as they are.
		if (ListUtils.isNotEmpty(buttonList)) {
			String buttonsql = "delete from pb_menu_button where menu_id=? and admdiv_code=?";
			baseDAO.execute(buttonsql, new Object[] { menuId, admdivCode });
			baseDAO.batchInsert("PB_MENU_BUTTON", buttonList);
		}
	}

	/**
	 * 
	 * remove menu by groupid
	 * 
	 * @param menuGroupId
	 */
	public void deleteMenuByGroup(long menuGroupId) {
		// Deletes the menus whose parent_id equals the given id.
		String sql = "delete from gap_menu where parent_id=?";
		baseDAO.execute(sql, new Object[] { menuGroupId });
	}

	/**
	 * 
	 * load menu id
	 * 
	 */
	public long[] loadMenusByRole(long userId, long roleId) {

		// Returns the ids of menus linked to roleId, with the role also assigned to userId through
		// gap_user_role_rule.
		String sql = "select menu.id from gap_role_menu rrm, gap_user_role_rule fur, gap_menu menu where rrm.role_id=fur.role_id and menu.id=rrm.menu_id and fur.user_id=? and rrm.role_id=?";
		ComplexMapper cm = new ComplexMapper(Menu.class);

		List result = baseDAO.queryForList(sql, new Object[] { userId, roleId },
				cm);

		int len = result.size();
		long[] menuId = new long[len];

		// No matching rows yields null rather than an empty array.
		if (result == null || len == 0) {
			return null;
		} else {
			for (int i = 0; i < len; i++) {
				Menu r = (Menu) result.get(i);
				menuId[i] = r.getId();
			}
		}

		return menuId;
	}

	public List<Menu> loadAllMenu() {
		String sql = "select * from gap_menu order by disp_order asc";
		ComplexMapper cm = new ComplexMapper(Menu.class);
		return (List<Menu>) baseDAO.queryForList(sql, cm);
	}

	@SuppressWarnings("unchecked")
	public List<MenuStatus> loadStatus(long menu_id) {
		// Only statuses with a division code are loaded, in the order saveMenuButtonAndStatus
		// assigned.
		String sql = "select * from pb_menu_status where menu_id=? and admdiv_code is not null order by status_order";
		List<MenuStatus> result = baseDAO.queryForList(sql,
				new Object[] { menu_id }, new ComplexMapper(MenuStatus.class));
		for (MenuStatus s : result) {
			// Conditions match either this status or the menu as a whole, so menu-level conditions
			// are attached to every status.
			String conditionSql = "select * from pb_status_condition where status_id=? or menu_id=? ";
			String uiSql = "select * from pb_menu_status_ui where menu_status_id=?";
			s.setConditions(baseDAO.queryForList(conditionSql, new Object[] {
					s.getStatus_id(), menu_id }, new ComplexMapper(
					ConditionPage.class)));
			// At most one UI view per status is read; its details are queried only when a view
			// exists, otherwise the status keeps no UI.
			MenuStatusUI msu = (MenuStatusUI) baseDAO.queryForOne(uiSql,
					new Object[] { s.getMenu_status_id() }, new ComplexMapper(
							MenuStatusUI.class));
			if (msu != null) {
				String uidetailSql = "select * from pb_menu_ui_detail where view_id=?";
				msu.setDetails(baseDAO.queryForList(uidetailSql,
						new Object[] { msu.getView_id() },
						new ComplexMapper(UIDetail.class)));
				s.setUi(msu);
			}
		}
		return result;
	}

	/**
	 * 
	 * add business module to menu record
	 * 
	 * @param menuId
	 *            menuId
	 * @param moduleId
	 *            module id
	 */
	public void addMenuModule(long menuId, long moduleId) {
		String sql = "update gap_menu set module_id=? where id=?";
		baseDAO.execute(sql, new Object[] { moduleId, menuId });
	}

	/**
	 * load menu for current of user
	 * 
	 * @param is_online
	 *            online flag
	 * @param userId
	 *            user id
	 * @return menus
	 */
	public List<Menu> loadMenusByUser(int is_online, long userId) {
		// A menu reachable through several of the user's roles comes back once per role, each row
		// carrying that role as origin_roleid.
		String sql = "select  menu.*,fur.role_id origin_roleid from gap_role_menu rrm, gap_user_role_rule fur, gap_menu menu where rrm.role_id=fur.role_id and menu.id=rrm.menu_id and menu.is_online = ? and fur.user_id=?";

		List<Menu> menuList = baseDAO.queryForList(sql, new Object[] {
				is_online, userId }, new MenuMapper());
		List<Menu> tempList = new ArrayList<Menu>();
		Map<Long, Menu> map = new HashMap<Long, Menu>();
		// Keeps the first row for each menu id, in query order, so the returned menu carries the
		// origin_roleid of its first matching row.
		for (int i = 0; i < menuList.size(); i++) {
			Menu menu = menuList.get(i);
			if (!map.containsKey(menu.getId())) {
				tempList.add(menu);
				map.put(menu.getId(), menu);
			} else {
				Menu tempMenu = map.get(menu.getId());
			}
		}
		return tempList;
	}

	private long[] addArray(long[] source, long value) {
		long[] result = new long[source.length + 1];
		for (int i = 0; i < source.length; i++) {
			result[i] = source[i];
		}
		result[source.length] = value;
		return result;
	}

	/**
	 * load current org and app menu
	 * 
	 * @param rgId
	 *            org id
	 * @param moduleId
	 *            module id
	 * @return menu list
	 */
	public List<Menu> loadMenusByModule(long rgId, long moduleId) {
		String sql = "select * from gap_menu where org_id=? and module_id=?";
		ComplexMapper cm = new ComplexMapper(Menu.class);
		return (List<Menu>) baseDAO.queryForList(sql, new Object[] { rgId,
				moduleId }, cm);
	}

	/**
	 * return ShowflowMenu list by top id
	 * 
	 * @param rgId
	 *            org id
	 * @param top
	 *            top id
	 * @return ShowFlowMenulist
	 */
	public List<ShowFlowMenu> loadShowFlowMenuByTop(long rgId, long top) {
		String sql = "select * from gap_show_flow where org_id=? and top=?";
		ComplexMapper cm = new ComplexMapper(ShowFlowMenu.class);
		return (List<ShowFlowMenu>) baseDAO.queryForList(sql, new Object[] {
				rgId, top }, cm);
	}

	public void addRoleMenuButton(List<Object[]> roleMenuList,List<Object[]> rmbList) {
		// Each roleMenuList element supplies role_id and menu_id in that order; each rmbList
		// element supplies role_id, menu_id and button_id.
		String sqlrm = "insert into GAP_ROLE_MENU(role_id,menu_id) values(?,?)";
		baseDAO.insertRelationData(sqlrm, roleMenuList);
		String sqlrmb = "insert into GAP_ROLE_MENU_BUTTON(role_id,menu_id,button_id) values(?,?,?)";
		baseDAO.insertRelationData(sqlrmb, rmbList);
	}

	/**
	 * find all button with menu
	 * @return button list
	 */
	public List<Button> findAllMenuButton() {
		// Returns one row per role-menu-button link, so a button granted on a menu to several
		// roles appears several times.
		String sql = "select b.*,r.menu_id from gap_button b,gap_role_menu_button r where b.id= r.button_id";
		return baseDAO.queryForList(sql, new ComplexMapper(Button.class));

	}

	/**
	 * find all menu button
	 * @return button list
	 */
	public List<Button> findAllMenuAndButton() {
		// Pairs each button with every menu of the same module, so a button appears once per such
		// menu.
		String sql = "select b.*, r.id menu_id   from gap_button b, gap_menu r,gap_module m  where b.module_id = m.id and r.module_id = m.id";
		return baseDAO.queryForList(sql, new ComplexMapper(Button.class));

	}

	/**
	 * 
	 * batchInsert menu List
	 * 
	 * @param menuList
	 *            menu list
	 */
	public void batchInsertMenuList(List<Menu> menuList) {
		baseDAO.batchInsert("GAP_MENU", menuList);
	}

	
	/**
	 * delete all the status of menu in current region of current admdiv_code
	 * @param menuId
	 * @param admdivCode
	 */
	public void delMenuButtonAndStatus(long menuId, String admdivCode) {
		// Deletes every button, status, status view and view detail of the menu in this division.
		String buttonSql = "delete from pb_menu_button where menu_id=? and admdiv_code=?";
		String uidetailSql = "delete from pb_menu_ui_detail where view_id in (select u.view_id from pb_menu_status_ui u,pb_menu_status s where u.menu_status_id=s.menu_status_id and s.menu_id=? and s.admdiv_code=?)";
		String uiSql = "delete from pb_menu_status_ui where menu_status_id in (select menu_status_id from pb_menu_status where menu_id=? and admdiv_code=? )";
		String statusSql = "delete from pb_menu_status where menu_id=? and admdiv_code=?";
		// The detail and view deletes find their rows through pb_menu_status subqueries, so the
		// status rows must be deleted last; removing them first would leave the subqueries empty
		// and the child rows in place.
		baseDAO.execute(buttonSql, new Object[] { menuId, admdivCode });
		baseDAO.execute(uidetailSql, new Object[] { menuId, admdivCode });
		baseDAO.execute(uiSql, new Object[] { menuId, admdivCode });
		baseDAO.execute(statusSql, new Object[] { menuId, admdivCode });
	}
}
