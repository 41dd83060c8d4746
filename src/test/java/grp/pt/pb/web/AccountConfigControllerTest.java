/*
 * Drives the account configuration endpoints over HTTP through the logged-in Web helper, and
 * checks each save in the database or through the matching load endpoint.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;

import net.sf.json.JSONArray;

import org.junit.Test;

public class AccountConfigControllerTest {

	@Test
	public void aSavedAccountIsLoadedWithItsType() throws Exception {
		Web web = Web.login();
		String answer = web.post("saveAccount.do", "admdiv_code", "000000", "AccountNo", "6228000080", "AccountName",
				"网页测试账户", "ispbc", "0", "issamebank", "1", "accountType", "7");
		assertEquals(answer, 200, web.status);
		assertEquals("网页测试账户", Web.query("select account_name from pb_ele_account where account_no = ?", "6228000080"));
		// rows takes the list endpoint, a JSON array of the columns wanted and then name/value
		// pairs; find picks the row whose account_no matches, so other accounts in the same
		// database do not disturb the check.
		JSONArray accounts = web.rows("loadAccount.do", "[\"account_no\",\"account_name\"]", "accountType", "7");
		assertEquals(accounts.toString(), "网页测试账户", Web.find(accounts, "account_no", "6228000080").getString("account_name"));
	}

	@Test
	public void aRealFundAccountWhoseFundTypeHasNoElementIsListed() throws Exception {
		Web web = Web.login();
		String answer = web.post("addRealFundAccount.do", "admdiv_code", "000000", "account_no", "6228000081", "account_name",
				"网页实拨账户", "fund_type_code", "99");
		assertEquals(answer, 200, web.status);
		JSONArray accounts = web.rows("loadAdmdivRealFundAccount.do", "[\"account_no\",\"account_name\"]", "menu_id", "70014",
				"jsonMap", "[{}]", "admdivCode", "000000");
		assertEquals(accounts.toString(), "网页实拨账户", Web.find(accounts, "account_no", "6228000081").getString("account_name"));
	}
}
