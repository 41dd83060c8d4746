package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import grp.pt.pb.payment.PayVoucher;

import java.math.BigDecimal;

import org.junit.Test;

public class PayDailyControllerTest {

	/** Two vouchers of one division, pay type and fund type make one daily of their sum, of the division's level-1 bank. */
	@Test
	public void aDailyIsMadeFromVouchers() throws Exception {
		Web web = Web.login();
		PayVoucher p = VoucherControllerTest.received("PV-D1", "60.00"), q = VoucherControllerTest.received("PV-D2", "40.00");
		String answer = web.post("createPayDailyNoSend.do", "menu_id", "70014", "billIds", "[" + p.getPay_voucher_id() + "," + q.getPay_voucher_id() + "]");
		assertEquals(answer, "日报生成成功", answer);
		Object id = Web.query("select pay_daily_id from pb_pay_voucher where pay_voucher_id = ?", p.getPay_voucher_id());
		assertEquals(id, Web.query("select pay_daily_id from pb_pay_voucher where pay_voucher_id = ?", q.getPay_voucher_id()));
		assertEquals(0, new BigDecimal("100.00").compareTo((BigDecimal) Web.query("select pay_amount from pb_pay_daily where pay_daily_id = ?", id)));
		assertEquals("001", Web.query("select pay_bank_code from pb_pay_daily where pay_daily_id = ?", id));
	}
}
