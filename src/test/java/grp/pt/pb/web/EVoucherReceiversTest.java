package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import grp.pt.pb.job.AutoLoadEVoucherJob;
import grp.pt.pb.trans.util.Context;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.bankcore.BankCoreServer;

/**
 * The vouchers of the finance side that the load call-backs of the template division 000000 receive, each fed to the
 * exchange as a file, taken with operVoucher.do (or the automatic load, task 4002) and stored, and the job that reads
 * it run on it.
 */
public class EVoucherReceiversTest {

	/**
	 * One session shared by every test here, taken from EVoucherJobsTest after it has started.
	 */
	static Web web;

	static final String YEAR = EVoucherJobsTest.YEAR;

	/**
	 * Today's date as yyyyMMdd, for example 20260101. It is fixed once per run, so all vouchers of
	 * a run carry the same day even if the run passes midnight.
	 */
	static final String DAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

	/** The division 000000 registered and the exchange started, as for the jobs that send vouchers back. */
	@BeforeClass
	public static void start() throws Exception {
		// The web session is read only after the start, because it is set there.
		EVoucherJobsTest.start();
		web = EVoucherJobsTest.web;
	}

	@AfterClass
	public static void stop() {
		EVoucherJobsTest.stop();
	}

	/** A voucher file of the finance side of division 000000: its number, voucher type and other elements. */
	static void issue(String no, String vt, String elements) throws Exception {
		// The file is named by the voucher number. The declared encoding and the byte encoding
		// must both stay GBK, or the Chinese names would be read wrongly.
		Files.write(new File(EVoucherJobsTest.folder, no + ".xml").toPath(), ("<?xml version=\"1.0\" encoding=\"GBK\"?><Voucher><admdiv_code>000000"
				+ "</admdiv_code><year>" + YEAR + "</year><vt_code>" + vt + "</vt_code>" + elements + "</Voucher>").getBytes("GBK"));
	}

	/** Issues the voucher and takes it from the exchange as the user does. */
	static void load(String no, String vt, String elements) throws Exception {
		issue(no, vt, elements);
		// The exact answer is the voucher number followed by 签收成功!, for example BP-1签收成功!.
		assertEquals(no + "签收成功!", web.post("operVoucher.do", "opervt", "signVoucher", "admdiv_code", "000000", "year", YEAR,
				"vt_code", vt, "voucher_no", no));
	}

	/** A batch pay voucher (8207), taken by the automatic load, is listed with its details. */
	@Test
	public void aBatchPayVoucherIsLoadedAndListedWithItsDetails() throws Exception {
		// The head amount 30.00 is the sum of the two details, 10.00 + 20.00. The second detail
		// names no payee bank.
		issue("BP-1", "8207", "<batchpay_voucher_code>BP-1</batchpay_voucher_code><vou_date>" + DAY + "</vou_date><agency_code>001"
				+ "</agency_code><ori_pay_amount>30.00</ori_pay_amount><pay_account_no>6222101</pay_account_no><DetailList>"
				+ "<Detail><ori_pay_amount>10.00</ori_pay_amount><ori_payee_account_no>6228001</ori_payee_account_no>"
				+ "<ori_payee_account_name>张三</ori_payee_account_name><ori_payee_account_bank>工商银行某支行</ori_payee_account_bank></Detail>"
				+ "<Detail><ori_pay_amount>20.00</ori_pay_amount><ori_payee_account_no>6228002</ori_payee_account_no>"
				+ "<ori_payee_account_name>李四</ori_payee_account_name></Detail></DetailList>");
		// The job is run directly instead of waiting for task 4002 to fire.
		new AutoLoadEVoucherJob().executeJob();
		assertTrue(EVoucherJobsTest.exchange.getAnswers().toString(), EVoucherJobsTest.exchange.getAnswers().contains("confirm|000000|8207|BP-1"));
		assertNotNull(Web.find(web.rows("loadPLBatchPayVoucher.do", "[\"batchpay_voucher_code\",\"pay_amount\"]"),
				"batchpay_voucher_code", "BP-1"));
		// The detail paid to 6228001 must be marked as the same bank, is_same_bank "1".
		assertEquals("1", Web.find(web.rows("loadPLBatchPayVoucherRequest.do", "[\"batchpay_voucher_code\",\"payee_account_no\","
				+ "\"is_same_bank\"]"), "payee_account_no", "6228001").getString("is_same_bank"));
		// total_num counts the details of the voucher, which is 2 here.
		assertEquals(2, ((Number) Web.query("select total_num from pb_batchpay_voucher where batchpay_voucher_code = 'BP-1'")).intValue());
	}

	/** A check voucher of the finance side (5501), the first of two packs, is answered with checkAmtVoucher.do (2501). */
	@Test
	public void aFinanceCheckVoucherIsAnswered() throws Exception {
		// child_pack_num 2 with cur_pack_no 1 makes this the first of two packs. The second is
		// never sent.
		load("CK-5501", "5501", "<voucher_no>CK-5501</voucher_no><voucher_check_no>CKN-1</voucher_check_no><vou_date>" + DAY
				+ "</vou_date><begin_date>" + DAY + "</begin_date><end_date>" + DAY + "</end_date><all_num>1</all_num><all_amt>10.00"
				+ "</all_amt><child_pack_num>2</child_pack_num><cur_pack_no>1</cur_pack_no><DetailList><Detail><voucher_code>PV-1"
				+ "</voucher_code><pay_amt>10.00</pay_amt></Detail></DetailList>");
		Object id = Web.query("select voucher_check_id from pb_checkamt_voucher where voucher_check_no = 'CKN-1'");
		// Ids and last versions go as parallel JSON arrays, one entry per bill, each of the form
		// "[value]".
		String answer = web.post("checkAmtVoucher.do", "billTypeId", "70008", "billIds", "[" + id + "]", "last_vers",
				"[" + Web.query("select last_ver from pb_checkamt_voucher where voucher_check_id = ?", id) + "]");
		assertEquals(answer, "对账成功", answer);
		assertTrue(EVoucherJobsTest.exchange.getAnswers().toString(), EVoucherJobsTest.exchange.getAnswers().toString().contains("send|000000|2501|"));
		// check_result "0" on the check's main row.
		assertEquals("0", Web.query("select check_result from pb_check_main where voucher_no = 'CK-5501'"));
	}

	/** A check voucher's head, one pack of its own number, checking the days from begin to end, up to its first row's elements. */
	static String check(String no, String begin, String end) {
		// The voucher number doubles as the check number. The first Detail is left open, so the
		// caller must add its elements and close with </Detail></DetailList>.
		return "<voucher_no>" + no + "</voucher_no><voucher_check_no>" + no + "</voucher_check_no><vou_date>" + DAY + "</vou_date>"
				+ "<begin_date>" + begin + "</begin_date><end_date>" + end + "</end_date><all_amt>0.00</all_amt><child_pack_num>1"
				+ "</child_pack_num><cur_pack_no>1</cur_pack_no><DetailList><Detail>";
	}

	/**
	 * The finance side's quota check (5503) of an agency and function agrees with what the bank paid through its core and the
	 * quota it got (5105): it is answered with no difference (2503), and again with checkAmtVoucher.do. The people's bank's
	 * check of the direct pay clear quota (3510) differs from the clear quota note the bank got (5102) before the days checked,
	 * and names a row with cleared money that the bank has none of: it is answered (5510) with both differences and reasons.
	 */
	@Test
	public void quotaChecksAreAnsweredWithTheirDifferences() throws Exception {
		Context ctx = new Context();
		// The bank core listens on the Context's port and file folder. It is closed in finally, so
		// the port is freed even when the payment fails.
		BankCoreServer bank = new BankCoreServer(ctx.getPort(), new File(ctx.getFileDir())).start();
		try {
			// 1000.00 covers the 100.00 paid below.
			bank.open("6222101", new BigDecimal("1000.00"));
			load("PV-503", "5201", "<pay_voucher_code>PV-503</pay_voucher_code><vou_date>" + DAY + "</vou_date><agency_code>503</agency_code>"
					+ "<pay_type_code>11</pay_type_code><ori_pay_amount>100.00</ori_pay_amount><pay_account_no>6222101</pay_account_no>"
					+ "<ori_payee_account_no>6222999</ori_payee_account_no><ori_payee_account_name>某某建设有限公司</ori_payee_account_name>"
					+ "<DetailList><Detail><agency_code>503</agency_code><exp_func_code>2080505</exp_func_code><ori_pay_amount>100.00"
					+ "</ori_pay_amount></Detail></DetailList>");
			Object id = Web.query("select pay_voucher_id from pb_pay_voucher where pay_voucher_code = 'PV-503'");
			// This 100.00 paid through the core is what the 5503 row gives as cur_dir_pay_amt.
			assertEquals("支付转账成功", web.post("checkTransferPayVoucherNotFlow.do", "menu_id", "70013", "billTypeId", "70001", "billIds",
					"[" + id + "]", "last_vers", "[" + Web.query("select last_ver from pb_pay_voucher where pay_voucher_id = ?", id) + "]"));
		} finally {
			bank.close();
		}
		// This 50.00 quota is what the 5503 row gives as cur_auth_plan_amt.
		load("PA-503", "5105", "<plan_agent_note_code>PA-503</plan_agent_note_code><vou_date>" + DAY + "</vou_date><plan_amount>50.00"
				+ "</plan_amount><DetailList><Detail><agency_code>503</agency_code><exp_func_code>2080505</exp_func_code><plan_amount>50.00"
				+ "</plan_amount></Detail></DetailList>");
		load("CK-5503", "5503", check("CK-5503", DAY, DAY) + "<tran_detail_id>1</tran_detail_id><agency_code>503</agency_code>"
				+ "<exp_func_code>2080505</exp_func_code><cur_dir_pay_amt>100.00</cur_dir_pay_amt><cur_dir_pay_amt_sum>100.00"
				+ "</cur_dir_pay_amt_sum><cur_auth_plan_amt>50.00</cur_auth_plan_amt><cur_auth_plan_amt_sum>50.00</cur_auth_plan_amt_sum>"
				+ "<remain_plan_amt>50.00</remain_plan_amt></Detail></DetailList>");
		// Dated 0101 of the year, before the checked day 1231, so the 3510 row compares against
		// it.
		load("CQ-510", "5102", "<pay_clear_note_code>CQ-510</pay_clear_note_code><vou_date>" + YEAR + "0101</vou_date><pay_amount>40.00"
				+ "</pay_amount><DetailList><Detail><sup_dep_code>510</sup_dep_code><exp_func_code>2080505</exp_func_code><pay_amount>40.00"
				+ "</pay_amount></Detail></DetailList>");
		String row = "<exp_func_code>2080505</exp_func_code><pay_type_code>11</pay_type_code>";
		// The first row gives 50.00 for both balances against the note's 40.00. The second row,
		// sup_dep_code 511 with 30.00 cleared, matches nothing the bank holds.
		load("CK-3510", "3510", check("CK-3510", YEAR + "1231", YEAR + "1231") + "<tran_detail_id>1</tran_detail_id><sup_dep_code>510"
				+ "</sup_dep_code>" + row + "<pre_date_money>50.00</pre_date_money><cur_date_money>50.00</cur_date_money></Detail><Detail>"
				+ "<tran_detail_id>2</tran_detail_id><sup_dep_code>511</sup_dep_code>" + row + "<cur_reck_money>30.00</cur_reck_money>"
				+ "</Detail></DetailList>");
		// One snapshot of the sent answers, taken after every voucher is loaded.
		String sent = EVoucherJobsTest.exchange.getAnswers().toString();
		// Each row holds the check voucher, the answer's voucher type, the number of differing
		// rows, and the reasons joined by ';'.
		for (String[] c : new String[][] { { "CK-5503", "2503", "0", "相符" },
				{ "CK-3510", "5510", "2", "上期额度余额不相等40.00本期额度余额不相等40.00;未找到此预算单位的支付对账信息" } }) {
			// The trailing '|' keeps one back voucher number from matching as the prefix of a
			// longer one.
			assertTrue(sent, sent.contains("send|000000|" + c[1] + "|" + Web.query("select back_voucher_no from pb_check_main where "
					+ "voucher_no = ?", c[0]) + "|"));
			assertEquals(c[2], String.valueOf(Web.query("select diff_num from pb_checkamt_voucher where voucher_check_no = ?", c[0])));
			// listagg orders the reasons by tran_detail_id, so row 1's reason always comes before
			// row 2's.
			assertEquals(c[3], Web.query("select listagg(check_reason, ';') within group (order by tran_detail_id) from pb_check_detail "
					+ "where voucherno = ?", c[0]));
		}
		// The same 5503 check is answered a second time, by hand.
		Object id = Web.query("select voucher_check_id from pb_checkamt_voucher where voucher_check_no = 'CK-5503'");
		assertEquals("对账成功", web.post("checkAmtVoucher.do", "billTypeId", "70008", "billIds", "[" + id + "]", "last_vers",
				"[" + Web.query("select last_ver from pb_checkamt_voucher where voucher_check_id = ?", id) + "]"));
	}

	/** The finance side's answer (5505) to a check voucher the bank sent (2505) gives it the answer's result. */
	@Test
	public void theAnswerToACheckVoucherIsTakenIn() throws Exception {
		// Inserted directly, paid now and dated today, so the check voucher built for today takes
		// it in.
		Web.update("insert into pb_pay_voucher (pay_voucher_id,pay_voucher_code,admdiv_code,year,vt_code,vou_date,pay_date,"
				+ "pay_amount,business_type,pay_type_code,agency_code,bill_type_id,biz_type_id,last_ver) values "
				+ "(9901,'PV-C1','000000',?,'5201',?,CURRENT_TIMESTAMP,30,1,'11','901',70001,70001,1)", YEAR, DAY);
		web.post("createCheckVoucher.do", "admdivCode", "000000", "vouStartDate", DAY, "vouEndDate", DAY, "vtCode", "2505");
		// Only one 2505 check is expected to exist.
		Object id = Web.query("select voucher_check_id from pb_checkamt_voucher where vt_code = '2505'");
		assertEquals("发送成功！", web.post("signSendCheck.do", "billTypeId", "70008", "billIds", "[" + id + "]", "last_vers",
				"[" + Web.query("select last_ver from pb_checkamt_voucher where voucher_check_id = ?", id) + "]"));
		// The check number and pack number are read back from the sent check, so the answer
		// matches it.
		load("CR-5505", "5505", "<voucher_no>CR-5505</voucher_no><voucher_check_no>" + Web.query("select voucher_check_no from "
				+ "pb_check_main where voucher_check_id = ?", id) + "</voucher_check_no><vou_date>" + DAY + "</vou_date><check_result>1"
				+ "</check_result><child_pack_num>1</child_pack_num><cur_pack_no>" + Web.query("select cur_pack_no from pb_check_main "
				+ "where voucher_check_id = ?", id) + "</cur_pack_no><diff_num>1</diff_num><DetailList><Detail><check_result>1"
				+ "</check_result><check_reason>金额不符</check_reason></Detail></DetailList>");
		assertEquals("5505", Web.query("select back_vt_code from pb_check_main where voucher_check_id = ?", id));
		assertEquals("1", Web.query("select check_result from pb_checkamt_voucher where voucher_check_id = ?", id));
		assertEquals("金额不符", Web.query("select check_reason from pb_check_detail where voucher_check_id = ?", id));
	}

	/** The elements of a plan agent note (5105) of one detail: an agency's plan of month 1 on its zero-balance account. */
	public static String planAgentNote(String no, String agency, String account, String amount) {
		// One detail, with agency_name formed as 单位 followed by the agency code, for example
		// 单位001.
		return "<plan_agent_note_code>" + no + "</plan_agent_note_code><vou_date>" + DAY + "</vou_date><plan_month>1</plan_month>"
				+ "<plan_amount>" + amount + "</plan_amount><DetailList><Detail><agency_code>" + agency + "</agency_code><agency_name>单位"
				+ agency + "</agency_name><plan_amount>" + amount + "</plan_amount><ori_pay_account_no>" + account + "</ori_pay_account_no>"
				+ "<ori_pay_account_name>单位零余额</ori_pay_account_name></Detail></DetailList>";
	}

	/**
	 * Plan agent notes (5105) of two agencies and accounts show in the plan list and make recorded notes of their details,
	 * each plan keeping its own balance; a network user whose zero-balance account a detail names gets that detail.
	 */
	@Test
	public void planAgentNotesAreListedAndMakeRecordedNotesWithABalanceEach() throws Exception {
		String[][] notes = { { "PA-1", "001", "6222101", "50.00" }, { "PA-2", "002", "6222102", "60.00" } };
		String ids = "";
		for (String[] n : notes) {
			load(n[0], "5105", planAgentNote(n[0], n[1], n[2], n[3]));
			// Ids are joined by commas, for example 11,12, and sent as [11,12].
			ids += (ids.isEmpty() ? "" : ",") + Web.find(web.rows("loadBudgetNote.do", "[\"plan_agent_note_id\",\"plan_agent_note_code\"]"),
					"plan_agent_note_code", n[0]).get("plan_agent_note_id");
			// Gives the network user the zero-balance account named in the detail.
			UserSignZeroNoControllerTest.zeroAccount(web, n[2]);
		}
		String answer = web.post("createPlanRecordedNote.do", "menu_id", "70014", "billIds", "[" + ids + "]");
		// Only the status is checked. The answer serves as the failure message.
		assertEquals(answer, 200, web.status);
		for (String[] n : notes) {
			// Each agency's balance equals its own plan, 50.00 or 60.00, not the sum 110.00.
			assertEquals(new BigDecimal(n[3]), Web.query("select plan_amount from pb_plan_balance where agency_code = ?", n[1]));
			Object detail = Web.query("select plan_detail_id from pb_plan_detail where plan_agent_note_code = ?", n[0]);
			assertNotNull(Web.query("select plan_recorded_note_code from pb_plan_detail where plan_detail_id = ?", detail));
			// filedNames is spelled as the request takes it.
			answer = web.post("loadPlanBalanceForHB.do", "admdivCode", "000000", "whereObj", "{\"plan_detail_id\":\"" + detail + "\"}",
					"filedNames", "[\"pay_account_code\"]");
			assertTrue(answer, answer.contains("{\"pay_account_code\":\"" + n[2] + "\"}"));
		}
	}

	/**
	 * Refunds of a direct pay voucher (2203, with its details) and of an accredit one (2204, whose call-back takes none)
	 * are stored, found by the refund request they answer.
	 */
	@Test
	public void refundsAreStored() throws Exception {
		// The refund request RQ-1 of -20 is what both refunds name in ori_refReq_code.
		Web.update("insert into pb_pay_voucher (pay_voucher_id,pay_voucher_code,admdiv_code,year,vt_code,pay_amount,bill_type_id,"
				+ "biz_type_id,last_ver) values (9911,'RQ-1','000000',?,'5201',-20,70001,70001,1)", YEAR);
		// This starts by closing pay_voucher_code, so the caller opens the tag and gives the
		// number first.
		String refund = "</pay_voucher_code><vou_date>" + DAY + "</vou_date><ori_refReq_code>RQ-1</ori_refReq_code><pay_type_code>11"
				+ "</pay_type_code><pay_amount>-20.00</pay_amount>";
		load("RF-2203", "2203", "<pay_voucher_code>RF-2203" + refund + "<DetailList><Detail><pay_amount>-20.00</pay_amount></Detail>"
				+ "</DetailList>");
		// No DetailList, as the 2204 call-back takes no details.
		load("RF-2204", "2204", "<pay_voucher_code>RF-2204" + refund);
		assertEquals(new BigDecimal("-20.00"), Web.query("select r.pay_amount from pb_pay_request r join pb_pay_voucher v on "
				+ "r.pay_voucher_id = v.pay_voucher_id where v.pay_voucher_code = 'RF-2203'"));
		// Checked on the voucher itself, since 2204 stores no details.
		assertEquals(new BigDecimal("-20.00"), Web.query("select pay_amount from pb_pay_voucher where pay_voucher_code = 'RF-2204'"));
	}

	/** A clear quota note (5102) is stored with its details. */
	@Test
	public void aClearQuotaNoteIsStored() throws Exception {
		load("CQ-1", "5102", "<pay_clear_note_code>CQ-1</pay_clear_note_code><vou_date>" + DAY + "</vou_date><pay_amount>40.00"
				+ "</pay_amount><DetailList><Detail><sup_dep_code>001</sup_dep_code><pay_amount>40.00</pay_amount></Detail></DetailList>");
		assertEquals(new BigDecimal("40.00"), Web.query("select r.pay_amount from pb_pay_request r join pb_pay_clear_quota_note n "
				+ "on r.pay_clear_note_id = n.pay_clear_note_id where n.pay_clear_note_code = 'CQ-1'"));
	}

	/** A clear voucher (2301) and a refund clear voucher (2302) of another bank are stored with their details. */
	@Test
	public void clearVouchersAreStored() throws Exception {
		// Both types get the same elements. Only the numbers, CV-2301 and CV-2302, keep them
		// apart.
		for (String vt : new String[] { "2301", "2302" }) {
			load("CV-" + vt, vt, "<pay_clear_voucher_code>CV-" + vt + "</pay_clear_voucher_code><vou_date>" + DAY + "</vou_date>"
					+ "<pay_type_code>11</pay_type_code><agent_account_no>6222006</agent_account_no><agent_account_bank_address>某市某路1号"
					+ "</agent_account_bank_address><pay_amount>60.00</pay_amount><DetailList><Detail><pay_voucher_code>PV-9</pay_voucher_code><pay_amount>60.00"
					+ "</pay_amount></Detail></DetailList>");
			assertEquals(new BigDecimal("60.00"), Web.query("select r.pay_amount from pb_pay_request r join pb_pay_clear_voucher c on "
					+ "r.pay_clear_voucher_id = c.pay_clear_voucher_id where c.pay_clear_voucher_code = ?", "CV-" + vt));
		}
	}
}
