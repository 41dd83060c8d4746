/*
 * Exercises endpoints shared by the controllers: the operation log, a voucher's task log, the
 * lists of settlement modes and staff levels, a failed e-voucher message, the voucher viewer and
 * the TBS export. Most tests post through the logged-in Web helper and check the answer or
 * database columns. The export test instead fetches through its own HttpURLConnection, carrying
 * the session cookie of a separate login.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.Parameters;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Scanner;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;
import org.junit.Test;

public class BaseControllerTest {

	@Test
	public void theOperationLogHoldsAnAddedNetwork() throws Exception {
		Web web = Web.login();
		// The new network is placed under the test user's bank, read from vw_pb_user.
		String parent = (String) Web.query("select bank_code from vw_pb_user where user_code = ?", Web.USER);
		web.postJson("addNetWork.do", "{\"code\":\"W802\",\"name\":\"网页日志网点\"}", "superCode", parent);
		assertEquals(200, web.status);
		String logs = web.post("loadLogs.do", "start", "0", "page", "1", "limit", "1000");
		assertEquals(logs, 200, web.status);
		assertTrue(logs, logs.contains("新增网点:W802"));
	}

	@Test
	public void aVouchersTaskLogIsRead() throws Exception {
		Web web = Web.login();
		// The task log row is written directly and keyed by voucher_no, which loadTaskLog.do
		// receives as rowid.
		Web.update("insert into pb_wf_tasklog(nodetask_id, voucher_no, task_opinion, log_sort, end_date) values(1, 'PV-L1', '网页初审', 2, current_timestamp)");
		String log = web.post("loadTaskLog.do", "rowid", "PV-L1", "filedNames", "[\"taskOpinion\"]");
		assertEquals(log, 200, web.status);
		assertTrue(log, log.contains("网页初审"));
	}

	@Test
	public void theSettlementModesAndStaffLevelsAreListed() throws Exception {
		Web web = Web.login();
		String modes = web.post("loadbanksetmode.do", "admdivCode", "000000");
		assertTrue(modes, modes.contains("{\"name\":\"同城跨行\",\"value\":\"2\"}"));
		String levels = web.post("loadUserType.do");
		assertTrue(levels, levels.contains("{\"name\":\"业务主管\",\"value\":\"1\"}"));
	}

	@Test
	public void aFailedVoucherOfAnyLengthIsRecordedAndShown() throws Exception {
		Web web = Web.login();
		// A remark of 1000 characters, stored as GBK bytes at two per character, checks that
		// look.do returns the whole text decoded.
		String voucher = "<Voucher><Remark>" + StringUtils.repeat("长", 1000) + "</Remark></Voucher>";
		// The first value of the array is the log id that look.do is asked for.
		StaticApplication.getLogService().saveEVouMessageLog(new Object[] { 980080L, "PV-F1", "5201", "20260101",
				voucher.getBytes("GBK"), "001", "网页单位", 2, "解析失败", "000000", "2026", new Timestamp(System.currentTimeMillis()) });
		assertEquals(voucher, web.post("look.do", "id", "980080"));
	}

	/** A bill that is not found answers the viewer's error, and no viewer page is rendered after it. */
	@Test
	public void aMissingVoucherIsAnsweredWithTheViewersError() throws Exception {
		Web web = Web.login();
		String answer = web.post("lookVoucher.do", "billTypeId", String.valueOf(Parameters.getLongParameter("pay.billtype.payvoucher")),
				"vt_code", "5201", "id", "980090");
		// A failed lookup answers 417, and the message names the id that was asked for.
		assertEquals(answer, 417, web.status);
		assertTrue(answer, answer.contains("当前凭证未找到，凭证id为：980090"));
	}

	@Test
	public void theVoucherViewerIsPointedAtTheExchange() throws Exception {
		Web web = Web.login();
		PayVoucher p = VoucherControllerTest.received("PV-O1", "10.00");
		JSONObject answer = JSONObject.fromObject(web.post("ocxVoucher.do", "billTypeId", String.valueOf(p.getBill_type_id()),
				"id", String.valueOf(p.getPay_voucher_id())));
		// The viewer gets the pb.evoucherurl address for both its voucher URL and its stamp URL.
		assertEquals(PbParameters.getStringParameter("pb.evoucherurl"), answer.getString("evoucherUrl"));
		assertEquals(PbParameters.getStringParameter("pb.evoucherurl"), answer.getString("esatmpUrl"));
		assertEquals("PV-O1", answer.getString("vouNos"));
	}

	/** A clear voucher's TBS text, fetched as the page's link does (GET) in a session of the test user, marks it sent. */
	@Test
	public void aClearVoucherIsExportedAsTbsText() throws Exception {
		Web.login();
		PayClearVoucher c = new PayClearVoucher();
		c.setPay_clear_voucher_code("PC-T1");
		c.setVou_date("20260101");
		c.setAgent_account_no("6222031");
		c.setClear_account_no("6222004");
		c.setAgent_account_bank_address("网页测试路1号");
		VoucherControllerTest.arrive(c, "pay.billtype.payclearvoucher", "12.50");
		HttpURLConnection login = (HttpURLConnection) new URL("http://localhost:8080/realware/login.do?userCode=" + Web.USER
				+ "&password=" + Web.PASSWORD).openConnection();
		assertEquals(200, login.getResponseCode());
		HttpURLConnection con = (HttpURLConnection) new URL("http://localhost:8080/realware/exportTBS.do?chr_code=2301&billTypeId="
				+ c.getBill_type_id() + "&id=" + c.getPay_clear_voucher_id()).openConnection();
		// Only the name=value part of Set-Cookie is sent back, which drops attributes such as
		// Path.
		con.setRequestProperty("Cookie", login.getHeaderField("Set-Cookie").split(";")[0]);
		assertEquals(200, con.getResponseCode());
		assertTrue(con.getHeaderField("Content-disposition"), con.getHeaderField("Content-disposition").contains("PC-T1_"));
		// The "\\A" delimiter makes the Scanner read the whole body as one token; the line holds
		// code, dashed date, amount and the two account numbers, separated by '|'.
		assertEquals("PC-T1|2026-01-01|12.50|6222031|6222004\n", new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A").next());
		assertEquals(2, ((Number) Web.query("select rh_send_flag from pb_pay_clear_voucher where pay_clear_voucher_id = ?",
				c.getPay_clear_voucher_id())).intValue());
	}
}
