/*
 * Tests menu groups, menu button statuses with their views, and modules through HTTP, checking the
 * database or the menu and module trees. A status may carry a ui object holding a view alias and
 * detail columns. Its rows are expected in pb_menu_ui_detail under the alias, an underscore and
 * the column.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONArray;

import org.junit.Test;

public class PbMenuControllerTest {

	@Test
	public void aSavedMenuGroupShowsInTheMenuTree() throws Exception {
		Web web = Web.login();
		web.post("saveMenuGroup.do", "code", "W80", "name", "网页测试栏目");
		assertEquals(200, web.status);
		String tree = web.post("loadMenuTree.do");
		// The tree text shows the code and name joined, W80 followed by the group name.
		assertTrue(tree, tree.contains("W80网页测试栏目"));
	}

	@Test
	public void aMenusButtonStatusIsSavedWithOrWithoutAView() throws Exception {
		Web web = Web.login();
		// Two statuses for menu 80920: the first carries a view and the second none, and both must
		// be stored.
		String answer = web.post("saveMenuButtonStatus.do", "menuId", "80920", "admdivCode", "000000", "buttons", "[]",
				"statusList", "[{\"menu_id\":80920,\"status_id\":\"W809S2\",\"admdiv_code\":\"000000\",\"enable\":1,"
						+ "\"ui\":{\"view_alias\":\"pv\",\"details\":[{\"dataindex\":\"pay_amount\"}]}},"
						+ "{\"menu_id\":80920,\"status_id\":\"W809S3\",\"admdiv_code\":\"000000\",\"enable\":1}]");
		assertEquals(answer, 200, web.status);
		// listagg in status_id order joins the stored ids, so the rows come out as W809S2,W809S3
		// whatever order they were saved in.
		assertEquals("W809S2,W809S3", Web.query("select listagg(status_id, ',') within group (order by status_id) from pb_menu_status where menu_id = 80920"));
	}

	@Test
	public void clearingAMenusButtonStatusRemovesItsViewColumns() throws Exception {
		Web web = Web.login();
		web.post("saveMenuButtonStatus.do", "menuId", "80930", "admdivCode", "000000", "buttons", "[]",
				"statusList", "[{\"menu_id\":80930,\"status_id\":\"W809S4\",\"admdiv_code\":\"000000\",\"enable\":1,"
						+ "\"ui\":{\"view_alias\":\"dv\",\"details\":[{\"dataindex\":\"pay_amount\"}]}}]");
		// The ui_id is the view alias, an underscore and the dataindex: dv and pay_amount give
		// dv_pay_amount.
		assertEquals(1, ((Number) Web.query("select count(*) from pb_menu_ui_detail where ui_id = 'dv_pay_amount'")).intValue());
		// Deleting by menu and division must also remove the view's detail rows, taking the count
		// from 1 to 0.
		web.post("deleteMenuButtonStatus.do", "menuId", "80930", "admdivCode", "000000");
		assertEquals(200, web.status);
		assertEquals(0, ((Number) Web.query("select count(*) from pb_menu_ui_detail where ui_id = 'dv_pay_amount'")).intValue());
	}

	@Test
	public void aModuleStatusWithAViewButNoConditionsKeepsItsView() throws Exception {
		Web web = Web.login();
		// An empty id under parent_id 1 makes this a new module. Its status has an empty
		// conditions list but does have a view.
		String answer = web.post("saveModule.do", "parent_id", "1", "parentCode1", "W81", "code", "01", "id", "", "name", "网页测试功能",
				"class_name", "W8101Page", "buttons", "[]", "status", "[{\"status_id\":\"W81S1\",\"status_code\":\"1\",\"conditions\":[],"
						+ "\"ui\":{\"view_alias\":\"mv\",\"details\":[{\"dataindex\":\"pay_amount\"}]}}]");
		// The answer is matched as text with single-quoted keys rather than parsed as JSON.
		assertTrue(answer, answer.contains("'success':'true'"));
		assertEquals("mv", Web.query("select view_alias from pb_module_status_ui where status_id = 'W81S1'"));
	}

	@Test
	public void aTopLevelModuleIsEdited() throws Exception {
		Web web = Web.login();
		web.post("saveModule.do", "parent_id", "0", "code", "W82", "id", "", "name", "网页测试模块", "class_name", "W82Page");
		// The new module's id is read from the children of node 0, found by code W82.
		long id = Web.find(JSONArray.fromObject(web.post("loadModule.do", "nodeId", "0")), "code", "W82").getLong("id");
		// do=edit with that id turns the save into an update of the same row.
		String answer = web.post("saveModule.do", "do", "edit", "parent_id", "0", "code", "W82", "id", String.valueOf(id),
				"name", "网页测试模块改", "class_name", "W82Page");
		assertTrue(answer, answer.contains("'success':'true'"));
		assertEquals("网页测试模块改", Web.query("select name from gap_module where id = ?", id));
	}
}
