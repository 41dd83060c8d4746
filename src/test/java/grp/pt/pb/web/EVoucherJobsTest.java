package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import grp.pt.pb.job.AutoLoadEVoucherJob;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PropertiesHander;

import java.io.File;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.bankcore.BankCoreServer;
import standin.evoucher.EVoucherExchange;

/**
 * The jobs that take vouchers from the finance side's exchange (fed with voucher files) and sign and send
 * them back, with the template layouts and stamps of division 000000, registered here by its own row.
 */
public class EVoucherJobsTest {

	/**
	 * Shared by every test and started once, so its answers pile up across tests. Assertions
	 * therefore look for entries with contains rather than by position.
	 */
	static EVoucherExchange exchange;

	static File folder;

	static Web web;

	/**
	 * The current year, so fed vouchers and posts fall in the year being worked.
	 */
	static final String YEAR = new SimpleDateFormat("yyyy").format(new Date());

	@BeforeClass
	public static void start() throws Exception {
		web = Web.login();
		// The row's times cover the whole day.
		Web.update("insert into pb_sys_admdiv(admdiv_code, admdiv_name, start_time, end_time, is_valid) "
				+ "values('000000', '模板财政', '00:00:00', '23:59:59', 1)");
		// A new temporary folder each run, so voucher files from earlier runs are never fed.
		folder = Files.createTempDirectory("vouchers").toFile();
		exchange = new EVoucherExchange();
		exchange.source(folder);
		exchange.stamp("1001", "银行业务专用章");
		// Stamp 1001 is placed at bank_stamp in the 5201 layout. This is the pair loadStampInfo
		// lists and that signed sends carry as bank_stamp=1001.
		exchange.position("5201", "bank_stamp", "银行签章");
		// Started only after its source, stamp and position are set.
		exchange.start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
	}

	@AfterClass
	public static void stop() {
		exchange.stop();
	}

	/** A voucher file of the finance side, holding the voucher's elements. */
	static void issue(String no, String elements) throws Exception {
		// Written in GBK to match the header's declaration; any other encoding would garble the
		// Chinese names.
		Files.write(new File(folder, no + ".xml").toPath(),
				("<?xml version=\"1.0\" encoding=\"GBK\"?><Voucher>" + elements + "</Voucher>").getBytes("GBK"));
	}

	static void payVoucher(String no) throws Exception {
		// One detail whose 100.00 equals the voucher's total; the loaded pay_amount is expected to
		// be 100.00.
		issue(no, "<pay_voucher_code>" + no + "</pay_voucher_code><vou_date>" + YEAR + "0101</vou_date><admdiv_code>000000"
				+ "</admdiv_code><year>" + YEAR + "</year><vt_code>5201</vt_code><agency_code>001</agency_code><pay_type_code>11"
				+ "</pay_type_code><ori_pay_amount>100.00</ori_pay_amount><pay_account_no>6222101</pay_account_no>"
				+ "<ori_payee_account_no>6222999</ori_payee_account_no><ori_payee_account_name>某某建设有限公司</ori_payee_account_name>"
				+ "<payee_account_bank>某某银行</payee_account_bank><fund_type_code>1</fund_type_code><DetailList><Detail><agency_code>001"
				+ "</agency_code><ori_pay_amount>100.00</ori_pay_amount><fund_type_code>1</fund_type_code></Detail></DetailList>");
	}

	@Test
	public void vouchersFedAsFilesAreLoadedConfirmedAndReturned() throws Exception {
		payVoucher("EV-A1");
		payVoucher("EV-A2");
		// EV-A1 is taken by hand and EV-A2 is left for the job, yet both must end up confirmed.
		assertEquals("EV-A1签收成功!", web.post("operVoucher.do", "opervt", "signVoucher", "admdiv_code", "000000", "year", YEAR,
				"vt_code", "5201", "voucher_no", "EV-A1"));
		new AutoLoadEVoucherJob().executeJob();
		Object id = Web.query("select pay_voucher_id from pb_pay_voucher where pay_voucher_code = 'EV-A2'");
		// BigDecimal equals also compares scale, so the stored amount must read 100.00, not 100.
		assertEquals(new BigDecimal("100.00"), Web.query("select pay_amount from pb_pay_voucher where pay_voucher_id = ?", id));
		String answer = web.post("returnVoucherNoWf.do", "billTypeId", "70001", "billIds", "[" + id + "]", "last_vers",
				"[" + Web.query("select last_ver from pb_pay_voucher where pay_voucher_id = ?", id) + "]", "returnRes", "收款人有误");
		assertEquals(answer, "凭证退回成功", answer);
		// The return entry must carry the reason posted as returnRes.
		assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().containsAll(Arrays.asList(
				"confirm|000000|5201|EV-A1", "confirm|000000|5201|EV-A2", "return|000000|5201|EV-A2|收款人有误")));

		// Each stamp is listed as "name@id", followed by the layout positions for type 5201.
		assertEquals("[[{\"name\":\"银行业务专用章@1001\",\"value\":\"银行业务专用章@1001\"}],[{\"name\":\"bank_stamp\",\"value\":\"bank_stamp\"}]]",
				web.post("loadStampInfo.do", "admdiv_code", "000000", "bizTypeCode", "5201"));
	}

	@Test
	public void aRealPayVoucherIsSignedAndSent() throws Exception {
		Context ctx = new Context();
		// The bank core runs on the Context's port and file folder and is closed in finally.
		// Account 6222101 holds 1000 to pay the voucher's 50 from.
		BankCoreServer bank = new BankCoreServer(ctx.getPort(), new File(ctx.getFileDir())).start();
		try {
			bank.open("6222101", new BigDecimal("1000.00"));
			issue("RP-A1", "<realpay_voucher_code>RP-A1</realpay_voucher_code><vou_date>" + YEAR + "0101</vou_date><admdiv_code>"
					+ "000000</admdiv_code><year>" + YEAR + "</year><vt_code>5207</vt_code><agency_code>001</agency_code><ori_pay_amount>"
					+ "50.00</ori_pay_amount><pay_account_no>6222101</pay_account_no><payee_account_no>6222888</payee_account_no>"
					+ "<payee_account_name>某某市教育局</payee_account_name><DetailList><Detail><agency_code>001</agency_code>"
					+ "<ori_pay_amount>50.00</ori_pay_amount><payee_account_no>6222888</payee_account_no><payee_account_name>某某市教育局"
					+ "</payee_account_name></Detail></DetailList>");
			web.post("operVoucher.do", "opervt", "signVoucher", "admdiv_code", "000000", "year", YEAR, "vt_code", "5207",
					"voucher_no", "RP-A1");
			Object id = Web.query("select realpay_voucher_id from pb_realpay_budget_voucher where realpay_voucher_code = 'RP-A1'");
			String sql = "select last_ver from pb_realpay_budget_voucher where realpay_voucher_id = ?";
			// last_ver is read again before each post rather than reused.
			String answer = web.post("acceptRealPay.do", "menu_id", "70022", "billTypeId", "70004", "billIds", "[" + id + "]", "last_vers",
					"[" + Web.query(sql, id) + "]", "bankNos", "102100099996", "bankTypeCode", "1", "bankTypeName", "转账",
					"urgent_flag", "0", "urgent_flag_name", "-1");
			assertEquals(answer, 200, web.status);
			answer = web.post("signAndSendRealPayVoucher.do", "menu_id", "70024", "billTypeId", "70004", "billIds",
					"[" + id + "]", "last_vers", "[" + Web.query(sql, id) + "]");
			assertEquals(answer, "签章发送成功", answer);
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().contains("send|000000|5207|RP-A1|003>002|bank_stamp=1001"));
		} finally {
			bank.close();
		}
	}

	/** A voucher only taken from the exchange, never signed, is not sent. */
	@Test
	public void aVoucherNeverSignedIsNotSent() throws Exception {
		payVoucher("EV-N1");
		// The voucher is only taken in here; the send below must fail with status 417 and leave no
		// send entry.
		web.post("operVoucher.do", "opervt", "signVoucher", "admdiv_code", "000000", "year", YEAR, "vt_code", "5201", "voucher_no", "EV-N1");
		Object id = Web.query("select pay_voucher_id from pb_pay_voucher where pay_voucher_code = 'EV-N1'");
		String answer = web.post("sendVoucher.do", "billTypeId", "70001", "billIds", "[" + id + "]");
		assertEquals(answer, 417, web.status);
		// The whole list's text is searched, since answers from other tests share it.
		assertTrue(exchange.getAnswers().toString(), !exchange.getAnswers().toString().contains("send|000000|5201|EV-N1"));
	}

	/** A pay voucher sent again (voided and signed anew), its state read back from the exchange, then sent once more. */
	@Test
	public void aPayVoucherIsSentAgainItsStateReadBackAndSentOnceMore() throws Exception {
		PayVoucher p = VoucherControllerTest.received("PV-E1", "80.00");
		String[] ids = { "billTypeId", "70001", "billIds", "[" + p.getPay_voucher_id() + "]" };
		assertEquals("凭证发送成功", web.post("sendVoucherAgain.do", ids));
		assertEquals("PV-E1凭证状态查询成功:对方未接收", web.post("operVoucher.do", "opervt", "queryVoucherStatus", "admdiv_code",
				"000000", "year", "2026", "vt_code", "5201", "voucher_no", "PV-E1"));
		assertEquals("0", String.valueOf(Web.query("select voucher_status from pb_pay_voucher where pay_voucher_id = ?",
				p.getPay_voucher_id())));
		assertEquals("凭证发送成功", web.post("sendVoucher.do", ids));
		String answers = exchange.getAnswers().toString();
		// The three entries must be adjacent and in this order: the void, the re-sent signed
		// voucher, then the plain send. The closing "]" makes the last one the newest answer.
		assertTrue(answers, answers.contains("discard|000000|5201|PV-E1, send|000000|5201|PV-E1|003>002|bank_stamp=1001, "
				+ "send|000000|5201|PV-E1|003>002]"));
	}

	/**
	 * A clear voucher to another bank is registered: signed and sent to the bank of its agent account and, fully signed,
	 * to the finance side; then voided and sent again.
	 */
	@Test
	public void aClearVoucherIsRegisteredThenVoidedAndSentAgain() throws Exception {
		// Type 6 at OrgCode 005 with issamebank 0 puts the agent account at another bank, which is
		// why the expected entries go 003>005.
		web.post("saveAccount.do", "admdiv_code", "000000", "accountType", "6", "AccountNo", "6222006", "AccountName", "划款户", "OrgCode",
				"005", "ispbc", "0", "issamebank", "0");
		PayClearVoucher c = new PayClearVoucher();
		c.setPay_clear_voucher_code("PC-E1");
		c.setAgent_account_no("6222006");
		VoucherControllerTest.arrive(c, "pay.billtype.payclearvoucher", "100.00");
		Object id = c.getPay_clear_voucher_id();
		PayRequest r = new PayRequest();
		r.setPay_clear_voucher_id(c.getPay_clear_voucher_id());
		VoucherControllerTest.arrive(r, "pay.billtype.payrequest", "100.00");
		// is_samebank_clear 0 matches the other-bank account saved above.
		Web.update("update pb_pay_clear_voucher set vt_code = '2301', is_samebank_clear = 0 where pay_clear_voucher_id = ?", id);
		String answer = web.post("registerClearVoucher.do", "billTypeId", String.valueOf(c.getBill_type_id()), "billIds", "[" + id + "]",
				"last_vers", "[" + Web.query("select last_ver from pb_pay_clear_voucher where pay_clear_voucher_id = ?", id) + "]");
		assertEquals(answer, "划款单登记成功", answer);
		assertEquals("划款单重新发送成功", web.post("sendPayClearVoucherAgainAfterDiscard.do", "ids", String.valueOf(id)));
		String answers = exchange.getAnswers().toString();
		// Order: signed to 005, plain to 002, the void, then signed to 005 again.
		assertTrue(answers, answers.contains("send|000000|2301|PC-E1|003>005|bank_stamp=1001, send|000000|2301|PC-E1|003>002, "
				+ "discard|000000|2301|PC-E1, send|000000|2301|PC-E1|003>005|bank_stamp=1001"));
	}

	/** A voucher not yet paid is voided, and the finance side told so through the exchange (message 9004). */
	@Test
	public void aVoidedVoucherIsReportedToTheFinanceSide() throws Exception {
		PayVoucher p = VoucherControllerTest.received("PV-E2", "20.00");
		String answer = web.post("invalidateNoPayment.do", "menu_id", "70012", "billTypeId", "70001", "billIds", "[" + p.getPay_voucher_id() + "]",
				"last_vers", "[" + Web.query("select last_ver from pb_pay_voucher where pay_voucher_id = ?", p.getPay_voucher_id()) + "]",
				"invalidRes", "重复录入");
		assertEquals(answer, "作废成功", answer);
		String answers = exchange.getAnswers().toString();
		// (?s) lets .* cross the line breaks of the XML message.
		assertTrue(answers, answers.matches("(?s).*data\\|000000\\|003>002\\|.*<MsgType>9004</MsgType>.*<VoucherNo>PV-E2</VoucherNo>.*"));
	}

	@Test
	public void createXmlWritesTheCheckMessageAndSignSendCheckSendsIt() throws Exception {
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// Id 9801 and amount 30, which the check message must show as 30.00.
		Web.update("insert into pb_pay_voucher (pay_voucher_id,pay_voucher_code,admdiv_code,year,vt_code,vou_date,pay_date,"
				+ "pay_amount,business_type,pay_type_code,agency_code,bill_type_id,biz_type_id,last_ver) values "
				+ "(9801,'PV-X1','000000',?,'5201',?,CURRENT_TIMESTAMP,30,1,'11','901',70001,70001,1)", YEAR, day);
		web.post("createCheckVoucher.do", "admdivCode", "000000", "vouStartDate", day, "vouEndDate", day, "vtCode", "2505");
		// The query expects exactly one 2505 check voucher.
		Object id = Web.query("select voucher_check_id from pb_checkamt_voucher where vt_code = '2505'");
		String[] check = { "billTypeId", "70008", "billIds", "[" + id + "]", "last_vers",
				"[" + Web.query("select last_ver from pb_checkamt_voucher where voucher_check_id = ?", id) + "]" };
		// createXML answers with a file name inside the load folder. The file is deleted once
		// read, so later runs start clean.
		File file = new File("02java/platform_java/realware/load", web.post("createXML.do", check));
		String xml = new String(Files.readAllBytes(file.toPath()), "GBK");
		file.delete();
		// Without (?s), this match holds only while the message has no line breaks.
		assertTrue(xml, xml.matches(".*<all_amt>30.00</all_amt>.*<Detail><voucher_code>PV-X1</voucher_code><pay_amt>30.00</pay_amt>.*"));
		assertEquals("发送成功！", web.post("signSendCheck.do", check));
		String no = (String) Web.query("select voucher_no from pb_check_main");
		assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().contains("send|000000|2505|" + no + "|003>002|bank_stamp=1001"));
	}

	/**
	 * An accredit voucher handed to the bank's SOAP service for the forwarded division, then its refund, which goes on
	 * through the forwarding channel. The forwarded division is set to 000000: a division whose row a test inserts has
	 * none of the template's business types and layouts, which only its registration (addFinInfo.do) copies.
	 */
	@Test
	public void theSoapServiceReceivesAnAccreditVoucherAndItsRefund() throws Exception {
		// Sets pb.forward.admdiv (para 40008) to 000000.
		web.post("editPara.do", "para_id", "40008", "para_key", "pb.forward.admdiv", "para_name", "前置转发区划", "is_public", "1",
				"default_value", "000000");
		String answer = soap("0<Voucher><pay_voucher_code>AV-S1</pay_voucher_code><admdiv_code>000000</admdiv_code><year>" + YEAR
				+ "</year><vt_code>8202</vt_code><pay_amount>300.00</pay_amount><payee_account_name>某某建设有限公司</payee_account_name>"
				+ "<DetailList><Detail><pay_amount>300.00</pay_amount></Detail></DetailList></Voucher>");
		// Base64 of "0000" in <return> marks acceptance; refusals carry "9999" and a GBK message.
		assertTrue(answer, answer.contains("<return>" + Base64.getEncoder().encodeToString("0000".getBytes()) + "</return>"));
		Object id = Web.query("select pay_voucher_id from pb_pay_voucher where pay_voucher_code = 'AV-S1'");
		assertEquals(new BigDecimal("300.00"), Web.query("select pay_amount from pb_pay_request where pay_voucher_id = ?", id));
		assertEquals("某某建设有限公司", Web.query("select payee_account_name from pb_pay_voucher where pay_voucher_id = ?", id));

		// Pipe-separated refund: voucher code, kind 2, amount, reason, division, teller, agent
		// business number, year. BS-1 is how the refund row is found.
		answer = soap("3AV-S1|2|300.00|收款人账户已销户|000000|柜员|BS-1|" + YEAR);
		assertTrue(answer, answer.contains("<return>" + Base64.getEncoder().encodeToString("0000".getBytes()) + "</return>"));
		// The refund is stored negated (-300.00) with the original's type 8202.
		assertEquals(new BigDecimal("-300.00"), Web.query("select pay_amount from pb_pay_voucher where agent_business_no = 'BS-1'"));
		assertEquals("8202", Web.query("select vt_code from pb_pay_voucher where agent_business_no = 'BS-1'"));
		assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().toString().contains("data|000000|003>004|3AV-S1|2|-300.00|收款人账户已销户"));
	}

	/** A refund by detail (kind 1) names the finance side's id of a detail of an 8202 voucher received over SOAP. */
	@Test
	public void aSoapRefundByDetailFindsTheDetailTheFinanceSideNames() throws Exception {
		web.post("editPara.do", "para_id", "40008", "para_key", "pb.forward.admdiv", "para_name", "前置转发区划", "is_public", "1",
				"default_value", "000000");
		String ok = "<return>" + Base64.getEncoder().encodeToString("0000".getBytes()) + "</return>";
		String answer = soap("0<Voucher><pay_voucher_code>AV-S2</pay_voucher_code><admdiv_code>000000</admdiv_code><year>" + YEAR
				+ "</year><vt_code>8202</vt_code><pay_amount>200.00</pay_amount><DetailList><Detail><str_pay_request_id>FD-S2"
				+ "</str_pay_request_id><pay_amount>200.00</pay_amount></Detail></DetailList></Voucher>");
		assertTrue(answer, answer.contains(ok));
		// Kind 1 names the detail's str_pay_request_id FD-S2, not the voucher's code.
		answer = soap("3FD-S2|1|50.00|收款人账户已销户|000000|柜员|BS-2|" + YEAR);
		assertTrue(answer, answer.contains(ok));
		assertEquals(new BigDecimal("-50.00"), Web.query("select pay_amount from pb_pay_request where ori_request_id = "
				+ "(select pay_request_id from pb_pay_request where str_pay_request_id = 'FD-S2')"));

		// An unknown id is refused, and no voucher row is made for BS-3.
		answer = soap("3FD-NONE|1|50.00|收款人账户已销户|000000|柜员|BS-3|" + YEAR);
		assertTrue(answer, answer.contains("<return>" + Base64.getEncoder().encodeToString("9999没有找到退款凭证对应的正向凭证！".getBytes("GBK"))));
		assertEquals(0L, ((Number) Web.query("select count(1) from pb_pay_voucher where agent_business_no = 'BS-3'")).longValue());
	}

	static String soap(String message) throws Exception {
		// Encoded twice: "0" in GBK is "MA==" once and "TUE9PQ==" twice.
		String payload = Base64.getEncoder().encodeToString(Base64.getEncoder().encode(message.getBytes("GBK")));
		HttpURLConnection con = (HttpURLConnection) new URL(PropertiesHander.getValue("trans", "ws.request.address")).openConnection();
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		con.getOutputStream().write(("<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><ns2:requestData "
				+ "xmlns:ns2=\"http://webService.pb.pt.grp/\"><arg0>" + payload + "</arg0></ns2:requestData></S:Body></S:Envelope>")
				.getBytes("UTF-8"));
		// The "\A" delimiter reads the whole response as one token.
		return new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}
}
