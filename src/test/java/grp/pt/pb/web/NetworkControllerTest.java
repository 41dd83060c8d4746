/*
 * Tests networks stored in gap_organize: adding under the logged-in user's bank, listing in the
 * tree with details, changing a code, and importing CSV text through the service bean. The parent
 * of every added network is the bank_code of Web.USER in vw_pb_user, so results follow that user's
 * seeded bank. The import tests skip HTTP and call importNetworks with a new Session, after
 * Web.login has started the application.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;

import grp.pt.pb.common.INetworkService;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.model.Session;

import java.io.ByteArrayInputStream;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

public class NetworkControllerTest {

	@Test
	public void anAddedNetworkIsStoredOneLevelBelowItsParent() throws Exception {
		Web web = Web.login();
		String parent = (String) Web.query("select bank_code from vw_pb_user where user_code = ?", Web.USER);
		// The network goes as JSON, and superCode names the parent whose code the new row must
		// keep in code2.
		String answer = web.postJson("addNetWork.do", "{\"code\":\"W801\",\"name\":\"网页测试网点\"}", "superCode", parent);
		assertEquals(answer, 200, web.status);
		assertEquals("网页测试网点", Web.query("select name from gap_organize where code = ?", "W801"));
		assertEquals(parent, Web.query("select code2 from gap_organize where code = ?", "W801"));
		// The level is derived from the parent: a parent at level_num 2 means W801 must be at 3.
		assertEquals(((Number) Web.query("select level_num from gap_organize where code = ?", parent)).intValue() + 1,
				((Number) Web.query("select level_num from gap_organize where code = ?", "W801")).intValue());
	}

	@Test
	public void aNetworkShowsUnderItsParentWithItsContact() throws Exception {
		Web web = Web.login();
		String parent = (String) Web.query("select bank_code from vw_pb_user where user_code = ?", Web.USER);
		web.postJson("addNetWork.do", "{\"code\":\"W803\",\"name\":\"网页子网点\",\"linkname\":\"张联系\"}", "superCode", parent);
		// filedNames limits the tree nodes to code and name. The child is then looked up in the
		// parent's children array.
		JSONArray tree = JSONArray.fromObject(web.post("loadNetWork.do", "filedNames", "[\"code\",\"name\"]"));
		JSONObject top = Web.find(tree, "code", parent);
		assertEquals(tree.toString(), "网页子网点", Web.find(top.getJSONArray("children"), "code", "W803").getString("name"));
		// The request field linkname comes back from the detail entry as linkman.
		assertEquals("张联系", JSONObject.fromObject(web.post("loadDetialByCode.do", "code", "W803")).getString("linkman"));
	}

	@Test
	public void aNetworksCodeIsChanged() throws Exception {
		Web web = Web.login();
		web.postJson("addNetWork.do", "{\"code\":\"W805\",\"name\":\"改号网点\"}", "superCode",
				(String) Web.query("select bank_code from vw_pb_user where user_code = ?", Web.USER));
		Object id = Web.query("select id from gap_organize where code = ?", "W805");
		// The edit is matched by id, so the row keeps its id while its code changes from W805 to
		// W806. Both ids are compared as strings.
		String answer = web.postJson("editNetWork.do", "{\"id\":" + id + ",\"code\":\"W806\",\"name\":\"改号网点\"}");
		assertEquals(answer, 200, web.status);
		assertEquals(String.valueOf(id), String.valueOf(Web.query("select id from gap_organize where code = ?", "W806")));
	}

	/** An import of networks (as importNetWorks.do hands the file on) leaves the other organisations in place. */
	@Test
	public void anImportOfNetworksKeepsTheTopOrganisation() throws Exception {
		Web.login();
		((INetworkService) BeanFactoryUtil.getBean("pb.common.impl.NetworkService")).importNetworks(new Session(),
				new ByteArrayInputStream("code,name,bank_no\nW807,Imported,102100099996\n".getBytes("GBK")));
		// The imported row is stored, and row id 1 still holds its seeded name, so the import left
		// the existing organisations in place.
		assertEquals("Imported", Web.query("select name from gap_organize where code = ?", "W807"));
		assertEquals("本级单位", Web.query("select name from gap_organize where id = 1"));
	}

	/** A UTF-8 file without a byte-order mark is imported from its first byte. */
	@Test
	public void aUtf8ImportKeepsItsFirstColumn() throws Exception {
		Web.login();
		((INetworkService) BeanFactoryUtil.getBean("pb.common.impl.NetworkService")).importNetworks(new Session(),
				new ByteArrayInputStream("code,name,bank_no\nW808,导入网点,102100099996\n".getBytes("UTF-8")));
		// Looking the row up by code checks that the first column of the UTF-8 header and row was
		// read intact.
		assertEquals("导入网点", Web.query("select name from gap_organize where code = ?", "W808"));
	}
}
