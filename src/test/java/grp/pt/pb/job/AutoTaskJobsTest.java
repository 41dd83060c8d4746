package grp.pt.pb.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.pb.web.EVoucherReceiversTest;
import grp.pt.pb.web.Web;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;

import java.io.File;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.bankcore.BankCoreServer;
import standin.evoucher.EVoucherExchange;
import standin.nontax.NontaxAdapterStandIn;

/**
 * The auto tasks, each started with autoTask/startNow.do as a user starts it, on input made beforehand, doing its
 * work once: the day's check vouchers (4003), the transfer of vouchers whose payment failed (4004), the forwarded vouchers the
 * front returned (4005), the finance side's audit results (4006), the month's quota balance (4007), the self-service counter
 * (4008), the archive of the day's vouchers (4050), the bank numbers (4051), the zero-balance account's serials (4052), the
 * Bank of China's serial file (4053), the expired verify codes (4054), the official cards' consumption (4055) and the plain
 * non-tax socket server (9106). The vouchers are of the division 000000 (registered by the test's own row), issued by the
 * finance side through the exchange and paid through the bank's core, both started once for all the tests.
 */
public class AutoTaskJobsTest {

	static final String YEAR = new SimpleDateFormat("yyyy").format(new Date());

	static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());

	static Web web;

	static EVoucherExchange exchange;

	static BankCoreServer bank;

	static File folder;

	@BeforeClass
	public static void start() throws Exception {
		web = Web.login();
		Web.update("merge into pb_sys_admdiv (admdiv_id,admdiv_code,admdiv_name,is_valid,start_time,end_time) key(admdiv_code) "
				+ "values ('T1','000000','测试财政',1,'00:00:00','23:59:59')");
		folder = Files.createTempDirectory("vouchers").toFile();
		exchange = new EVoucherExchange();
		exchange.source(folder);
		exchange.stamp("1001", "银行业务专用章");
		exchange.start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		Context ctx = new Context();
		bank = new BankCoreServer(ctx.getPort(), new File(ctx.getFileDir())).start();
	}

	@AfterClass
	public static void stop() throws Exception {
		exchange.stop();
		bank.close();
	}

	/** A pay voucher of the finance side, taken from the exchange as a user takes it (operVoucher.do); answers its id. */
	static Object received(String no, String amount, String payee) throws Exception {
		Files.write(new File(folder, no + ".xml").toPath(), ("<?xml version=\"1.0\" encoding=\"GBK\"?><Voucher><pay_voucher_code>" + no
				+ "</pay_voucher_code><vou_date>" + TODAY + "</vou_date><admdiv_code>000000</admdiv_code><year>" + YEAR
				+ "</year><vt_code>5201</vt_code><agency_code>001</agency_code><pay_type_code>11</pay_type_code><set_mode_code>1"
				+ "</set_mode_code><set_mode_name>转账</set_mode_name><ori_pay_amount>" + amount + "</ori_pay_amount><pay_account_no>"
				+ "6222101</pay_account_no><pay_account_name>预算单位</pay_account_name><ori_payee_account_no>" + payee
				+ "</ori_payee_account_no><ori_payee_account_name>某某建设有限公司</ori_payee_account_name><ori_payee_account_bank>"
				+ "中国农业银行北京海淀支行</ori_payee_account_bank><DetailList><Detail><agency_code>001</agency_code><ori_pay_amount>" + amount
				+ "</ori_pay_amount></Detail></DetailList></Voucher>").getBytes("GBK"));
		String answer = web.post("operVoucher.do", "opervt", "signVoucher", "admdiv_code", "000000", "year", YEAR, "vt_code", "5201",
				"voucher_no", no);
		assertEquals(answer, no + "签收成功!", answer);
		return Web.query("select pay_voucher_id from pb_pay_voucher where pay_voucher_code = ?", no);
	}

	/**
	 * A pay voucher of today saved as the receivers save it, with the trade id (agent_business_no) that a transfer through
	 * trans.do carries, which a voucher taken from the exchange gets only when it is paid.
	 */
	static PayVoucher voucher(String code, String payAccount, String amount) throws Exception {
		PayVoucher p = new PayVoucher();
		p.setPay_voucher_code(code);
		p.setAgent_business_no("TR-" + code);
		p.setBill_type_id(Parameters.getLongParameter("pay.billtype.payvoucher"));
		p.setAdmdiv_code("000000");
		p.setYear(2026);
		p.setVt_code("5201");
		p.setVou_date(TODAY);
		p.setPay_type_code("12");
		p.setPay_account_no(payAccount);
		p.setPay_account_name("零余额账户");
		p.setPayee_account_no("6222999");
		p.setPayee_account_name("收款人");
		((Billable) p).setProperty("pay_amount", new BigDecimal(amount));
		Session sc = new Session();
		sc.setUserId(1);
		sc.setUserCode("admin");
		sc.setTop_org(1);
		sc.setBusiYear(2026);
		((BillEngine) BeanFactoryUtil.getBean("bill.engine.billengineimpl")).saveBill(sc, (Billable) p);
		return p;
	}

	/**
	 * Starts the task, waits until what is found is the value expected (at most 30 seconds), then stops the task; a timed task
	 * (job type 2) is first set (editTask.do) to run three seconds from now, as a user sets its time.
	 */
	static void run(String job, Object expected, Callable<Object> found) throws Exception {
		if (((Number) Web.query("select job_type from pb_auto_task where job_id = ?", job)).intValue() == 2) {
			String at = new SimpleDateFormat("s m H").format(new Date(System.currentTimeMillis() + 3000)) + " * * ?";
			String answer = web.post("autoTask/editTask.do", "job_id", job, "job_time", at, "job_enable", "0", "max_exe_time", "60",
					"remark", (String) Web.query("select remark from pb_auto_task where job_id = ?", job));
			assertEquals(answer, 200, web.status);
		}
		String answer = web.post("autoTask/startNow.do", "job_id", job);
		assertEquals(answer, 200, web.status);
		try {
			Object now = found.call();
			for (int i = 0; i < 300 && !String.valueOf(expected).equals(String.valueOf(now)); i++) {
				Thread.sleep(100);
				now = found.call();
			}
			assertEquals(String.valueOf(expected), String.valueOf(now));
		} finally {
			answer = web.post("autoTask/stopNow.do", "job_id", job);
			assertEquals(answer, 200, web.status);
		}
	}

	/** Whether the exchange recorded an answer that starts so. */
	static Callable<Object> answered(final String start) {
		return () -> exchange.getAnswers().stream().anyMatch(a -> a.startsWith(start));
	}

	static Callable<Object> query(final String sql, final Object... args) {
		return () -> Web.query(sql, args);
	}

	/** The month's quota balance: the plan amount becomes the sum of the months up to this one. */
	@Test
	public void monthlyBalanceBooksTheMonthsPlanAmounts() throws Exception {
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		StringBuilder months = new StringBuilder();
		for (int m = 1; m <= 12; m++) {
			months.append(", ").append(m == 1 ? 100 : m == month ? 50 : 0);
		}
		Web.update("insert into pb_plan_balance (plan_id, admdiv_code, year, agency_code, plan_amount, plan_month1_amount, plan_month2_amount,"
				+ " plan_month3_amount, plan_month4_amount, plan_month5_amount, plan_month6_amount, plan_month7_amount, plan_month8_amount,"
				+ " plan_month9_amount, plan_month10_amount, plan_month11_amount, plan_month12_amount) values (9231, '000000', ?, '001', 100"
				+ months + ")", YEAR);
		run("4007", month == 1 ? "100" : "150", query("select cast(plan_amount as int) from pb_plan_balance where plan_id = 9231"));
	}

	/**
	 * A received voucher whose payment the bank refused, its zero-balance account being empty, is paid by the task, which
	 * first requests the funds from the advance account.
	 */
	@Test
	public void autoTransferPaysAVoucherWhosePaymentFailed() throws Exception {
		bank.open("6222021", new BigDecimal("1000.00"));
		bank.open("6222101", BigDecimal.ZERO);
		bank.open("6222999", BigDecimal.ZERO);
		for (String[] a : new String[][] { { "12", "6222101", "零余额" }, { "21", "6222021", "直接支付垫支户" } }) {
			web.post("saveAccount.do", "admdiv_code", "000000", "accountType", a[0], "AccountNo", a[1], "AccountName", a[2], "ispbc", "0",
					"issamebank", "1");
		}
		Object id = received("PV-T1", "100.00", "6222999");
		String answer = web.post("checkTransferPayVoucherNotFlow.do", "menu_id", "70013", "billTypeId", "70001", "billIds", "[" + id + "]",
				"last_vers", "[" + Web.query("select last_ver from pb_pay_voucher where pay_voucher_id = ?", id) + "]");
		assertTrue(answer, answer.contains("账户余额不足"));
		run("4004", true, answered("send|000000|5201|PV-T1|"));
		assertEquals(1, ((Number) Web.query("select business_type from pb_pay_voucher where pay_voucher_id = ?", id)).intValue());
		assertEquals(new BigDecimal("900.00"), bank.balance("6222021"));
		assertEquals(new BigDecimal("0.00"), bank.balance("6222101"));
		assertEquals(new BigDecimal("100.00"), bank.balance("6222999"));
	}

	/** The day's check vouchers: the pay details (2505) and sums (2506) of the vouchers paid today, made and sent. */
	@Test
	public void theDaysCheckVouchersAreMadeAndSent() throws Exception {
		bank.open("6222101", new BigDecimal("1000.00"));
		Object id = received("PV-C1", "30.00", "6222998");
		String answer = web.post("checkTransferPayVoucherNotFlow.do", "menu_id", "70013", "billTypeId", "70001", "billIds", "[" + id + "]",
				"last_vers", "[" + Web.query("select last_ver from pb_pay_voucher where pay_voucher_id = ?", id) + "]");
		assertEquals(answer, "支付转账成功", answer);
		run("4003", true, answered("send|000000|2506|"));
		assertEquals("PV-C1", Web.query("select voucher_code from pb_check_detail where vt_code = '2505' and voucher_code = 'PV-C1'"));
	}

	/** A voucher forwarded to the front (sendForwardVoucher.do), which returns it, is voided and returned to the finance side. */
	@Test
	public void aForwardedVoucherTheFrontReturnedIsReturnedToTheFinanceSide() throws Exception {
		Object id = received("PV-F1", "40.00", "6222997");
		String answer = web.post("sendForwardVoucher.do", "billTypeId", "70001", "billIds", "[" + id + "]", "last_vers",
				"[" + Web.query("select last_ver from pb_pay_voucher where pay_voucher_id = ?", id) + "]");
		assertEquals(answer, "转发成功!", answer);
		exchange.returnForwarded("000000", "5201", "PV-F1", "收款人账号有误");
		run("4005", "2", query("select business_type from pb_pay_voucher where pay_voucher_id = ?", id));
		assertEquals("收款人账号有误", Web.query("select voucher_status_err from pb_pay_voucher where pay_voucher_id = ?", id));
		assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().containsAll(Arrays.asList("discard|000000|5201|PV-F1",
				"return|000000|5201|PV-F1|收款人账号有误")));
	}

	/**
	 * A prepared pay (8202 voucher) of the plan detail of a plan agent note (5105) of agency 001 on its zero-balance account
	 * 6222101, taken from the exchange, requested of the finance side, which passes it; answers its number.
	 */
	static Object preparedPay(String note, String payee) throws Exception {
		Files.write(new File(folder, note + ".xml").toPath(), ("<?xml version=\"1.0\" encoding=\"GBK\"?><Voucher><admdiv_code>000000"
				+ "</admdiv_code><year>" + YEAR + "</year><vt_code>5105</vt_code>" + EVoucherReceiversTest.planAgentNote(note, "001",
				"6222101", "100.00") + "</Voucher>").getBytes("GBK"));
		String answer = web.post("operVoucher.do", "opervt", "signVoucher", "admdiv_code", "000000", "year", YEAR, "vt_code", "5105",
				"voucher_no", note);
		assertEquals(answer, note + "签收成功!", answer);
		Object plan = Web.query("select plan_detail_id from pb_plan_detail where plan_agent_note_code = ?", note);
		answer = web.post("saveAndRequestPay.do", "admdiv_code", "000000", "planDetail", "{\"plan_detail_id\":\"" + plan + "\"}",
				"plan_amount", "60.00", "payee_account_code", payee, "payee_account_name", "收款人", "payee_account_bank", "收款行",
				"pay_summary_id", "0", "set_mode_code", "1", "set_mode_name", "转账");
		assertTrue(answer, answer.contains("请求成功"));
		return Web.query("select pay_voucher_code from pb_pay_voucher where vt_code = '8202' and payee_account_no = ?", payee);
	}

	/** A prepared pay that the finance side passed, then turned down in its audit (9003, taken from the exchange), is made invalid. */
	@Test
	public void anAuditResultTakenFromTheExchangeMakesAPreparedPayInvalid() throws Exception {
		Object no = preparedPay("PA-A1", "6222996");
		Files.write(new File(folder, "9003-1.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"GBK\"?><CFX><Head><MsgType>9003</MsgType>"
				+ "</Head><MOF><Voucher><AdmDivCode>000000</AdmDivCode><VoucherNo>" + no + "</VoucherNo><Result>0</Result><Remark>"
				+ "人工审核不通过</Remark></Voucher></MOF></CFX>").getBytes("GBK"));
		run("4006", "0", query("select is_valid from pb_pay_voucher where pay_voucher_code = ?", no));
		assertEquals("人工审核不通过", Web.query("select remark from pb_pay_voucher where pay_voucher_code = ?", no));
	}

	/** The self-service counter's service, once started, takes a payee's acceptance of an incoming voucher (FS9015), which pays it. */
	@Test
	public void theSelfServiceCounterAcceptsAVoucher() throws Exception {
		bank.open("6222101", new BigDecimal("1000.00"));
		Object no = preparedPay("PA-S1", "6222995");
		String body = field("001", "6222995") + field("006", "1") + field("007", "TELLER") + field("008", "1") + field("101", (String) no);
		String head = String.format("%08d", 35 + body.length()) + "0001  06F0002" + new SimpleDateFormat("HHmmssSSS0").format(new Date())
				+ "1     FS9015";
		web.post("autoTask/startNow.do", "job_id", "4008");
		assertEquals(200, web.status);
		String reply = null;
		for (int i = 0; i < 100 && reply == null; i++) {
			try (Socket counter = new Socket("127.0.0.1", Integer.parseInt(PropertiesHander.getValue("trans", "selfCounterPort")))) {
				counter.getOutputStream().write((head + body).getBytes("GBK"));
				reply = new Scanner(counter.getInputStream(), "GBK").useDelimiter("\\A").next();
			} catch (ConnectException notYet) {
				Thread.sleep(100);
			}
		}
		web.post("autoTask/stopNow.do", "job_id", "4008");
		assertEquals(reply, "000000", reply.substring(15, 21));
		assertTrue(reply, reply.contains(field("101", (String) no)));
		assertEquals(1, ((Number) Web.query("select is_accept from pb_pay_voucher where pay_voucher_code = ?", no)).intValue());
		assertEquals(new BigDecimal("940.00"), bank.balance("6222101"));
	}

	static String field(String name, String value) {
		return name + String.format("%02d", value.length()) + value;
	}

	@Test
	public void expiredVerifyCodesAreDeletedAndValidOnesKept() throws Exception {
		long now = System.currentTimeMillis();
		Web.update("insert into pb_sys_userverify (user_code, verify_code, end_time) values ('old', '1111', ?)", new Timestamp(now - 60000));
		Web.update("insert into pb_sys_userverify (user_code, verify_code, end_time) values ('new', '2222', ?)", new Timestamp(now + 600000));
		run("4054", 1, query("select count(1) from pb_sys_userverify"));
		assertEquals("new", Web.query("select user_code from pb_sys_userverify"));
	}

	/** The bank numbers become those of the file; the ones it replaced, which the payees' banks are found by, are put back after. */
	@Test
	public void theBankNumberFileIsImported() throws Exception {
		File file = new File(PbParameters.getStringParameter("bankNoDir"));
		Files.write(file.toPath(), ("行号|行名|城市代码|城市名称|行别|简称|地址\r\n102100099996|中国工商银行|1000|北京|102|工行|\r\n"
				+ "103100000026|中国农业银行北京分行|1000|北京|103|农行|某路1号\r\n").getBytes("GBK"));
		Web.update("create table bank_no_before as select * from pb_bank_no");
		try {
			run("4051", "中国农业银行北京分行", query("select bank_name from pb_bank_no where bank_no = '103100000026'"));
			assertEquals("某路1号", Web.query("select address from pb_bank_no where bank_no = '103100000026'"));
		} finally {
			file.delete();
			Web.update("delete from pb_bank_no");
			Web.update("insert into pb_bank_no select * from bank_no_before");
			Web.update("drop table bank_no_before");
		}
	}

	@Test
	public void aVoucherOfTheDayIsDrawnAndArchived() throws Exception {
		voucher("PV-ARC1", "6222101", "12.50");
		run("4050", 1, query("select count(1) from pb_evoucher_info where pay_voucher_code = 'PV-ARC1'"));
		File file = new File((String) Web.query("select file_directory from pb_evoucher_info where pay_voucher_code = 'PV-ARC1'"),
				(String) Web.query("select file_name from pb_evoucher_info where pay_voucher_code = 'PV-ARC1'"));
		java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(file); // the whole page of SQHD.jrxml (595 × 420) at the zoom of 4
		assertEquals(595 * 4 + " x " + 420 * 4, image.getWidth() + " x " + image.getHeight());
		for (Map<String, Object> row : ((JdbcTemplate) BeanFactoryUtil.getBean("jdbcTemplate")).queryForList(
				"select file_directory, file_name from pb_evoucher_info")) {
			new File((String) row.get("FILE_DIRECTORY"), (String) row.get("FILE_NAME")).delete();
		}
	}

	/** A recorded note of the day (createPlanRecordedNote.do) is drawn into the file that its archive record names. */
	@Test
	public void aRecordedNoteOfTheDayIsDrawnUnderTheNameOfItsRecord() throws Exception {
		Files.write(new File(folder, "PA-R1.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"GBK\"?><Voucher><admdiv_code>000000"
				+ "</admdiv_code><year>" + YEAR + "</year><vt_code>5105</vt_code>" + EVoucherReceiversTest.planAgentNote("PA-R1", "001",
				"6222101", "80.00") + "</Voucher>").getBytes("GBK"));
		String answer = web.post("operVoucher.do", "opervt", "signVoucher", "admdiv_code", "000000", "year", YEAR, "vt_code", "5105",
				"voucher_no", "PA-R1");
		assertEquals(answer, "PA-R1签收成功!", answer);
		answer = web.post("createPlanRecordedNote.do", "menu_id", "70014", "billIds",
				"[" + Web.query("select plan_agent_note_id from pb_plan_agent_note where plan_agent_note_code = 'PA-R1'") + "]");
		assertEquals(answer, 200, web.status);
		Object code = Web.query("select plan_recorded_note_code from pb_plan_detail where plan_agent_note_code = 'PA-R1'");
		run("4050", 1, query("select count(1) from pb_evoucher_info where pay_voucher_code = ?", code));
		File file = new File((String) Web.query("select file_directory from pb_evoucher_info where pay_voucher_code = ?", code),
				(String) Web.query("select file_name from pb_evoucher_info where pay_voucher_code = ?", code));
		assertTrue(file.getPath(), file.delete());
	}

	/** The day's transfers of a zero-balance account entered, asked of the core (QTRSAL), kept as serials. */
	@Test
	public void theDaysSerialsOfTheZeroBalanceAccountAreImported() throws Exception {
		String account = "6222501";
		web.post("saveAccount.do", "admdiv_code", "000000", "accountType", "12", "AccountNo", account, "AccountName", "零余额账户",
				"ispbc", "0", "issamebank", "1");
		bank.open(account, new BigDecimal("1000.00"));
		voucher("PV-TS1", account, "300.00");
		assertTrue(web.post("transfer.do", "reqMsg", web.post("trans.do", "payVoucherCode", "PV-TS1", "type", "0")).contains("交易成功"));
		run("4052", "6222999", query("select payee_account_no from pb_trans_serial where pay_account_no = ?", account));
		assertEquals(0, new BigDecimal("700.00").compareTo((BigDecimal) Web.query(
				"select account_balance from pb_trans_serial where pay_account_no = ? and pay_amount = 300", account)));
		assertNull(Web.query("select remark from pb_trans_serial where pay_account_no = ? and pay_amount = 300", account));
	}

	/** The Bank of China's serial file of the day before, dropped into localTSPath, kept as serials. */
	@Test
	public void yesterdaysSerialFileOfTheBankOfChinaIsImported() throws Exception {
		File dir = new File(PropertiesHander.getValue("trans", "localTSPath"));
		dir.mkdirs();
		File file = new File(dir, PropertiesHander.getValue("trans", "prefixFN")
				+ new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L)) + ".txt");
		Files.write(file.toPath(), "CNY|0|0|50.00|1050.00|某某公司|6222555|零余额账户|6222444|20260101|BOC0001|退回|退款|\r\n".getBytes("GBK"));
		try {
			run("4053", "500000", query("select admdiv_code from pb_trans_serial where trans_serial_no = 'BOC0001'"));
			assertEquals(0, new BigDecimal("50.00").compareTo((BigDecimal) Web.query(
					"select income_amount from pb_trans_serial where trans_serial_no = 'BOC0001'")));
			assertNull(Web.query("select remark from pb_trans_serial where trans_serial_no = 'BOC0001'"));
		} finally {
			file.delete();
		}
	}

	/** The plain socket server (beside the Netty one) takes an account change that the finance side's adapter pushes. */
	@Test
	public void thePlainSocketServerTakesAMessageOfTheAdapter() throws Exception {
		web.post("autoTask/startNow.do", "job_id", "9106");
		assertEquals(200, web.status);
		int port = Integer.parseInt(PropertiesHander.getValue("nontax", "server.port"));
		NontaxAdapterStandIn adapter = new NontaxAdapterStandIn(0, port,
				Parameters.getStringParameter("nontax.parser.token"), PropertiesHander.getValue("nontax", "nontax.key"));
		try {
			Map<String, Object> change = new LinkedHashMap<String, Object>();
			change.put("code", "AC9106");
			change.put("batch_no", "B9106");
			change.put("pack_no", "P9106");
			change.put("cur_count", "1");
			Map<String, Object> account = new LinkedHashMap<String, Object>();
			account.put("acct_type", "1");
			account.put("is_the_bank", "1");
			account.put("acct_name", "非税专户");
			account.put("acct_no", "9410001");
			List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
			details.add(account);
			change.put("details", details);
			List<Map<String, Object>> vouchers = new ArrayList<Map<String, Object>>();
			vouchers.add(change);
			Map<String, Object> receipt = null;
			for (int i = 0; i < 50 && receipt == null; i++) {
				try {
					receipt = adapter.push(port, "2604", "990000", "2026", vouchers);
				} catch (ConnectException notYet) {
					Thread.sleep(100);
				}
			}
			assertEquals(String.valueOf(receipt), "00000", receipt.get("result"));
			assertNotNull(Web.query("select account_voucher_id from nt_account_change_voucher where batch_no = 'B9106'"));
		} finally {
			adapter.stop();
			web.post("autoTask/stopNow.do", "job_id", "9106");
		}
	}

	/** The day's consumption file of official cards makes a consumer voucher of the card in use, signed and sent (2224). */
	@Test
	public void theDaysCardConsumptionIsImportedAndSent() throws Exception {
		assertEquals("录入成功！", web.post("addofficialCard.do", "admdiv_code", "000000", "CardHolder", "王五", "CardHolderRank", "1",
				"CardHolderNo", "E9", "AgencyCode", "001", "AgencyName", "单位一", "CardNo", "6225000000000009", "CardType", "1",
				"CardBeginDate", "20260101", "CardEndDate", "20301231", "CardBankCode", "B1", "CardBankName", "发卡行"));
		File dir = new File(PropertiesHander.getValue("trans", "aftstcp.localPath"));
		dir.mkdirs();
		File file = new File(dir, "gwk" + TODAY + ".txt");
		Files.write(file.toPath(), "王五&6225000000000009&20260101120000&SN0001&88.50&某某饭店&某某路1号\r\n".getBytes("GBK"));
		try {
			run("4055", "6225000000000009", query("select card_no from pb_card_consumer"));
			String code = (String) Web.query("select consumer_code from pb_card_consumer");
			assertEquals(code, Web.query("select consumer_code from pb_card_consumer_detail where serial_no = 'SN0001'"));
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().contains("send|000000|2224|" + code + "|003>002|bank_stamp=1001"));
		} finally {
			file.delete();
		}
	}
}
