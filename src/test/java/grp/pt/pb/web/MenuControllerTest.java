/*
 * Tests status and menu saving through a logged-in client. A saved status must land in
 * pb_sys_status and show in the status tree. A new menu's statuses must show once cached data
 * catches up. newMenu builds the request array that statusesShow then posts repeatedly, so they
 * are called in that order.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuControllerTest {

	@Test
	public void aNewStatusIsSaved() throws Exception {
		Web web = Web.login();
		String answer = web.post("saveStatus.do", "add", "true", "statusCode", "801", "statusName", "网页测试状态",
				"condition1", "1=1", "remark_", "网页备注");
		assertEquals(answer, 200, web.status);
		// The request's remark_ field is stored in the remark1 column.
		assertEquals("网页备注", Web.query("select remark1 from pb_sys_status where status_code = '801'"));
		assertTrue(web.post("loadStatusTree.do").contains("网页测试状态"));
	}

	@Test
	public void aNewMenusStatusesShowOnceTheCachesAreRefreshed() throws Exception {
		Web web = Web.login();
		assertTrue(statusesShow(web, newMenu(web)));
	}

	/** A menu added on a new function with one status, once the menus' statuses are cached; answers the request of its statuses. */
	static String[] newMenu(Web web) throws Exception {
		Web.update("insert into gap_module(id, code, name, class_name) values(80900, 'W809', '网页测试功能', 'w809.jsp')");
		Web.update("insert into pb_sys_status(status_id, status_code, status_name, jsp_name, is_enabled) values('W809S1', '002', '网页未审核', 'w809.jsp', 1)");
		String[] statuses = { "filedNames", "[\"status_name\"]", "menuId", "1" };
		// The statuses are requested before the menu is saved, so they are already cached. The
		// later polling then depends on that cache being refreshed.
		web.post("loadMenuStatus1.do", statuses);
		web.post("saveMenus.do", "parentId", "80910", "menus", "[{\"code\":\"W8101\",\"name\":\"网页测试菜单\",\"module_id\":80900}]");
		assertEquals(200, web.status);
		// Index 3 holds the menuId value. It is replaced by the id the new menu got, so the array
		// becomes filedNames, ["status_name"], menuId and the new id.
		statuses[3] = String.valueOf(Web.query("select id from gap_menu where code = 'W8101'"));
		return statuses;
	}

	/** Whether the menu's status shows within 20 seconds. */
	static boolean statusesShow(Web web, String[] statuses) throws Exception {
		// 40 tries with 500 ms pauses give the 20 seconds. The loop returns at the first answer
		// that contains the status name.
		for (int i = 0; i < 40; i++) {
			if (web.post("loadMenuStatus1.do", statuses).contains("网页未审核")) {
				return true;
			}
			Thread.sleep(500);
		}
		return false;
	}
}
