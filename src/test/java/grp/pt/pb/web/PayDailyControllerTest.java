/*
 * Tests making dailies from received pay vouchers through three entries: create without sending,
 * create and send, and the send entry. Vouchers come from VoucherControllerTest.received. The two
 * sending tests start an EVoucherExchange on the pb.evoucherurl port, read what it received to
 * check type 2206, and stop it in finally.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.PbParameters;

import java.math.BigDecimal;
import java.net.URL;

import org.junit.Test;

import standin.evoucher.EVoucherExchange;

public class PayDailyControllerTest {

	/** Two vouchers of one division, pay type and fund type make one daily of their sum, of the division's level-1 bank. */
	@Test
	public void aDailyIsMadeFromVouchers() throws Exception {
		Web web = Web.login();
		PayVoucher p = VoucherControllerTest.received("PV-D1", "60.00"), q = VoucherControllerTest.received("PV-D2", "40.00");
		// billIds is a JSON array of both voucher ids, for example [11,12].
		String answer = web.post("createPayDailyNoSend.do", "menu_id", "70014", "billIds", "[" + p.getPay_voucher_id() + "," + q.getPay_voucher_id() + "]");
		assertEquals(answer, "日报生成成功", answer);
		Object id = Web.query("select pay_daily_id from pb_pay_voucher where pay_voucher_id = ?", p.getPay_voucher_id());
		// Both vouchers point at the same daily id, so one daily covers them both.
		assertEquals(id, Web.query("select pay_daily_id from pb_pay_voucher where pay_voucher_id = ?", q.getPay_voucher_id()));
		// compareTo is used rather than equals, so 100.00 matches whatever scale the column
		// returns; 60.00 + 40.00 = 100.00.
		assertEquals(0, new BigDecimal("100.00").compareTo((BigDecimal) Web.query("select pay_amount from pb_pay_daily where pay_daily_id = ?", id)));
		// 001 is the expected level-1 bank code of division 000000 in the seeded data.
		assertEquals("001", Web.query("select pay_bank_code from pb_pay_daily where pay_daily_id = ?", id));
	}

	/** A daily made and sent is numbered, and signed and sent to the finance side as voucher type 2206. */
	@Test
	public void aDailyIsNumberedAndSentAs2206() throws Exception {
		Web web = Web.login();
		PayVoucher p = VoucherControllerTest.received("PV-D3", "25.00");
		EVoucherExchange exchange = new EVoucherExchange().start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		try {
			String answer = web.post("createPayDailyAndSend.do", "billIds", "[" + p.getPay_voucher_id() + "]");
			assertEquals(answer, "日报生成成功", answer);
			// The daily's code is reached through the voucher's pay_daily_id, since the test holds
			// no daily id of its own.
			String code = (String) Web.query("select pay_daily_code from pb_pay_daily where pay_daily_id = "
					+ "(select pay_daily_id from pb_pay_voucher where pay_voucher_id = ?)", p.getPay_voucher_id());
			assertTrue(code, code.startsWith("RB"));
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().get(0).startsWith("send|000000|2206|" + code + "|"));
		} finally {
			exchange.stop();
		}
	}

	/** The send entry, given comma-separated voucher ids, makes the daily and sends it too. */
	@Test
	public void aDailyIsSentThroughTheSendEntry() throws Exception {
		Web web = Web.login();
		PayVoucher p = VoucherControllerTest.received("PV-D4", "15.00");
		EVoucherExchange exchange = new EVoucherExchange().start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		try {
			// Unlike the other entries, billIds here is a plain id string such as 42, not a JSON
			// array.
			String answer = web.post("sendPayDaily.do", "billIds", String.valueOf(p.getPay_voucher_id()));
			assertEquals(answer, "日报生成成功", answer);
			// Only the voucher type is checked, because this test never reads the daily code.
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().get(0).startsWith("send|000000|2206|"));
		} finally {
			exchange.stop();
		}
	}
}
