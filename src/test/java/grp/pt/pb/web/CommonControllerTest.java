/*
 * Drives the web mappings of element values and pay collections end to end through Web: each test
 * logs in, posts form pairs to a .do mapping, then checks either the reply text or the stored rows
 * read with Web.query.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CommonControllerTest {

	@Test
	public void elementValuesResolveAndAValueCodeIsTakenOnce() throws Exception {
		Web web = Web.login();
		// loadEleByName answers the code of the value that has the given name in the element
		// named, within division 000000; three lookups cover three different element tables.
		assertEquals("2", web.post("loadEleByName.do", "eleName", "SET_MODE", "eleValue", "现金", "admdivCode", "000000"));
		assertEquals("12", web.post("loadEleByName.do", "eleName", "PAY_TYPE", "eleValue", "授权支付", "admdivCode", "000000"));
		assertEquals("2", web.post("loadEleByName.do", "eleName", "FUND_TYPE", "eleValue", "政府性基金", "admdivCode", "000000"));
		// One parameter array is posted twice, so the second add meets the value the first stored;
		// the first add must succeed, so code 9 must not already exist under FUND_TYPE.
		String[] value = { "eleCode", "FUND_TYPE", "admdivCode", "000000", "code", "9", "name", "网页测试资金" };
		String answer = web.post("addEleValue.do", value);
		// The reply is passed as the assertion message, so a failure shows what the server
		// answered.
		assertTrue(answer, answer.contains("'success':'true'"));
		answer = web.post("addEleValue.do", value);
		assertTrue(answer, answer.contains("当前基本要素信息重复"));
	}

	@Test
	public void anEditedTopLevelValueKeepsAnInCodeOfItsOwn() throws Exception {
		Web web = Web.login();
		String answer = web.post("editEleValue.do", "eleCode", "FUND_TYPE", "admdivCode", "000000", "code", "4", "name", "财政专户管理资金");
		assertTrue(answer, answer.contains("'success':'true'"));
		// The count is 1 only if no other fund type row shares the in_code of the row with code
		// '4'.
		assertEquals(1L, Web.query("select count(*) from gap_ele_fund_type where in_code = (select in_code from gap_ele_fund_type where code = '4')"));
	}

	@Test
	public void aPayCollectionGetsTheNameOfItsCollectionType() throws Exception {
		Web web = Web.login();
		String answer = web.post("addPayCollection.do", "admdiv_code", "000000", "agency_code", "001", "pay_amount", "10.00",
				"payee_account_no", "6222980", "pay_account_no", "6222981", "coll_type_code", "2");
		assertTrue(answer, answer.contains("'success':'true'"));
		assertEquals("托收承付", Web.query("select coll_type_name from pb_pay_collection where payee_account_no = '6222980'"));
	}
}
