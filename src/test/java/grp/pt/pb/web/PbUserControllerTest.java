/*
 * Tests user entries. A user added in the logged-in user's bank must land in gap_user and in the
 * user list. Pay upper limits per user type are listed and updated.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;

import net.sf.json.JSONArray;

import org.junit.Test;

public class PbUserControllerTest {

	@Test
	public void anAddedUserIsStoredInItsNetworkAndListed() throws Exception {
		Web web = Web.login();
		// The new user's belong_org must equal this bank id of Web.USER.
		Object bankId = Web.query("select bank_id from vw_pb_user where user_code = ?", Web.USER);
		String bankCode = (String) Web.query("select bank_code from vw_pb_user where user_code = ?", Web.USER);
		String answer = web.post("addUser.do", "UserNo", "w801", "UserName", "网页测试员", "bankid", bankId.toString(),
				"bankCode", bankCode, "bankName", "", "bankLevel", "1", "userType", "2", "authorise", "0");
		assertEquals(answer, 200, web.status);
		assertEquals("网页测试员", Web.query("select name from gap_user where code = ?", "w801"));
		assertEquals(bankId.toString(), Web.query("select belong_org from gap_user where code = ?", "w801").toString());
		JSONArray users = web.rows("loadUser.do", "[\"user_code\",\"user_name\"]");
		assertEquals(users.toString(), "网页测试员", Web.find(users, "user_code", "w801").getString("user_name"));
	}

	@Test
	public void aPayUpperLimitOfAUserTypeIsUpdated() throws Exception {
		Web web = Web.login();
		// Three limit rows must exist before the update.
		assertEquals(3, JSONArray.fromObject(web.post("loadPayUpperLimit.do")).size());
		// Row 2 is expected to belong to user_type 2. The check that user_type 1 still reads 0
		// shows only that row changed.
		String answer = web.post("updatePayUpperLimit.do", "pay_upperlimit_id", "2", "commonpay_amount", "5000",
				"cashpay_amount", "100", "sanebank_amount", "8000");
		assertEquals(answer, 200, web.status);
		JSONArray limits = JSONArray.fromObject(web.post("loadPayUpperLimit.do"));
		assertEquals(5000, Web.find(limits, "user_type", 2).getInt("commonpay_amount"));
		assertEquals(0, Web.find(limits, "user_type", 1).getInt("commonpay_amount"));
	}
}
