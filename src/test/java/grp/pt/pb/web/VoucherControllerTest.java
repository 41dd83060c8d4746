package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.PbParameters;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;

import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.util.Arrays;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.Test;

import standin.bankcore.BankCoreServer;
import standin.evoucher.EVoucherExchange;

public class VoucherControllerTest {

	/**
	 * Saves a bill of the given bill type through the running program's bill engine, the way a
	 * voucher from the finance side arrives, with the accounts the bank's stand-in knows.
	 */
	static <T extends AccountSupport> T arrive(T bill, String billType, String amount) throws Exception {
		bill.setBill_type_id(Parameters.getLongParameter(billType));
		bill.setAdmdiv_code("000000");
		bill.setYear(2026);
		bill.setVt_code("5201");
		bill.setPay_type_code("11");
		bill.setAgency_code("001");
		bill.setSet_mode_code("1");
		bill.setSet_mode_name("转账");
		bill.setPay_account_no("6222101");
		bill.setPay_account_name("预算单位");
		bill.setPayee_account_no("6222999");
		bill.setPayee_account_name("收款人");
		((Billable) bill).setProperty("pay_amount", new BigDecimal(amount));
		Session sc = new Session();
		sc.setUserId(1);
		sc.setUserCode("admin");
		sc.setTop_org(1);
		sc.setBusiYear(2026);
		((BillEngine) BeanFactoryUtil.getBean("bill.engine.billengineimpl")).saveBill(sc, (Billable) bill);
		return bill;
	}

	/** A pay voucher with one request, received. */
	static PayVoucher received(String code, String amount) throws Exception {
		PayVoucher p = new PayVoucher();
		p.setPay_voucher_code(code);
		p.setVou_date("20260101");
		arrive(p, "pay.billtype.payvoucher", amount);
		PayRequest r = new PayRequest();
		r.setPay_voucher_id(p.getPay_voucher_id());
		arrive(r, "pay.billtype.payrequest", amount);
		return p;
	}

	@Test
	public void aReceivedVoucherIsListedAndAudited() throws Exception {
		Web web = Web.login();
		PayVoucher p = received("PV-W1", "100.00");

		JSONObject row = Web.find(web.rows("loadPayVoucher.do", "[\"pay_voucher_id\",\"pay_voucher_code\",\"last_ver\"]",
				"menu_id", "70012"), "pay_voucher_code", "PV-W1");
		assertEquals(p.getPay_voucher_id(), row.getLong("pay_voucher_id"));
		String answer = web.post("checkVoucher.do", "menu_id", "70012", "isCheck", "true", "is_onlyreq", "0",
				"billTypeId", String.valueOf(p.getBill_type_id()), "billIds", "[" + p.getPay_voucher_id() + "]",
				"last_vers", "[" + row.getString("last_ver") + "]");
		assertEquals(answer, "初审成功", answer);
		assertEquals(Web.USER, Web.query("select audit_user_code from pb_pay_voucher where pay_voucher_id = ?", p.getPay_voucher_id()));
		assertNotNull(Web.query("select task_id from pb_pay_voucher where pay_voucher_id = ?", p.getPay_voucher_id()));
	}

	/** A clerk, who is no administrator, lists the requests of a menu under a task state too. */
	@Test
	public void aClerkListsTheRequestsOfAMenu() throws Exception {
		Web.login().post("addUser.do", "UserNo", "w802", "UserName", "网页柜员", "bankid",
				String.valueOf(Web.query("select id from gap_organize where code = 'W800'")), "bankCode", "W800", "bankName", "",
				"bankLevel", "1", "userType", "2", "authorise", "0");
		Web clerk = new Web();
		clerk.post("login.do", "userCode", "w802", "password", Web.PASSWORD);
		clerk.rows("loadPayRequest.do", "[\"pay_voucher_id\"]", "menu_id", "70012", "conditionObj",
				"[{\"operation\":\"and\",\"attr_code\":\"task_state\",\"relation\":\"=\",\"value\":\"001\",\"datatype\":0,\"type\":0}]");
	}

	/** The serials of paid vouchers are listed under a menu's conditions and checked for a day, which has none. */
	@Test
	public void theSerialsOfADayAreQueriedAndChecked() throws Exception {
		Web web = Web.login();
		web.rows("queryhisSerialno.do", "[\"pay_voucher_code\"]", "menu_id", "70012", "jsonMap", "[{}]");
		String answer = web.post("checkhisSerialno.do", "is_onlyreq", "0", "vtCode", "5201", "admdivCode", "000000", "payDate", "20260101");
		assertTrue(answer, answer.contains("无需对账数据"));
	}

	@Test
	public void writeoffVouchersAreListed() throws Exception {
		Web web = Web.login();
		Web.update("insert into pb_writeoff_voucher (writeoff_voucher_id,pay_voucher_code,admdiv_code,pay_amount) values (9701,'WO-1','000000',5)");
		assertNotNull(Web.find(web.rows("loadWriteoffVoucher.do", "[\"writeoff_voucher_id\",\"pay_voucher_code\"]"), "pay_voucher_code", "WO-1"));
	}

	/**
	 * The test's own row of the finance division 000000, open all day, as adding it would write
	 * (which needs a licence the tests don't have).
	 */
	static void registerDivision() throws Exception {
		Web.update("merge into pb_sys_admdiv (admdiv_id,admdiv_code,admdiv_name,is_valid,start_time,end_time) key(admdiv_code) "
				+ "values ('T1','000000','测试财政',1,'00:00:00','23:59:59')");
	}

	/** Selects vouchers in the grid of a menu as the page does: their ids and versions. */
	static String[] selected(String menu, PayVoucher... vouchers) throws Exception {
		String ids = "", vers = "";
		for (PayVoucher p : vouchers) {
			ids += (ids.isEmpty() ? "" : ",") + p.getPay_voucher_id();
			vers += (vers.isEmpty() ? "" : ",") + Web.query("select last_ver from pb_pay_voucher where pay_voucher_id = ?", p.getPay_voucher_id());
		}
		return new String[] { "menu_id", menu, "billTypeId", String.valueOf(vouchers[0].getBill_type_id()), "billIds",
				"[" + ids + "]", "last_vers", "[" + vers + "]", "is_onlyreq", "0" };
	}

	/**
	 * Of two audited vouchers of a finance division the test registers itself (no licence), one is
	 * paid through the bank's core, whose balance moves, and printed, as its task log shows with its audit; the
	 * other goes back to the finance side through the e-voucher exchange.
	 */
	@Test
	public void oneVoucherIsPaidAndPrintedTheOtherReturned() throws Exception {
		Web web = Web.login();
		registerDivision();
		Context ctx = new Context();
		BankCoreServer bank = new BankCoreServer(ctx.getPort(), new File(ctx.getFileDir())).start();
		EVoucherExchange exchange = new EVoucherExchange().start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		try {
			bank.open("6222101", new BigDecimal("1000.00"));
			PayVoucher paid = received("PV-P1", "100.00"), returned = received("PV-R1", "30.00");
			exchange.put("000000", 2026, "5201", "PV-R1", new byte[0]);
			String answer = web.post("checkVoucher.do", append(selected("70012", paid, returned), "isCheck", "true"));
			assertEquals(answer, "初审成功", answer);

			answer = web.post("checkTransferPayVoucher.do", selected("70013", paid));
			assertEquals(answer, "支付成功", answer);
			assertEquals(new BigDecimal("900.00"), bank.balance("6222101"));
			assertEquals(new BigDecimal("100.00"), bank.balance("6222999"));

			answer = web.post("returnVoucher.do", append(selected("70013", returned), "returnRes", "收款人有误"));
			assertEquals(answer, "退回财政成功", answer);
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().get(0).startsWith("return|000000|5201|PV-R1"));
			assertEquals(2, ((Number) Web.query("select business_type from pb_pay_voucher where pay_voucher_id = ?",
					returned.getPay_voucher_id())).intValue());

			answer = web.post("printVoucherForDB.do", append(selected("70014", paid), "idName", "pay_voucher_id"));
			assertEquals(answer, "打印成功", answer);
			assertEquals(1, ((Number) Web.query("select print_num from pb_pay_voucher where pay_voucher_id = ?",
					paid.getPay_voucher_id())).intValue());
			String log = web.post("loadTaskLog.do", "rowid", "PV-P1", "filedNames", "[\"taskOpinion\",\"user_code\"]");
			String by = "\",\"user_code\":\"" + Web.USER + "\"}";
			// the log lists by end date, which ties within a second
			for (String step : new String[] { "初审", "支付", "打印" }) {
				assertTrue(log, log.contains("{\"taskOpinion\":\"" + step + by));
			}
			assertEquals(log, 3, JSONArray.fromObject(log).size());
		} finally {
			bank.close();
			exchange.stop();
		}
	}

	/** Where the review is set to the supervisor's fingerprint, a transfer that brings none is refused. */
	@Test
	public void aTransferWithoutTheSupervisorsFingerprintIsRefusedUnderFingerprintReview() throws Exception {
		Web web = Web.login();
		PayVoucher p = received("PV-F1", "10.00");
		web.post("editPara.do", "para_id", "40012", "para_key", "login.model", "is_public", "1", "default_value", "3");
		try {
			String answer = web.post("bankTransferVoucher.do", append(selected("70013", p), "majorUserCode", Web.USER));
			assertEquals(answer, 417, web.status);
			assertEquals("认证服务器连接错误", answer);
		} finally {
			web.post("editPara.do", "para_id", "40012", "para_key", "login.model", "is_public", "1", "default_value", "1");
		}
	}

	static String[] append(String[] a, String... b) {
		String[] all = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}
