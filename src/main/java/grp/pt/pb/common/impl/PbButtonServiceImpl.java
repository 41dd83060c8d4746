/*
 * Maintains page buttons, menu-to-button links and status definitions, with their menu links, in
 * database tables through DaoSupport. Each write clears the matching part of MenuCache so that
 * later reads are rebuilt. Buttons are tied to menus by a join that matches a module's class_name
 * to the button's jsp_name. Named #field# parameters are filled from the passed model. The
 * delete-by-list methods build their IN lists as quoted, escaped text.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.DaoSupport;
import grp.pt.common.model.ConditionPage;
import grp.pt.pb.cache.MenuCache;
import grp.pt.pb.common.IPbButtonService;
import grp.pt.pb.common.model.MenuButton;
import grp.pt.pb.common.model.MenuStatus;

import java.util.List;

public class PbButtonServiceImpl implements IPbButtonService {
	private DaoSupport daoSupport;

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	// 转义字符串字面量中的单引号
	private static String escapeSql(String s) {
		return String.valueOf(s).replace("'", "''");
	}

	@Override
	public void saveButton(List<MenuButton> buttonList) {
		// One batch statement inserts every button in the list, then both caches are cleared
		// because menu-button rows join on pb_sys_button.
		this.daoSupport
				.excuteUpdateBatch(
						"insert into pb_sys_button(jsp_name,button_id,button_name) values(#jsp_name#,#button_id#,#button_name#)",
						buttonList);
		MenuCache.clearButton();
		MenuCache.clearMenuButton();
	}

	@Override
	public List<MenuButton> loadButtonAll() {
		// Returns the same joined menu-button rows as loadMenuButton, not only pb_sys_button rows.
		return loadMenuButton();
	}

	@Override
	public void saveButton(MenuButton m) {
		this.daoSupport
				.executeUpdate(
						"insert into pb_sys_button(jsp_name,button_id,button_name,remark) values(#jsp_name#,#button_id#,#button_name#,#remark#)",
						m);
		MenuCache.clearButton();
		MenuCache.clearMenuButton();
	}

	@Override
	public void delButton(List<MenuButton> mbList) {
		this.daoSupport
				.excuteUpdateBatch(
						"delete from pb_sys_button where button_id=#button_id# and jsp_name=#jsp_name#",
						mbList);
		// Deleting buttons clears both the button cache and the menu-button cache.
		MenuCache.clearButton();
		MenuCache.clearMenuButton();
	}

	@Override
	public List<MenuButton> loadMenuButton() {
		// A button appears once for each menu whose module class_name equals its jsp_name, with
		// that menu's id as menu_id; the rows are sorted by jsp_name.
		return this.daoSupport
				.query("select * from (SELECT b1.id menu_id, b3.* FROM   gap_menu b1,        gap_module b2,        pb_sys_button b3 WHERE  b1.module_id = b2.id        AND b2.class_name = b3.jsp_name) st ORDER  BY jsp_name ",
						MenuButton.class);
	}

	@Override
	public void saveMenuButton(MenuButton m) {
		this.daoSupport
				.executeUpdate(
						"insert into pb_menu_button(menu_id,button_id,admdiv_code,visible)values(#menu_id#,#button_id#,#admdiv_code#,#visible#)",
						m);
		MenuCache.clearMenuButton();
	}

	@Override
	public void delMenuButton(long menuId, String admdivCode,
			String[] buttonIds) {
		// Each id becomes 'id', with a trailing comma, so ids a and b give 'a','b', once the last
		// comma is cut below.
		StringBuffer btnStr = new StringBuffer();
		for (String s : buttonIds) {
			btnStr.append("'"+escapeSql(s)+"',");
		}
		// An empty admdivCode removes the division filter, so the delete applies to all divisions
		// for that menu. An empty buttonIds array makes substring(0, -1) throw
		// StringIndexOutOfBoundsException before any SQL runs.
		this.daoSupport.executeUpdate("delete from pb_menu_button where menu_id="
						+ menuId
						+ (("".equals(admdivCode))?"":" and admdiv_code='" + escapeSql(admdivCode) + "'")
						+ " and button_id in (" + btnStr.substring(0, btnStr.length() - 1) + ")");
		MenuCache.clearMenuButton();
	}

	@Override
	public void editMenuButton(MenuButton m) {
		this.daoSupport.executeUpdate("update pb_menu_button set visible=#visible# where button_id=#button_id# and menu_id=#menu_id#",m);
		MenuCache.clearMenuButton();
	}
	
	@Override
	public List<MenuStatus> loadMenuStatu()  {
        List<MenuStatus> status ;
        // Loads each status joined to every menu of its page via jsp_name; enable takes the value
        // of is_enabled.
        status =  this.daoSupport.query("select * from (select b3.*, b1.id menu_id, b3.is_enabled enable from gap_menu b1, gap_module b2, pb_sys_status b3 where b1.module_id = b2.id and b2.class_name = b3.jsp_name) st", MenuStatus.class);
        //添加状态条件    
        String sql = "select * from pb_status_condition where status_id=? or menu_id=? ";
		for (MenuStatus s : status) {

			// One extra query runs per status. It picks conditions whose status_id or menu_id
			// matches, so a condition tied only to the menu is attached to every status of that
			// menu.
			s.setConditions(this.daoSupport.query(sql, new Object[] {s.getStatus_id(),s.getMenu_id()},
					ConditionPage.class));

		}
        
        return status;
	}

	@Override
	public void saveMenuStatus(MenuStatus s) {
		this.daoSupport.executeUpdate("insert into pb_menu_status(menu_id,status_id,admdiv_code,enable) values(#menu_id#,#status_id#,#admdiv_code#,#enable#)",s);
		MenuCache.clearMenuStatus();
	}

	@Override
	public void delMenuStatus(long menuId, String admdivCode,
			String[] statusId) {
		StringBuffer sStr = new StringBuffer();
		for (String s : statusId) {
			sStr.append("'"+escapeSql(s)+"',");
		}
		this.daoSupport.executeUpdate("delete from pb_menu_status where menu_id="
						+ menuId
						+ (("".equals(admdivCode))?"":" and admdiv_code='" + escapeSql(admdivCode) + "'")
						+ " and status_id in (" + sStr.substring(0, sStr.length() - 1) + ")");
		MenuCache.clearMenuStatus();
	}

	@Override
	public void saveStatus(MenuStatus s,boolean b) {
		// true inserts a new status row; false updates the existing row with the same status_id.
		if(b){
		this.daoSupport.executeUpdate("insert into pb_sys_status(status_id,status_code,status_name,condition,remark1) values(#status_id#,#status_code#,#status_name#,#condition#,#remark1#)",s);
		}else{
		this.daoSupport.executeUpdate("update pb_sys_status set  status_code=#status_code#,status_name=#status_name#,condition=#condition#,remark1=#remark1# where status_id=#status_id#",s);
		}
		MenuCache.clearStatus();
	}

	@Override
	public void delStatus(String[] statusId) {
		StringBuffer sStr = new StringBuffer();
		for (String s : statusId) {
			sStr.append("'"+escapeSql(s)+"',");
		}
		
		// As with the other id lists, an empty array throws while cutting the trailing comma.
		this.daoSupport.execute("delete from pb_sys_status where status_id in (" + sStr.substring(0, sStr.length() - 1) + ")");
		MenuCache.clearStatus();
	}

	@Override
	public List<MenuStatus> loadStatuAll() {
		return this.daoSupport.query("select * from pb_sys_status  order by  status_code",MenuStatus.class);
	}
}
