/*
 * Checks the first mapping of many controllers, one test each: a test logs in through Web, may
 * seed rows with Web.update, posts to the mapping, and checks the HTTP status, the reply text, or
 * the rows of Web.rows against the database. Refusals are expected as status 417 with a message in
 * the body. Two tests start a BankCoreServer on the Context port and always close it in finally.
 * Two take a received voucher from VoucherControllerTest.received and send its bill type, id and
 * version as one-element JSON arrays.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.util.AnalogBankCache;
import grp.pt.pb.trans.util.Context;

import java.io.File;
import java.math.BigDecimal;

import net.sf.json.JSONArray;

import org.junit.Test;

import standin.bankcore.BankCoreServer;

/** The first mapping of each controller that has no test class of its own (see also BillTypeMappingsTest). */
public class FirstMappingsTest {

	/**
	 * Going through Number accepts whichever numeric type the driver returns for count(*);
	 * intValue lets the result compare with list sizes.
	 */
	private static int count(String sql, Object... args) throws Exception {
		return ((Number) Web.query(sql, args)).intValue();
	}

	@Test
	public void accountManageLoadsTheAccountsOfTheUsersNetwork() throws Exception {
		Web web = Web.login();
		// Only the status checks the save; the listing then has to hold the new account, found by
		// its number.
		web.post("saveAccount.do", "admdiv_code", "000000", "AccountNo", "6228000081", "AccountName", "网页网点账户",
				"ispbc", "0", "issamebank", "1", "accountType", "7");
		assertEquals(200, web.status);
		JSONArray accounts = web.rows("account/load.do", "[\"account_no\",\"account_name\"]");
		assertEquals(accounts.toString(), "网页网点账户", Web.find(accounts, "account_no", "6228000081").getString("account_name"));
	}

	@Test
	public void analogBankKeepsTheRequestPayOutState() throws Exception {
		Web web = Web.login();
		assertTrue(web.post("reqPayOutAction.do", "rb1", "1").contains("请款状态已设置成功"));
		// The static cache is read directly, so this holds only when the web application runs in
		// the test's own JVM.
		assertEquals(1, AnalogBankCache.getRequestPayOut());
		// Puts the state back to 0 so that later tests start from it.
		web.post("reqPayOutAction.do", "rb1", "0");
	}

	@Test
	public void autoTaskListsTheStoredTasks() throws Exception {
		// The listing must give every stored task, so any filter or paging in the mapping would
		// break the equality.
		assertEquals(count("select count(*) from pb_auto_task"), Web.login().rows("autoTask/loadTask.do", "[\"id\"]").size());
	}

	@Test
	public void bankNoListsAnAddedBankNumber() throws Exception {
		Web web = Web.login();
		web.post("addBankNo.do", "bank_no", "000000000080", "bank_name", "网页测试银行");
		assertEquals(200, web.status);
		JSONArray banks = web.rows("loadBankNo.do", "[\"bank_no\",\"bank_name\"]");
		// Both the full count and the added row are checked, so the listing may neither drop nor
		// add rows.
		assertEquals(count("select count(*) from pb_bank_no"), banks.size());
		assertEquals("网页测试银行", Web.find(banks, "bank_no", "000000000080").getString("bank_name"));
	}

	@Test
	public void commonGivesTheRootOfTheBizTypeTree() throws Exception {
		// Compared as exact text, so any change to the node format breaks this test.
		assertEquals("[{id:'1',text:'全部',leaf:false,parentId:0}]", Web.login().post("initBizType.do", "node", "0"));
	}

	@Test
	public void dailyCheckListsTheDaysCollection() throws Exception {
		assertEquals(count("select count(*) from vw_daily_collect"), Web.login().rows("daily/check.do", "[\"type\"]").size());
	}

	@Test
	public void finListsTheFinanceDivisions() throws Exception {
		Web.update("insert into pb_sys_admdiv(admdiv_code, admdiv_name) values('980080', '网页测试财政')");
		JSONArray divisions = Web.login().rows("loadFinInfo.do", "[\"admdiv_code\",\"admdiv_name\"]");
		// The direct insert sets no is_valid, so the listing must include rows without it.
		assertEquals(count("select count(*) from pb_sys_admdiv"), divisions.size());
		assertEquals("网页测试财政", Web.find(divisions, "admdiv_code", "980080").getString("admdiv_name"));
	}

	@Test
	public void listViewGivesTheColumnsOfAMenusGrid() throws Exception {
		// Menu -1 keeps the row apart from real menus; the mapping must find it by paraKey
		// matching disp_key.
		Web.update("insert into pb_ui_detail(column_id, menu_id, disp_key, dataIndex, column_name, column_width, disp_order,"
				+ " is_visible) values(980080, -1, 'webTest', 'pay_amount', '网页金额', 100, 1, 1)");
		String columns = Web.login().post("loadListViewConfig.do", "paraKey", "webTest");
		assertTrue(columns, columns.contains("网页金额") && columns.contains("pay_amount"));
	}

	@Test
	public void menuListsTheButtonsOfAMenusPage() throws Exception {
		Web.update("insert into gap_module(id, code, name, class_name) values(980080, 'W80', '网页模块', 'webTest.jsp')");
		// The menu points to the module whose class_name is the page addButton names, which is how
		// the button reaches menu 980080.
		Web.update("insert into gap_menu(id, code, name, parent_id, module_id) values(980080, 'W80', '网页菜单', 0, 980080)");
		Web web = Web.login();
		web.post("addButton.do", "buttonId", "webSave", "buttonName", "保存", "module_", "webTest.jsp");
		assertEquals(200, web.status);
		String answer = web.post("loadMenuButton.do", "menuId", "980080", "filedNames", "[\"button_id\",\"button_name\"]");
		assertEquals("保存", Web.find(JSONArray.fromObject(answer), "button_id", "webSave").getString("button_name"));
	}

	@Test
	public void officialReadsTheBankNumbersFile() throws Exception {
		JSONArray banks = JSONArray.fromObject(Web.login().post("loadOfficialBankNo.do"));
		assertEquals("中国工商银行", Web.find(banks, "bankno", "102100099996").getString("bankname"));
	}

	@Test
	public void refObjListsADivisionsReflectObjects() throws Exception {
		// min gives null on an empty table, and String.valueOf then sends the text "null".
		String admdiv = (String) Web.query("select min(admdiv_code) from pb_reflect_object");
		String answer = Web.login().post("loadRefelctObject.do", "admdiv_code", String.valueOf(admdiv));
		int objects = count("select count(*) from pb_reflect_object where admdiv_code = ?", admdiv);
		// With no objects the reply is not parsed and 0 is compared with 0; otherwise the parsed
		// array must have exactly as many entries as the count, for example 3 and 3.
		assertEquals(answer, objects, objects == 0 ? 0 : JSONArray.fromObject(answer).size());
	}

	@Test
	public void reportRefusesAnUnknownReport() throws Exception {
		Web web = Web.login();
		assertTrue(web.post("loadReportByCode.do", "reportCode", "noSuchReport").contains("报表不存在"));
		assertEquals(417, web.status);
	}

	@Test
	public void transInterfaceFindsNoUnknownVoucher() throws Exception {
		Web web = Web.login();
		assertTrue(web.post("trans.do", "payVoucherCode", "noSuchVoucher", "type", "1").contains("没有查询到数据"));
		assertEquals(417, web.status);
	}

	@Test
	public void importVoucherRefusesAnUnknownFlowType() throws Exception {
		Web web = Web.login();
		// The flow type is refused with status 500, and the exception's class name appears in the
		// body.
		String answer = web.post("importVoucherOfDate.do", "clearDate", "20260101", "flowType", "2");
		assertEquals(answer, 500, web.status);
		assertTrue(answer, answer.contains("java.lang.RuntimeException"));
	}

	@Test
	public void haiNanAsksForTheMissingBankNumberBeforeRequestingMoney() throws Exception {
		Web web = Web.login();
		PayVoucher p = VoucherControllerTest.received("PV-W3", "30.00");
		String answer = web.post("batchReqMoneyForReqs.do", "billTypeId", String.valueOf(p.getBill_type_id()),
				"billIds", "[" + p.getPay_voucher_id() + "]", "last_vers", "[" + p.getLast_ver() + "]");
		assertEquals(417, web.status);
		assertTrue(answer, answer.contains("请补录行号"));
	}

	@Test
	public void suspendCreditRefusesAnEmptyZeroBalanceAccount() throws Exception {
		Web web = Web.login();
		Context ctx = new Context();
		BankCoreServer bank = new BankCoreServer(ctx.getPort(), new File(ctx.getFileDir())).start();
		try {
			// The account opens with balance zero, which is the case that has to be refused.
			bank.open("6222102", BigDecimal.ZERO);
			String answer = web.post("suspend/credit.do", "payAccountNo", "6222102", "payAccountName", "零余额户",
					"payeeAccountNo", "6222999", "payeeAccountName", "挂账户", "admdivCode", "000000");
			assertEquals(answer, 417, web.status);
			assertTrue(answer, answer.contains("零余额账户为0"));
		} finally {
			// Closing in finally frees the port even when an assertion fails.
			bank.close();
		}
	}

	@Test
	public void userSignZeroNoSynchronisesTheCertificate() throws Exception {
		assertEquals("同步证书成功!", Web.login().post("updateUkey.do", "ukey_code", "W80"));
	}

	@Test
	public void preparePayReportsAVoucherTheVoucherLibraryCannotTake() throws Exception {
		Web web = Web.login();
		PayVoucher p = VoucherControllerTest.received("PV-W4", "30.00");
		// The version is read from the table, not from p, so that it can be compared after the
		// refused request: if it was 3 before, it must still be 3, showing the voucher was not
		// updated.
		Object lastVer = Web.query("select last_ver from pb_pay_voucher where pay_voucher_id = ?", p.getPay_voucher_id());
		String answer = web.post("requestPay.do", "billTypeId", String.valueOf(p.getBill_type_id()),
				"billIds", "[" + p.getPay_voucher_id() + "]", "last_vers", "[" + lastVer + "]");
		assertEquals(answer, 417, web.status);
		assertEquals("请求支付失败，原因：凭证库接口调用失败", answer);
		assertEquals(lastVer, Web.query("select last_ver from pb_pay_voucher where pay_voucher_id = ?", p.getPay_voucher_id()));
	}
}
