/*
 * Lists a clear voucher with the bank's status wording, and takes paid vouchers through clear
 * voucher generation, the send to the finance side and internal clearing. The vouchers are summed
 * first across the code prefix and then by pay voucher groups. Setup registers the division, saves
 * two same-bank accounts and receives vouchers through the VoucherControllerTest helpers; results
 * are read back with SQL.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.PbParameters;

import java.math.BigDecimal;
import java.net.URL;

import org.junit.Test;

import standin.evoucher.EVoucherExchange;

public class ClearVoucherControllerTest {

	@Test
	public void clearVouchersAreListedWithTheBanksWording() throws Exception {
		Web web = Web.login();
		PayClearVoucher c = new PayClearVoucher();
		c.setPay_clear_voucher_code("PC-W1");
		// The stored description uses the finance side's wording, and the list is expected to show
		// the bank's wording instead.
		c.setVoucher_status_des("本方未发送");
		c.setAgent_account_bank_address("网页测试路1号");
		VoucherControllerTest.arrive(c, "pay.billtype.payclearvoucher", "100.00");
		assertEquals("银行未发送", Web.find(web.rows("loadClearPayVoucher.do", "[\"pay_clear_voucher_code\",\"voucher_status_des\"]"),
				"pay_clear_voucher_code", "PC-W1").getString("voucher_status_des"));
	}

	/**
	 * Paid vouchers' requests are summed into a numbered clear voucher from the network's clearing accounts (of this bank),
	 * whose request (2351) is signed and sent to the finance side, and whose vouchers make a numbered internal clearing voucher;
	 * summed by pay voucher groups (isGroup=1), a voucher's requests make its group.
	 */
	@Test
	public void aClearVoucherIsGeneratedFromPaidVouchers() throws Exception {
		Web web = Web.login();
		VoucherControllerTest.registerDivision();
		// Both accounts are saved with issamebank 1, which the clear voucher is expected to carry
		// as is_samebank_clear.
		String[][] accounts = { { "31", "6222031", "直接支付划款户" }, { "4", "6222004", "清算账户" } };
		for (String[] a : accounts) {
			web.post("saveAccount.do", "admdiv_code", "000000", "accountType", a[0], "AccountNo", a[1], "AccountName", a[2], "ispbc",
					"0", "issamebank", "1");
		}
		PayVoucher p = VoucherControllerTest.received("PV-C1", "60.00"), q = VoucherControllerTest.received("PV-C2", "40.00");
		Web.update("update pb_pay_voucher set business_type = 1, pay_date = CURRENT_TIMESTAMP where pay_voucher_code like 'PV-C%'");
		// jsonMap is a one-element JSON array of filters that maps a column to an operator and a
		// value, here a like on the code prefix.
		String answer = web.post("createClearVoucher.do", "menu_id", "70014", "isTask", "0", "jsonMap", "[{\"pay_voucher_code\":[\"like\",\"PV-C\"]}]");
		assertEquals(answer, "划款单生成成功", answer);
		Object id = Web.query("select pay_clear_voucher_id from pb_pay_voucher where pay_voucher_id = ?", p.getPay_voucher_id());
		// Both vouchers point at the same clear voucher, so they were summed into one.
		assertEquals(id, Web.query("select pay_clear_voucher_id from pb_pay_voucher where pay_voucher_id = ?", q.getPay_voucher_id()));
		String clear = "select %s from pb_pay_clear_voucher where pay_clear_voucher_id = ?";
		// The code is the id zero-padded to eight digits; for example, id 123 gives 00000123.
		assertEquals(String.format("%08d", ((Number) id).longValue()), Web.query(String.format(clear, "pay_clear_voucher_code"), id));
		// The amount is 60 + 40 = 100; the agent account comes from the type 31 account and the
		// clearing account from the type 4 one.
		assertEquals(0, new BigDecimal("100.00").compareTo((BigDecimal) Web.query(String.format(clear, "pay_amount"), id)));
		assertEquals("直接支付划款户", Web.query(String.format(clear, "agent_account_name"), id));
		assertEquals("6222004", Web.query(String.format(clear, "clear_account_no"), id));
		assertEquals(1, ((Number) Web.query(String.format(clear, "is_samebank_clear"), id)).intValue());
		EVoucherExchange exchange = new EVoucherExchange().start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		try {
			answer = web.post("sendPayClearVoucherToFin.do", "billTypeId", "70003", "billIds", "[" + id + "]", "last_vers",
					"[" + Web.query(String.format(clear, "last_ver"), id) + "]");
			assertEquals(answer, "划款清算申请单发送财政成功", answer);
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().get(0).startsWith("send|000000|2351|"));
		} finally {
			exchange.stop();
		}
		// last_ver is read again after the send rather than reused.
		answer = web.post("createInClearByClearVoucher.do", "billTypeId", "70003", "billIds", "[" + id + "]", "last_vers",
				"[" + Web.query(String.format(clear, "last_ver"), id) + "]");
		assertEquals(answer, "内部结算凭证生成成功", answer);
		String inClear = "select %s from pb_pay_in_clear_voucher where pay_in_clear_voucher_id = (select pay_in_clear_voucher_id from pb_pay_voucher where pay_voucher_id = ?)";
		assertEquals(0, new BigDecimal("100.00").compareTo((BigDecimal) Web.query(String.format(inClear, "clear_amount"), p.getPay_voucher_id())));
		String code = (String) Web.query(String.format(inClear, "pay_in_clear_voucher_code"), p.getPay_voucher_id());
		assertTrue(code, code.startsWith("NQ"));
		p = VoucherControllerTest.received("PV-G1", "30.00");
		q = VoucherControllerTest.received("PV-G2", "20.00");
		Web.update("update pb_pay_voucher set business_type = 1, pay_date = CURRENT_TIMESTAMP where pay_voucher_code like 'PV-G%'");
		answer = web.post("createClearVoucher.do", "menu_id", "70014", "isTask", "0", "isGroup", "1", "jsonMap", "[{\"pay_voucher_code\":[\"like\",\"PV-G\"]}]");
		assertEquals(answer, "划款单生成成功", answer);
		// With isGroup=1 the clear voucher, found through the second voucher, still totals 30 + 20
		// = 50, while the first voucher's group row holds its own 30.
		id = Web.query("select pay_clear_voucher_id from pb_pay_voucher where pay_voucher_id = ?", q.getPay_voucher_id());
		assertEquals(0, new BigDecimal("50.00").compareTo((BigDecimal) Web.query(String.format(clear, "pay_amount"), id)));
		assertEquals(1, ((Number) Web.query(String.format(clear, "is_samebank_clear"), id)).intValue());
		assertEquals(0, new BigDecimal("30.00").compareTo((BigDecimal) Web.query("select pay_amount from pb_pay_voucher_group where pay_voucher_id = ?",
				p.getPay_voucher_id())));
	}
}
