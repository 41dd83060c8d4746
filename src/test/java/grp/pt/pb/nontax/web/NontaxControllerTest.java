package grp.pt.pb.nontax.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.TestContext;
import grp.pt.pb.nontax.DemandNoteVoucher;
import grp.pt.pb.nontax.NontaxTestSupport;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.web.CommonController;

import java.io.File;
import java.math.BigDecimal;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.bankcore.BankCoreServer;
import standin.evoucher.EVoucherExchange;

public class NontaxControllerTest {

	/**
	 * The controller is shared by all tests in the class and is autowired in register, so it must
	 * not be used before that method runs.
	 */
	static NontaxController controller = new NontaxController();

	static JdbcTemplate jdbc;

	/** the division behind the licence check, the finance side's account and the payee's non-tax account */
	@BeforeClass
	public static void register() {
		jdbc = NontaxTestSupport.jdbc();
		// The division row supplies tre_code '0100000000', which the stored note carries as
		// TRECODE.
		jdbc.update("insert into pb_sys_admdiv (admdiv_id, admdiv_code, admdiv_name, tre_code, is_valid, start_time, end_time)"
				+ " values ('1', ?, '非税测试财政', '0100000000', 1, '00:00:00', '23:59:59')", NontaxTestSupport.ADMDIV);
		String account = "insert into pb_ele_account (account_id, account_no, account_type_code, admdiv_code, bank_no, org_code) values (?, ?, ?, ?, ?, ?)";
		// DN01 is the finance side's paying account, with no bank number. DN91, of type "91",
		// carries bank_no 102100000001, which the stored note takes as PAYEE_ACCOUNT_BANK_NO for
		// ori_payee_account_no 9691001.
		jdbc.update(account, "DN01", "9600001", "1", NontaxTestSupport.ADMDIV, null, null);
		jdbc.update(account, "DN91", "9691001", "91", NontaxTestSupport.ADMDIV, "102100000001", "001");
		TestContext.get().getAutowireCapableBeanFactory().autowireBean(controller);
	}

	/** a demand note (5671) pushed by the finance side, as stored */
	static Map<String, Object> note(String code) throws Exception {
		// The note holds a single detail whose pay code is "PC" plus the note code, and whose
		// amount equals the note's 100.00.
		Map<String, Object> note = new LinkedHashMap<String, Object>();
		note.put("demandnote_voucher_code", code);
		note.put("pay_account_no", "9600001");
		note.put("ori_payee_account_no", "9691001");
		note.put("ori_pay_amount", "100.00");
		Map<String, Object> detail = new LinkedHashMap<String, Object>();
		detail.put("pay_code", "PC" + code);
		detail.put("pay_amount", "100.00");
		List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
		details.add(detail);
		note.put("details", details);
		List<Map<String, Object>> vouchers = new ArrayList<Map<String, Object>>();
		vouchers.add(note);
		// A receipt result of "00000" is required before reading back, and queryForMap fails
		// unless exactly one row has this code.
		Map<String, Object> receipt = NontaxTestSupport.adapter().push(NontaxTestSupport.socketServer(), "5671", NontaxTestSupport.ADMDIV, "2026", vouchers);
		assertEquals(receipt.toString(), "00000", receipt.get("result"));
		return jdbc.queryForMap("select * from nt_demandnote_voucher where demandnote_voucher_code = ?", code);
	}

	/** a request on the note as the grid holds it now, with the given parameters */
	static HttpServletRequest selected(String code, String... params) {
		// The row is read fresh on every call, so billIds and last_vers carry the id and the
		// version the note has after earlier actions.
		Map<String, Object> row = jdbc.queryForMap("select * from nt_demandnote_voucher where demandnote_voucher_code = ?", code);
		// The six fixed entries are billTypeId 9105, billIds and last_vers as name/value pairs.
		// The caller's parameters follow them. For example, selected("DN0004", "tra_no",
		// "MAN0001") gives an array of eight.
		String[] all = new String[params.length + 6];
		System.arraycopy(new String[] { "billTypeId", "9105", "billIds", "[" + row.get("DEMANDNOTE_VOUCHER_ID") + "]",
				"last_vers", "[" + row.get("LAST_VER") + "]" }, 0, all, 0, 6);
		System.arraycopy(params, 0, all, 6, params.length);
		return NontaxTestSupport.request(all);
	}

	/** a demand note (5671) sent by the finance side is stored with its detail, listed, and paid through the bank's core or by hand */
	@Test
	public void demandNoteStoredListedAndPaid() throws Exception {
		Map<String, Object> row = note("DN0001");
		assertEquals("102100000001", row.get("PAYEE_ACCOUNT_BANK_NO"));
		assertEquals("0100000000", row.get("TRECODE"));
		assertEquals("PCDN0001", jdbc.queryForObject("select pay_code from nt_demandnote_detail where demandnote_voucher_id = ?", String.class,
				row.get("DEMANDNOTE_VOUCHER_ID")));

		Object[] r = new Object[2];
		controller.loadVoucher(NontaxTestSupport.page("[\"demandnote_voucher_code\"]"), NontaxTestSupport.response(r));
		assertEquals(r[1].toString(), 200, r[0]);
		// The list is asked for the single column demandnote_voucher_code, so DN0001 appears as a
		// one-field JSON object in the response text.
		assertTrue(r[1].toString(), r[1].toString().contains("{\"demandnote_voucher_code\":\"DN0001\"}"));

		// the user's network has its bank number; the core pays the payee from the finance side's account
		jdbc.update("update gap_organize set bank_no = '102100099996' where id = 1");
		Context ctx = new Context();
		BankCoreServer bank = new BankCoreServer(ctx.getPort(), new File(ctx.getFileDir())).start();
		try {
			bank.open("9600001", new BigDecimal("500.00"));
			bank.open("9691001", BigDecimal.ZERO);
			controller.noTaxPay(selected("DN0001"), NontaxTestSupport.response(r));
			assertEquals(r[1].toString(), 200, r[0]);
			// The paying account opened with 500.00 and the payee account with zero. A payee
			// balance of exactly 100.00 shows that one transfer of the note amount went through.
			assertEquals(0, new BigDecimal("100.00").compareTo(bank.balance("9691001")));
			assertEquals(1, jdbc.queryForObject("select business_type from nt_demandnote_voucher where demandnote_voucher_code = 'DN0001'",
					Integer.class).intValue());
			// a payment made by hand is recorded with the bank's number for it, and nothing moves
			note("DN0004");
			controller.notaxArtificialPay(selected("DN0004", "tra_no", "MAN0001"), NontaxTestSupport.response(r));
			assertEquals(r[1].toString(), 200, r[0]);
			// tra_no, business_type and manual_trans_flag are concatenated into one string. The
			// manual number is stored and both flags are 1.
			assertEquals("MAN0001|1|1", jdbc.queryForObject("select tra_no || '|' || business_type || '|' || manual_trans_flag"
					+ " from nt_demandnote_voucher where demandnote_voucher_code = 'DN0004'", String.class));
			// The payee balance is still the 100.00 left by the first payment, so recording DN0004
			// by hand moved no money.
			assertEquals(0, new BigDecimal("100.00").compareTo(bank.balance("9691001")));
		} finally {
			bank.close();
		}
	}

	/** a note issued through the exchange taken, its payee account entered, the note sent again to the people's bank and to the finance side, and returned to it */
	@Test
	public void demandNoteHandedOnThroughTheExchange() throws Exception {
		EVoucherExchange exchange = new EVoucherExchange();
		// The exchange is given stamp 1001. The sign answer in the last test reports the same id
		// as bank_stamp=1001.
		exchange.stamp("1001", "银行业务专用章");
		exchange.start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		try {
			// the finance side issues the note through the exchange; the bank takes it
			exchange.put(NontaxTestSupport.ADMDIV, 2026, "5671", "DN0002", ("<?xml version=\"1.0\" encoding=\"GBK\"?><Voucher><demandnote_voucher_code>"
					+ "DN0002</demandnote_voucher_code><admdiv_code>990000</admdiv_code><year>2026</year><vt_code>5671</vt_code><pay_account_no>9600001"
					+ "</pay_account_no><ori_payee_account_no>9691001</ori_payee_account_no><ori_pay_amount>100.00</ori_pay_amount><DetailList><Detail>"
					+ "<pay_code>PCDN0002</pay_code><pay_amount>100.00</pay_amount></Detail></DetailList></Voucher>").getBytes("GBK"));
			CommonController common = new CommonController();
			TestContext.get().getAutowireCapableBeanFactory().autowireBean(common);
			Object[] r = new Object[2];
			// The signVoucher operation on division, year, vt_code and voucher number brings
			// DN0002 from the exchange into nt_demandnote_voucher, which the next query relies on.
			common.operVoucher(NontaxTestSupport.request("opervt", "signVoucher", "admdiv_code", NontaxTestSupport.ADMDIV, "year", "2026",
					"vt_code", "5671", "voucher_no", "DN0002"), NontaxTestSupport.response(r));
			assertEquals(r[1].toString(), 200, r[0]);
			Map<String, Object> row = jdbc.queryForMap("select * from nt_demandnote_voucher where demandnote_voucher_code = 'DN0002'");
			DemandNoteVoucher entered = new DemandNoteVoucher();
			entered.setDemandnote_voucher_id(((Number) row.get("DEMANDNOTE_VOUCHER_ID")).longValue());
			entered.setBill_type_id(9105);
			entered.setPayee_account_no("9691001");
			entered.setPayee_account_name("某某非税专户");
			// The entered object carries only the id, bill type and payee fields, and the stored
			// payee_account_name must take the new name.
			controller.addAccountForDeman(NontaxTestSupport.request(), NontaxTestSupport.response(r), entered);
			assertEquals(r[1].toString(), 200, r[0]);
			assertEquals("某某非税专户", jdbc.queryForObject("select payee_account_name from nt_demandnote_voucher where demandnote_voucher_code = 'DN0002'",
					String.class));

			// only a note signed and sent before is sent again
			controller.sendVoucherToPBC(selected("DN0002"), NontaxTestSupport.response(r));
			assertEquals(r[1].toString(), 200, r[0]);
			// The answer count is taken after sendVoucherToPBC, so only the answers from the
			// resends and the return are compared below.
			int before = exchange.getAnswers().size();
			controller.sendDemandNoteAgain(selected("DN0002", "type", "1"), NontaxTestSupport.response(r));
			assertEquals(r[1].toString(), 200, r[0]);
			controller.sendDemandNoteAgain(selected("DN0002", "type", "2"), NontaxTestSupport.response(r));
			assertEquals(r[1].toString(), 200, r[0]);
			controller.returnVoucher(selected("DN0002", "return_reason", "缴款人有误"), NontaxTestSupport.response(r));
			assertEquals(r[1].toString(), 200, r[0]);
			// Type "1" produces the answer ending "003>001" and type "2" the one ending "003>002".
			// The return answer carries the reason as given. The order of the list is asserted.
			assertEquals(Arrays.asList("send|990000|5671|DN0002|003>001", "send|990000|5671|DN0002|003>002", "return|990000|5671|DN0002|缴款人有误"),
					exchange.getAnswers().subList(before, exchange.getAnswers().size()));
			assertEquals(2, jdbc.queryForObject("select business_type from nt_demandnote_voucher where demandnote_voucher_code = 'DN0002'",
					Integer.class).intValue());

		} finally {
			exchange.stop();
		}
	}
	/** a note signed and sent to the people's bank, sent to the finance side, and its stamp taken off */
	@Test
	public void demandNoteSignedSentAndUnstamped() throws Exception {
		EVoucherExchange exchange = new EVoucherExchange();
		exchange.stamp("1001", "银行业务专用章");
		exchange.start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		try {
			note("DN0003");
			Object[] r = new Object[2];
			controller.sendVoucherToPBC(selected("DN0003"), NontaxTestSupport.response(r));
			assertEquals(r[1].toString(), 200, r[0]);
			controller.signAndSendVoucher(selected("DN0003"), NontaxTestSupport.response(r));
			assertEquals(r[1].toString(), 200, r[0]);
			assertEquals("1|1|1", jdbc.queryForObject("select send_flag || '|' || fin_send_flag || '|' || signstamp_flag"
					+ " from nt_demandnote_voucher where demandnote_voucher_code = 'DN0003'", String.class));
			controller.cancelStamp(selected("DN0003"), NontaxTestSupport.response(r));
			assertEquals(r[1].toString(), 200, r[0]);
			assertEquals(0, jdbc.queryForObject("select signstamp_flag from nt_demandnote_voucher where demandnote_voucher_code = 'DN0003'",
					Integer.class).intValue());
			// Because a fresh exchange records every answer in this test, the whole list is
			// compared. It holds the sign with the stamp id, the two sends and the cancel, in that
			// order.
			assertEquals(exchange.getAnswers().toString(), Arrays.asList("sign|990000|5671|DN0003|bank_stamp=1001",
					"send|990000|5671|DN0003|003>001", "send|990000|5671|DN0003|003>002", "cancel|990000|5671|DN0003"), exchange.getAnswers());
		} finally {
			exchange.stop();
		}
	}
}
