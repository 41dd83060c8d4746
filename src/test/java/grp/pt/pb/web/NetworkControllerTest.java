package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

public class NetworkControllerTest {

	@Test
	public void anAddedNetworkIsStoredOneLevelBelowItsParent() throws Exception {
		Web web = Web.login();
		String parent = (String) Web.query("select bank_code from vw_pb_user where user_code = ?", Web.USER);
		String answer = web.postJson("addNetWork.do", "{\"code\":\"W801\",\"name\":\"网页测试网点\"}", "superCode", parent);
		assertEquals(answer, 200, web.status);
		assertEquals("网页测试网点", Web.query("select name from gap_organize where code = ?", "W801"));
		assertEquals(parent, Web.query("select code2 from gap_organize where code = ?", "W801"));
		assertEquals(((Number) Web.query("select level_num from gap_organize where code = ?", parent)).intValue() + 1,
				((Number) Web.query("select level_num from gap_organize where code = ?", "W801")).intValue());
	}

	@Test
	public void aNetworkShowsUnderItsParentWithItsContact() throws Exception {
		Web web = Web.login();
		String parent = (String) Web.query("select bank_code from vw_pb_user where user_code = ?", Web.USER);
		web.postJson("addNetWork.do", "{\"code\":\"W803\",\"name\":\"网页子网点\",\"linkname\":\"张联系\"}", "superCode", parent);
		JSONArray tree = JSONArray.fromObject(web.post("loadNetWork.do", "filedNames", "[\"code\",\"name\"]"));
		JSONObject top = Web.find(tree, "code", parent);
		assertEquals(tree.toString(), "网页子网点", Web.find(top.getJSONArray("children"), "code", "W803").getString("name"));
		assertEquals("张联系", JSONObject.fromObject(web.post("loadDetialByCode.do", "code", "W803")).getString("linkman"));
	}
}
