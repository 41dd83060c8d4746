package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PbMenuControllerTest {

	@Test
	public void aSavedMenuGroupShowsInTheMenuTree() throws Exception {
		Web web = Web.login();
		web.post("saveMenuGroup.do", "code", "W80", "name", "网页测试栏目");
		assertEquals(200, web.status);
		String tree = web.post("loadMenuTree.do");
		assertTrue(tree, tree.contains("W80网页测试栏目"));
	}
}
