/*
 * Tests signing entries for zero-balance accounts: operators added, listed and edited; signings
 * added and listed; and the message sent to a new operator. zeroAccount is the setup that must run
 * first where a test needs the account to exist. operator posts a fixed operator record plus extra
 * fields to a given entry. Each test uses its own account number, 6222301 to 6222304.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

public class UserSignZeroNoControllerTest {

	/** A zero-balance account (type 12) of the user's network, which the signings need. */
	static void zeroAccount(Web web, String no) throws Exception {
		// accountType 12 with agency 001 ties the account to the agency the operators and signings
		// use.
		web.post("saveAccount.do", "admdiv_code", "000000", "AccountNo", no, "AccountName", "零余额账户" + no, "ispbc", "0",
				"issamebank", "1", "accountType", "12", "ZeroAgencyCode", "001", "ZeroAgencyName", "单位一");
		assertEquals(200, web.status);
	}

	/**
	 * Puts the extra pairs after the fixed ones, for example sign_id and its value for an edit. It
	 * asserts a 200 answer before returning it.
	 */
	private static String operator(Web web, String job, String phone, String... more) throws Exception {
		String[] fields = { "agency_code", "001", "agency_name", "单位一", "org_code", "W800", "account_code", "6222301",
				"user_name", "张三", "document_type", "1", "paper_no", "110101199001010011", "phone_no", phone };
		String[] all = new String[fields.length + more.length];
		// The two copies lay the fixed pairs first and the extras after them, keeping name/value
		// order.
		System.arraycopy(fields, 0, all, 0, fields.length);
		System.arraycopy(more, 0, all, fields.length, more.length);
		String answer = web.post(job, all);
		assertEquals(answer, 200, web.status);
		return answer;
	}

	@Test
	public void anOperatorIsAddedListedAndEdited() throws Exception {
		Web web = Web.login();
		zeroAccount(web, "6222301");
		operator(web, "saveUserSignZero.do", "13800000000");
		// The operator is found by its document number, since its sign_id is only known from the
		// list.
		JSONObject user = Web.find(JSONArray.fromObject(web.post("loadSignZeroUser.do", "menu_id", "1")), "paper_no",
				"110101199001010011");
		// Passing sign_id makes this an edit of that operator, changing its phone.
		operator(web, "editUserSignZero.do", "13900000000", "sign_id", user.getString("sign_id"));
		assertEquals("13900000000", Web.find(JSONArray.fromObject(web.post("loadSignZeroUser.do", "menu_id", "1")),
				"sign_id", user.getString("sign_id")).getString("phone_no"));
	}

	@Test
	public void aB2BSigningIsAddedAndListed() throws Exception {
		Web web = Web.login();
		zeroAccount(web, "6222302");
		assertEquals("自助柜面客户签约成功!", web.post("addzeronoproForCCB.do", "accountNo", "6222302", "custId", "C302",
				"admdivCode", "000000"));
		// The signing is found by account name, which zeroAccount built from its prefix and the
		// number.
		assertNotNull(Web.find(web.rows("loadSignAccountCCB.do", "[\"cust_id\",\"account_name\"]", "admdivCode", "000000",
				"usersCode", "C302"), "account_name", "零余额账户6222302"));
	}

	/** A zero-balance account's self-service counter signing, listed with its state and default flag in words. */
	@Test
	public void aSigningIsListedAsSigned() throws Exception {
		Web web = Web.login();
		// This test signs 6222303 without creating the account first.
		assertEquals("自助柜面客户签约成功!", web.post("addzeronopro.do", "agency_code", "001", "account_code", "6222303",
				"admdiv_code", "000000", "default_account", "1"));
		JSONObject row = Web.find(web.rows("loadSignAccountPros.do", "[\"accountcode\",\"isvalide\",\"defaultaccount\"]",
				"jsonMap", ""), "accountcode", "6222303");
		assertEquals("已签约", row.getString("isvalide"));
		assertEquals("是", row.getString("defaultaccount"));
	}

	/** An operator is added with the initial password, which the message sent to the operator tells in plain. */
	@Test
	public void anAddedOperatorIsSentItsPassword() throws Exception {
		Web web = Web.login();
		zeroAccount(web, "6222304");
		String[] operator = { "agency_code", "001", "account_code", "6222304", "user_code", "001_304", "phoneno", "13800000304" };
		// The same fields go to both entries, adding the operator and then sending its message.
		web.post("addusers.do", operator);
		assertEquals(200, web.status);
		web.post("sendUserMessage.do", operator);
		assertEquals(200, web.status);
		String sms = (String) Web.query("select content from pb_sms_log where mobilephone = ?", "13800000304");
		// The logged message must end with the initial password 123456.
		assertTrue(sms, sms.endsWith("密码：123456"));
	}
}
