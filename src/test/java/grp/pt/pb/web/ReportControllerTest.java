/*
 * Tests the report entries for menu 80101: the report code, the template, the conditions and the
 * data rows, all after login.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ReportControllerTest {

	/** The seeded report menu of the network administrators, among the user's menus since login. */
	@Test
	public void aMenusReportAnswersItsTemplateConditionsAndTheNetworksRows() throws Exception {
		Web web = Web.login();
		assertEquals("PB_NETWORK_USER", web.post("loadReportCodeByMenuId.do", "menu_id", "80101"));
		// This entry and the conditions entry are posted without menu_id, so their answers depend
		// on the earlier loadReportCodeByMenuId.do call in the same session.
		String template = web.post("loadReportByMenuId.do");
		assertTrue(template, template.startsWith("Object Report"));
		String conditions = web.post("loadConditionsByMenuId.do");
		assertTrue(conditions, conditions.contains("\"para_name\":\"user_code\""));
		String rows = web.post("loadReportDataByMenuId.do", "menu_id", "80101");
		// The rows must hold Web.USER and not the admin user.
		assertTrue(rows, rows.contains("<USER_CODE>" + Web.USER + "</USER_CODE>"));
		assertFalse(rows, rows.contains("<USER_CODE>admin</USER_CODE>"));
	}
}
