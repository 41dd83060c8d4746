/*
 * Exercises the bank's self-service counter from outside: Hessian proxies to psfaPayService.do and
 * pbssService.do, and GBK socket messages to the port opened by task 4008. start runs once for the
 * class and logs in, merges two division rows, and registers a zero-balance account and its
 * operator. It reads the operator's password from the SMS log and starts BankCoreServer and
 * EVoucherExchange. It then puts three 5201 vouchers into the exchange and runs
 * AutoLoadEVoucherJob so they are stored before any test. All tests share the static web session,
 * bank, exchange and database, so whatever one pays or stores stays for the others.
 */
package grp.pt.pb.ss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import grp.pt.bill.Paging;
import grp.pt.pb.job.AutoLoadEVoucherJob;
import grp.pt.pb.job.SelfCounterAutoTaskJob;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.ss.bs.BCMSCServiceImpl;
import grp.pt.pb.ss.model.ExchangeCondition;
import grp.pt.pb.ss.model.TransResultDTO;
import grp.pt.pb.trans.model.TransLogDTO;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PropertiesHander;
import grp.pt.pb.web.EVoucherReceiversTest;
import grp.pt.pb.web.Web;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.ConnectException;
import java.net.Socket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.bankcore.BankCoreServer;
import standin.evoucher.EVoucherExchange;

import com.caucho.hessian.client.HessianProxyFactory;

/**
 * The self-service counter terminal's services through their Hessian URLs: a counter operator made with
 * saveUserSignZero.do works on the pay vouchers of its zero-balance account, taken from the exchange stand-in
 * and paid through the bank's core stand-in.
 */
public class SelfCounterServicesTest {

	/**
	 * ACCOUNT is the zero-balance paying account and PAYEE the receiving account of the vouchers;
	 * OPERATOR is the operator's paper number, which is also its userId and its login code px.
	 */
	static final String ACCOUNT = "6222401", PAYEE = "6222402", OPERATOR = "110101199001010024";

	/**
	 * The current year, so the vouchers' January 1 dates fall inside the year-wide ranges the
	 * tests query.
	 */
	static final String YEAR = new SimpleDateFormat("yyyy").format(new Date());

	static Web web;

	static String password;

	static BankCoreServer bank;

	static EVoucherExchange exchange;

	@BeforeClass
	public static void start() throws Exception {
		web = Web.login();
		// merge with key(admdiv_code) updates both divisions if present and inserts them
		// otherwise, so start also works on a database that already has them.
		Web.update("merge into pb_sys_admdiv (admdiv_id,admdiv_code,admdiv_name,is_valid,start_time,end_time) key(admdiv_code) "
				+ "values ('T1','000000','测试财政',1,'00:00:00','23:59:59'), ('T43','430000','测试财政',1,'00:00:00','23:59:59')");
		// accountType 12 with issamebank 1 registers ACCOUNT as a same-bank zero-balance account
		// of agency 001; saveUserSignZero.do then signs the operator onto it under network W800.
		web.post("saveAccount.do", "admdiv_code", "000000", "AccountNo", ACCOUNT, "AccountName", "零余额账户", "ispbc", "0",
				"issamebank", "1", "accountType", "12", "ZeroAgencyCode", "001", "ZeroAgencyName", "单位一");
		String answer = web.post("saveUserSignZero.do", "agency_code", "001", "agency_name", "单位一", "org_code", "W800",
				"account_code", ACCOUNT, "user_name", "李四", "document_type", "1", "paper_no", OPERATOR, "phone_no", "13800000024");
		assertEquals(answer, 200, web.status);
		// the password that the operator is sent by SMS
		password = ((String) Web.query("select content from pb_sms_log where content like ?", "%" + OPERATOR + "%"))
				.split("登录密码是 ")[1];

		Context ctx = new Context();
		// The core starts ACCOUNT at 1000.00, so one 100.00 payment leaves 900.00.
		bank = new BankCoreServer(ctx.getPort(), new File(ctx.getFileDir())).start();
		bank.open(ACCOUNT, new BigDecimal("1000.00"));
		exchange = new EVoucherExchange();
		// The stamp 1001 and its bank_stamp position for type 5201 are registered before the
		// exchange starts serving.
		exchange.stamp("1001", "银行业务专用章");
		exchange.position("5201", "bank_stamp", "银行签章");
		// Each voucher is GBK XML of 100.00 from ACCOUNT to PAYEE with one detail; the bytes are
		// encoded as GBK to match the declared encoding.
		for (String no : new String[] { "SC-1", "SC-2", "SC-3" }) {
			exchange.put("000000", Integer.parseInt(YEAR), "5201", no, ("<?xml version=\"1.0\" encoding=\"GBK\"?><Voucher>"
					+ "<pay_voucher_code>" + no + "</pay_voucher_code><vou_date>" + YEAR + "0101</vou_date><admdiv_code>000000"
					+ "</admdiv_code><year>" + YEAR + "</year><vt_code>5201</vt_code><agency_code>001</agency_code><pay_type_code>11"
					+ "</pay_type_code><ori_pay_amount>100.00</ori_pay_amount><pay_account_no>" + ACCOUNT + "</pay_account_no>"
					+ "<ori_payee_account_no>" + PAYEE + "</ori_payee_account_no><ori_payee_account_name>某某建设有限公司"
					+ "</ori_payee_account_name><DetailList><Detail><agency_code>001</agency_code><ori_pay_amount>100.00"
					+ "</ori_pay_amount></Detail></DetailList></Voucher>").getBytes("GBK"));
		}
		// The exchange listens on the port of the configured pb.evoucherurl, which the loading job
		// reads.
		exchange.start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		// The job is run directly instead of on its schedule, so SC-1 to SC-3 are loaded when the
		// tests begin.
		new AutoLoadEVoucherJob().executeJob();
	}

	@AfterClass
	public static void stop() throws Exception {
		bank.close();
		exchange.stop();
	}

	/**
	 * name is the service's path under the local web app; the returned proxy sends each call there
	 * over HTTP.
	 */
	static <T> T service(Class<T> type, String name) throws Exception {
		return type.cast(new HessianProxyFactory().create(type, "http://localhost:8080/realware/" + name));
	}

	/** The operator's conditions (userId), a voucher's number as SQL condition, then further keys and values. */
	static List<ExchangeCondition> conditions(String voucherNo, String... more) {
		// more is read in pairs, key then value, so an odd count throws
		// ArrayIndexOutOfBoundsException at the last key; conditions("SC-2", "returnMsg", "收款人有误")
		// yields userId, then pay_voucher_code SC-2, then returnMsg.
		List<ExchangeCondition> list = new ArrayList<ExchangeCondition>();
		list.add(new ExchangeCondition("userId", OPERATOR, "=", "String"));
		if (voucherNo != null) {
			list.add(new ExchangeCondition("pay_voucher_code", voucherNo, "=", "String", 1));
		}
		for (int i = 0; i < more.length; i += 2) {
			list.add(new ExchangeCondition(more[i], more[i + 1], "=", "String"));
		}
		return list;
	}

	@Test
	public void theOperatorPaysOneVoucherThroughTheCoreAndReturnsAnother() throws Exception {
		IPsfaPayService psfa = service(IPsfaPayService.class, "psfaPayService.do");
		// A wrong password is expected to give status 1; the SMS password gives the operator's
		// accounts, here ACCOUNT alone.
		assertEquals(1, psfa.checkLoginByLoginCodePwd(conditions(null, "pwd", "000000")).getResStatus());
		TransResultDTO login = psfa.checkLoginByLoginCodePwd(conditions(null, "pwd", password));
		assertEquals(Arrays.asList(ACCOUNT), login.getAccounts());

		List<String> listed = new ArrayList<String>();
		for (PayVoucher p : psfa.loadPayVouchers(conditions(null), null).getVouchers()) {
			listed.add(p.getPay_voucher_code());
		}
		// a voucher the load refused was answered to the exchange with its reason
		assertEquals(exchange.getAnswers().toString(), Arrays.asList("SC-1", "SC-2", "SC-3"), listed);

		// Paying SC-1 moves 100.00 through the core: ACCOUNT goes from 1000.00 to 900.00, and
		// PAYEE, never opened here, ends at 100.00.
		TransResultDTO paid = psfa.acceptPayVoucher(conditions("SC-1"), "", true);
		assertEquals(paid.getResMsg(), 0, paid.getResStatus());
		assertEquals(1, paid.getVouchers().get(0).getIs_accept());
		assertEquals(new BigDecimal("900.00"), bank.balance(ACCOUNT));
		assertEquals(new BigDecimal("100.00"), bank.balance(PAYEE));

		// The return reason travels as returnMsg; business_type 2 and an exchange answer of the
		// form return|division|type|code|reason are expected.
		TransResultDTO returned = psfa.returnPayVoucher(conditions("SC-2", "returnMsg", "收款人有误"), "", true);
		assertEquals(returned.getResMsg(), 2, returned.getVouchers().get(0).getBusiness_type());
		assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().contains("return|000000|5201|SC-2|收款人有误"));

		// Only SC-1 went through the core, so exactly one transaction log is expected, carrying
		// the network W800 given to the operator in start.
		List<?> logs = psfa.loadTransLogs(conditions(null), null).getList();
		assertEquals(1, logs.size());
		assertEquals("SC-1", ((TransLogDTO) logs.get(0)).getVoucher_no());
		assertEquals(1, ((TransLogDTO) logs.get(0)).getTrans_succ_flag());
		assertEquals("the network of the operator's account", "W800", ((TransLogDTO) logs.get(0)).getBank_code());
	}

	@Test
	public void theOperatorListsItsVouchersAndRefundSerials() throws Exception {
		IPbssService pbss = service(IPbssService.class, "pbssService.do");
		Map<String, String> login = new HashMap<String, String>();
		login.put("px", OPERATOR);
		login.put("pwd", "000000");
		// A wrong password yields an empty list rather than an exception.
		assertTrue(pbss.selfCounterLogin(login).isEmpty());
		login.put("pwd", password);
		assertEquals(ACCOUNT, pbss.selfCounterLogin(login).get(0).get("account_code"));
		assertEquals(1, pbss.checkTransPassword(ACCOUNT, password));

		Map<String, Object> todo = pbss.loadPayVoucherList(OPERATOR, YEAR + "0101", YEAR + "1231", null, "TODO", new Paging());
		assertTrue(todo.toString(), todo.get("data").toString().contains("pay_voucher_code=SC-3"));
		Paging onePerPage = new Paging();
		onePerPage.setNowPageNo(1);
		onePerPage.setLoadDataCount(true);
		Map<String, Object> first = pbss.loadPayVoucherList(OPERATOR, YEAR + "0101", YEAR + "1231", null, "TODO", onePerPage);
		assertEquals(first.toString(), 1, ((List<?>) first.get("data")).size());
		assertEquals(((List<?>) todo.get("data")).size(), ((Paging) first.get("paging")).getDataCount());

		// Refund serial TS-SC1 of 12.00 is added through menu 70014 so the year's range holds
		// exactly one serial for the operator.
		web.post("addRefundVoucher.do", "menu_id", "70014", "trans_serial_no", "TS-SC1", "admdiv_code", "000000",
				"payee_account_no", PAYEE, "payee_account_name", "收款人", "pay_account_no", ACCOUNT, "pay_account_name", "单位一",
				"income_amount", "12.00", "trans_date", YEAR + "0102", "refund_remark", "退款");
		List<?> serials = (List<?>) pbss.loadRefundSerial(OPERATOR, YEAR + "0101 00:00:00", YEAR + "1231 23:59:59", new Paging())
				.get("data");
		assertEquals(1, serials.size());
		assertTrue(serials.toString(), serials.get(0).toString().contains("trans_serial_no=TS-SC1"));
	}

	/** The answer of the self-service counter's socket (task 4008, started if it is not yet) to a trade and its fields. */
	static String counter(String trade, String body) throws Exception {
		// The first 8 digits give the length of what follows them: 35 head characters plus the
		// body's GBK bytes, so a 10-byte body gives 00000045; the head also carries a HHmmssSSS
		// time with a trailing 0 and the six-character trade code.
		String head = String.format("%08d", 35 + body.getBytes("GBK").length) + "0001  06F0002"
				+ new SimpleDateFormat("HHmmssSSS0").format(new Date()) + "1     " + trade;
		// Connecting is retried every 100 ms; the first refusal starts task 4008, and the 101st
		// refusal is rethrown.
		for (int i = 0;; i++) {
			try (Socket counter = new Socket("127.0.0.1", Integer.parseInt(PropertiesHander.getValue("trans", "selfCounterPort")))) {
				counter.getOutputStream().write((head + body).getBytes("GBK"));
				// The \A delimiter makes next() read until the counter closes the stream, so the
				// whole reply comes back as one string.
				return new Scanner(counter.getInputStream(), "GBK").useDelimiter("\\A").next();
			} catch (ConnectException notYet) {
				if (i == 0) {
					web.post("autoTask/startNow.do", "job_id", "4008");
				} else if (i == 100) {
					throw notYet;
				}
				Thread.sleep(100);
			}
		}
	}

	static String field(String name, String value) throws Exception {
		// A field is its name, two digits of the value's GBK byte length, then the value:
		// field("003", "1") is 003011 and an empty value gives just the name and 00.
		return name + String.format("%02d", value.getBytes("GBK").length) + value;
	}

	/** On CCB the counter answers a signed account's name and balance in the core (FS9011), its transfers there (FS9012) and its signings (FS9016). */
	@Test
	public void theCounterAnswersAnAccountsBalanceTransfersAndSignings() throws Exception {
		// A second zero-balance account is signed for CCB with customer C404, so FS9016 has a
		// signing to report.
		String account = "6222404";
		web.post("saveAccount.do", "admdiv_code", "000000", "AccountNo", account, "AccountName", "零余额账户四", "ispbc", "0",
				"issamebank", "1", "accountType", "12", "ZeroAgencyCode", "001", "ZeroAgencyName", "单位一");
		assertEquals("自助柜面客户签约成功!", web.post("addzeronoproForCCB.do", "accountNo", account, "custId", "C404", "admdivCode", "000000"));
		// Opened at 500.00; after SC-4's 100.00 is paid the counter must report 400.00.
		bank.open(account, new BigDecimal("500.00"));
		exchange.put("000000", Integer.parseInt(YEAR), "5201", "SC-4", ("<?xml version=\"1.0\" encoding=\"GBK\"?><Voucher><pay_voucher_code>"
				+ "SC-4</pay_voucher_code><vou_date>" + YEAR + "0101</vou_date><admdiv_code>000000</admdiv_code><year>" + YEAR + "</year>"
				+ "<vt_code>5201</vt_code><agency_code>001</agency_code><pay_type_code>11</pay_type_code><ori_pay_amount>100.00"
				+ "</ori_pay_amount><pay_account_no>" + account + "</pay_account_no><ori_payee_account_no>" + PAYEE + "</ori_payee_account_no>"
				+ "<DetailList><Detail><agency_code>001</agency_code><ori_pay_amount>100.00</ori_pay_amount></Detail></DetailList></Voucher>")
				.getBytes("GBK"));
		// SC-4 is loaded and paid before the counter is asked, so the balance and the transfer
		// list already hold that payment.
		new AutoLoadEVoucherJob().executeJob();
		TransResultDTO paid = service(IPsfaPayService.class, "psfaPayService.do").acceptPayVoucher(
				Arrays.asList(new ExchangeCondition("pay_voucher_code", "SC-4", "=", "String", 1)), "", true);
		assertEquals(paid.getResMsg(), 0, paid.getResStatus());

		String info = counter("FS9011", field("001", account));
		assertTrue(info, info.contains(field("111", account) + field("112", "零余额账户四") + field("113", "400.00")));
		// The reply must hold field 901 with 1, and one entry with today's date, 100.00, 0, the
		// 400.00 balance, then the paying and receiving accounts in that order.
		String transfers = counter("FS9012", field("001", account) + field("009", "") + field("010", "") + field("003", "1") + field("004", "10"));
		assertTrue(transfers, transfers.contains(field("901", "1")));
		assertTrue(transfers, transfers.contains(field("121", new SimpleDateFormat("yyyyMMdd").format(new Date())) + field("122", "100.00")
				+ field("123", "0") + field("124", "400.00") + field("125", account) + field("126", PAYEE)));
		String signings = counter("FS9016", field("001", account));
		assertTrue(signings, signings.contains(field("111", account) + field("112", "零余额账户四") + field("114", "C404")));
	}

	/**
	 * An incoming voucher (8202, the prepared pay of a plan agent note taken from the exchange) that its payee accepted at the
	 * counter (FS9015 trans_type 1) is refunded there (trans_type 3): its refund voucher, the voucher's amount negated, is
	 * stored and named in the answer; a voucher the bank doesn't have is refused.
	 */
	@Test
	public void theCounterRefundsAnAcceptedIncomingVoucherAndRefusesAnUnknownOne() throws Exception {
		// 6222405 is the account on the plan agent note and is opened at 1000.00 before the note
		// is put into the exchange.
		bank.open("6222405", new BigDecimal("1000.00"));
		exchange.put("000000", Integer.parseInt(YEAR), "5105", "PA-SC1", ("<?xml version=\"1.0\" encoding=\"GBK\"?><Voucher><admdiv_code>"
				+ "000000</admdiv_code><year>" + YEAR + "</year><vt_code>5105</vt_code>" + EVoucherReceiversTest.planAgentNote("PA-SC1",
				"001", "6222405", "100.00") + "</Voucher>").getBytes("GBK"));
		// Signing the 5105 note is expected to answer PA-SC1签收成功!; saveAndRequestPay.do then
		// requests 60.00 of its plan detail to 6222406, and the 8202 voucher read next is found by
		// that payee.
		String answer = web.post("operVoucher.do", "opervt", "signVoucher", "admdiv_code", "000000", "year", YEAR, "vt_code", "5105",
				"voucher_no", "PA-SC1");
		assertEquals(answer, "PA-SC1签收成功!", answer);
		answer = web.post("saveAndRequestPay.do", "admdiv_code", "000000", "planDetail", "{\"plan_detail_id\":\"" + Web.query(
				"select plan_detail_id from pb_plan_detail where plan_agent_note_code = 'PA-SC1'") + "\"}", "plan_amount", "60.00",
				"payee_account_code", "6222406", "payee_account_name", "收款人", "payee_account_bank", "收款行", "pay_summary_id", "0",
				"set_mode_code", "1", "set_mode_name", "转账");
		assertTrue(answer, answer.contains("请求成功"));
		String no = (String) Web.query("select pay_voucher_code from pb_pay_voucher where vt_code = '8202' and payee_account_no = '6222406'");
		// head and tail are shared by the accept and refund trades, which differ only in field
		// 006: 1 accepts and 3 refunds.
		String head = field("001", "6222406");
		String tail = field("007", "TELLER") + field("008", "1") + field("101", no);
		String reply = counter("FS9015", head + field("006", "1") + tail);
		// Characters 15 to 20 of the reply hold the result code: 000000 for success, and 999999
		// for the refusal below.
		assertEquals(reply, "000000", reply.substring(15, 21));

		reply = counter("FS9015", head + field("006", "3") + tail);
		assertEquals(reply, "000000", reply.substring(15, 21));
		// The refund is the voucher whose ori_voucher_id is the accepted voucher's id; its amount
		// is compared with compareTo so that -60.00 matches whatever the stored scale.
		Object refund = Web.query("select pay_voucher_code from pb_pay_voucher where ori_voucher_id = (select pay_voucher_id"
				+ " from pb_pay_voucher where pay_voucher_code = ?)", no);
		assertTrue(reply, reply.contains(field("101", (String) refund)));
		assertEquals(0, new BigDecimal("-60.00").compareTo((BigDecimal) Web.query(
				"select pay_amount from pb_pay_voucher where pay_voucher_code = ?", refund)));

		// The same refund trade for NO-SUCH, a code with no voucher row.
		reply = counter("FS9015", head + field("006", "3") + field("007", "TELLER") + field("008", "1") + field("101", "NO-SUCH"));
		assertEquals(reply, "999999", reply.substring(15, 21));
	}

	/**
	 * The Bank of Communications' counter (task 4008 with SelfCounterInterface BCM, the service switched for this test) on the
	 * accredit pay vouchers (8202) of its division 430000 taken from the exchange: E101 counts those waiting, E102 lists them,
	 * E201 pays two through the bank's core, E203 returns another to the finance side, E204 refunds a paid one and E305
	 * matches a refund serial to the other.
	 */
	@Test
	public void theBcmCounterCountsListsPaysAndReturnsVouchers() throws Exception {
		// the division's row, added before, once the cache refresh (task 4001, every 5 seconds) has read it
		for (int i = 0; i < 60 && !web.post("loadAllAdmdivCode.do").contains("430000"); i++) {
			// Polls at most 60 times, 500 ms apart, about 30 seconds; the loop ends then whether
			// or not 430000 has appeared.
			Thread.sleep(500);
		}
		// The division's zero-balance account, opened at 1000.00; two 60.00 payments leave 880.00.
		web.post("saveAccount.do", "admdiv_code", "430000", "AccountNo", "6222431", "AccountName", "零余额账户", "ispbc", "0",
				"issamebank", "1", "accountType", "12");
		bank.open("6222431", new BigDecimal("1000.00"));
		// Three 8202 vouchers of 60.00 each, pay type 12, for division 430000, all from 6222431 to
		// PAYEE.
		for (String no : new String[] { "BCM-1", "BCM-2", "BCM-3" }) {
			exchange.put("430000", Integer.parseInt(YEAR), "8202", no, ("<?xml version=\"1.0\" encoding=\"GBK\"?><Voucher>"
					+ "<pay_voucher_code>" + no + "</pay_voucher_code><vou_date>" + YEAR + "0101</vou_date><admdiv_code>430000"
					+ "</admdiv_code><year>" + YEAR + "</year><vt_code>8202</vt_code><agency_code>001</agency_code><pay_type_code>12"
					+ "</pay_type_code><set_mode_code>1</set_mode_code><set_mode_name>转账</set_mode_name><ori_pay_amount>60.00"
					+ "</ori_pay_amount><pay_account_no>6222431</pay_account_no><ori_payee_account_no>" + PAYEE + "</ori_payee_account_no>"
					+ "<ori_payee_account_name>某某建设有限公司</ori_payee_account_name><DetailList><Detail><ori_pay_amount>60.00"
					+ "</ori_pay_amount></Detail></DetailList></Voucher>").getBytes("GBK"));
		}
		new AutoLoadEVoucherJob().executeJob();
		// selfCounterService is a static field, so it is read and set with null as the target; the
		// CCB value is kept for finally to put back.
		Field service = SelfCounterAutoTaskJob.class.getDeclaredField("selfCounterService");
		service.setAccessible(true);
		Object ccb = service.get(null);
		service.set(null, new BCMSCServiceImpl());
		// The task is started only after the swap, so it runs with the BCM service.
		web.post("autoTask/startNow.do", "job_id", "4008");
		try {
			// The common head is the year's January 1 at 12:00:00 as 14 characters, request id
			// REQ-1 padded to 20, and the account padded to 32, all left-aligned with spaces.
			String head = String.format("%-14s%-20s%-32s", YEAR + "0101120000", "REQ-1", "6222431");
			String counted = bcm("E101", head);
			// Characters 8 to 13, right after the 8-digit length, hold the status SC0000; the
			// fixed trailing digits are the ones expected for the three loaded vouchers.
			assertEquals(counted, "SC0000", counted.substring(8, 14));
			assertTrue(counted, counted.endsWith("000000000003000000"));
			String listed = bcm("E102", head + String.format("%-16s%-2s%-48s", "", "4", ""));
			assertTrue(listed, listed.contains("BCM-1") && listed.contains("BCM-2"));

			// Each payment record is code (50), amount (20), payee account (32) and 190 blanks;
			// BCM-1 and BCM-3 go in one message, so 6222431 falls by 120.00 to 880.00.
			String paid = bcm("E201", head + String.format("%-50s%-20s%-32s%-190s", "BCM-1", "60.00", PAYEE, "")
					+ String.format("%-50s%-20s%-32s%-190s", "BCM-3", "60.00", PAYEE, ""));
			assertEquals(paid, "SC0000", paid.substring(8, 14));
			assertEquals(1, ((Number) Web.query("select is_accept from pb_pay_voucher where pay_voucher_code = 'BCM-1'")).intValue());
			assertEquals(new BigDecimal("880.00"), bank.balance("6222431"));

			// The return record has no trailing blanks; the exchange must then hold a return
			// answer for BCM-2 with the reason 自助柜面退回财政.
			String returned = bcm("E203", head + String.format("%-50s%-20s%-32s", "BCM-2", "60.00", PAYEE));
			assertEquals(returned, "SC0000", returned.substring(8, 14));
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().contains("return|430000|8202|BCM-2|自助柜面退回财政"));

			// E204 refunds BCM-3 whole; E305 matches a refund serial of 20.00 to BCM-1, the paid voucher with as much left
			String refunded = bcm("E204", head + String.format("%-50s%-20s%-32s%-60s", "BCM-3", "60.00", PAYEE, ""));
			Object refund = Web.query("select pay_voucher_code from pb_pay_voucher where ori_voucher_id = (select pay_voucher_id"
					+ " from pb_pay_voucher where pay_voucher_code = 'BCM-3')");
			// The E204 reply must name the refund voucher, padded to 50, with -60.00 padded to 20
			// and then S.
			assertTrue(refunded, refunded.contains(String.format("%-50s%-20sS", refund, "-60.00")));
			web.post("addRefundVoucher.do", "menu_id", "70014", "trans_serial_no", "TS-BCM1", "admdiv_code", "430000",
					"payee_account_no", PAYEE, "payee_account_name", "收款人", "pay_account_no", "6222431", "pay_account_name", "单位",
					"income_amount", "20.00", "trans_date", YEAR + "0102", "refund_remark", "退款");
			// The E305 record is serial (40), amount (20), date (8), payee (32) and 26 blanks;
			// pb_trans_serial's refund_pay_voucher_code for TS-BCM1 must then name a -20.00
			// voucher.
			String matched = bcm("E305", head + String.format("%-40s%-20s%-8s%-32s%-26s", "TS-BCM1", "20.00", YEAR + "0102", PAYEE, ""));
			assertTrue(matched, matched.contains(String.format("%-50s", "BCM-1")) && matched.contains("S成功"));
			assertEquals(0, new BigDecimal("-20.00").compareTo((BigDecimal) Web.query("select pay_amount from pb_pay_voucher where"
					+ " pay_voucher_code = (select refund_pay_voucher_code from pb_trans_serial where trans_serial_no = 'TS-BCM1')")));
		} finally {
			// The task is stopped and the CCB service restored even after a failed assertion, so
			// counter() in the other tests meets the CCB format.
			web.post("autoTask/stopNow.do", "job_id", "4008");
			service.set(null, ccb);
		}
	}

	/** A BCM message to the counter's port: 8 digits of the length of what follows, the trade code and the body; answers the reply. */
	static String bcm(String trade, String body) throws Exception {
		// Unlike counter(), the length counts the 4-character trade code plus the body's GBK
		// bytes: the 66-character E101 head gives 00000070.
		byte[] message = (String.format("%08d", 4 + body.getBytes("GBK").length) + trade + body).getBytes("GBK");
		// Up to 100 tries 100 ms apart; this helper never starts the task, and it throws its own
		// ConnectException when every try is refused.
		for (int i = 0; i < 100; i++) {
			try (Socket counter = new Socket("127.0.0.1", Integer.parseInt(PropertiesHander.getValue("trans", "selfCounterPort")))) {
				counter.getOutputStream().write(message);
				ByteArrayOutputStream reply = new ByteArrayOutputStream();
				InputStream in = counter.getInputStream();
				// Bytes are gathered one at a time until the counter closes the connection, then
				// decoded as GBK all at once so two-byte characters are not split.
				for (int b = in.read(); b >= 0; b = in.read()) {
					reply.write(b);
				}
				return reply.toString("GBK");
			} catch (ConnectException notYet) {
				Thread.sleep(100);
			}
		}
		throw new ConnectException("the counter's port is closed");
	}
}
