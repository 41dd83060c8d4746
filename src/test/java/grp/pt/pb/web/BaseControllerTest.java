package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BaseControllerTest {

	@Test
	public void theOperationLogHoldsAnAddedNetwork() throws Exception {
		Web web = Web.login();
		String parent = (String) Web.query("select bank_code from vw_pb_user where user_code = ?", Web.USER);
		web.postJson("addNetWork.do", "{\"code\":\"W802\",\"name\":\"网页日志网点\"}", "superCode", parent);
		assertEquals(200, web.status);
		String logs = web.post("loadLogs.do", "start", "0", "page", "1", "limit", "1000");
		assertEquals(logs, 200, web.status);
		assertTrue(logs, logs.contains("新增网点:W802"));
	}
}
