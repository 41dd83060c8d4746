package grp.pt.pb.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.pb.web.Web;

import java.io.File;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.bankcore.BankCoreServer;
import standin.evoucher.EVoucherExchange;

/**
 * The auto tasks of issue 23 (PB_AUTO_TASK 4003 to 4008), each started with autoTask/startNow.do as a user starts
 * it, on vouchers of the division 000000 (registered by the test's own row) that the finance side issues through the
 * exchange, paid through the bank's core.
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

	/** Starts the task, waits until what is found is the value expected, then stops the task. */
	static void run(String job, Object expected, Callable<Object> found) throws Exception {
		String answer = web.post("autoTask/startNow.do", "job_id", job);
		assertEquals(answer, 200, web.status);
		try {
			Object now = found.call();
			for (int i = 0; i < 200 && !String.valueOf(expected).equals(String.valueOf(now)); i++) {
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

	/** A task run at a time of day: set (editTask.do) to run three seconds from now, as a user sets its time. */
	static void soon(String job, String remark) throws Exception {
		Calendar at = Calendar.getInstance();
		at.add(Calendar.SECOND, 3);
		String answer = web.post("autoTask/editTask.do", "job_id", job, "remark", remark, "job_enable", "0", "max_exe_time", "60",
				"job_time", at.get(Calendar.SECOND) + " " + at.get(Calendar.MINUTE) + " " + at.get(Calendar.HOUR_OF_DAY) + " * * ?");
		assertEquals(answer, 200, web.status);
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
		soon("4007", "额度月结");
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
		soon("4003", "代理行每日自动对账");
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

	/** A prepared pay (8202 voucher) of a plan detail, requested of the finance side, which passes it; answers its number. */
	static Object preparedPay(int plan, String payee) throws Exception {
		Web.update("insert into pb_plan_detail (plan_detail_id,admdiv_code,year,agency_code,agency_name,pay_account_no,pay_account_name,"
				+ "fund_type_code,plan_amount,plan_month,bill_type_id,biz_type_id,last_ver) values "
				+ "(?,'000000',?,'001','单位一','6222101','单位零余额','1',100,1,70006,70006,1)", plan, YEAR);
		String answer = web.post("saveAndRequestPay.do", "admdiv_code", "000000", "planDetail", "{\"plan_detail_id\":\"" + plan + "\"}",
				"plan_amount", "60.00", "payee_account_code", payee, "payee_account_name", "收款人", "payee_account_bank", "收款行",
				"pay_summary_id", "0", "set_mode_code", "1", "set_mode_name", "转账");
		assertTrue(answer, answer.contains("请求成功"));
		return Web.query("select pay_voucher_code from pb_pay_voucher where vt_code = '8202' and payee_account_no = ?", payee);
	}

	/** A prepared pay that the finance side passed, then turned down in its audit (9003, taken from the exchange), is made invalid. */
	@Test
	public void anAuditResultTakenFromTheExchangeMakesAPreparedPayInvalid() throws Exception {
		Object no = preparedPay(9232, "6222996");
		Files.write(new File(folder, "9003-1.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"GBK\"?><CFX><Head><MsgType>9003</MsgType>"
				+ "</Head><MOF><Voucher><AdmDivCode>000000</AdmDivCode><VoucherNo>" + no + "</VoucherNo><Result>0</Result><Remark>"
				+ "人工审核不通过</Remark></Voucher></MOF></CFX>").getBytes("GBK"));
		run("4006", "0", query("select is_valid from pb_pay_voucher where pay_voucher_code = ?", no));
		assertEquals("人工审核不通过", Web.query("select remark from pb_pay_voucher where pay_voucher_code = ?", no));
	}

	/** The self-service counter's service, once started, takes a payee's acceptance of an incoming voucher (FS9015). */
	@Test
	public void theSelfServiceCounterAcceptsAVoucher() throws Exception {
		Object no = preparedPay(9233, "6222995");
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
	}

	static String field(String name, String value) {
		return name + String.format("%02d", value.length()) + value;
	}
}
