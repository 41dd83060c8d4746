/*
 * Tests parameter entries. A public parameter inserted directly is edited over HTTP, then read
 * back alone and in the public list. The two account switches are checked at their first values.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ParameterControllerTest {

	@Test
	public void aSavedPublicParameterIsLoadedBack() throws Exception {
		Web web = Web.login();
		// The row is inserted with default 1, so the edit to 2 shows in the answer of
		// loadParas.do.
		Web.update("insert into pb_parameter(para_id, para_key, para_name, default_value, is_public, disp_order) "
				+ "values(980080, 'web.test.para', '网页测试参数', '1', 1, 980080)");
		String answer = web.post("editPara.do", "para_id", "980080", "para_key", "web.test.para", "para_name", "网页测试参数",
				"is_public", "1", "default_value", "2");
		assertEquals(answer, 200, web.status);
		assertEquals("2", web.post("loadParas.do", "parakey", "web.test.para"));
		String all = web.post("loadPara.do", "is_public", "1", "filedNames", "[\"para_key\",\"default_value\"]");
		assertTrue(all, all.contains("web.test.para"));
	}

	@Test
	public void theAccountSwitchesAreOffAtFirst() throws Exception {
		Web web = Web.login();
		assertEquals("{\"payRefund_consistent\":\"0\",\"advanceAgent_consistent\":\"0\"}", web.post("getAccountPbParameter.do"));
	}
}
