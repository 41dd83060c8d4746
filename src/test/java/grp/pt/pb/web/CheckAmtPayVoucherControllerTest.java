/*
 * Generates a division's daily check vouchers through two endpoints while an EVoucherExchange
 * records what is sent, then checks the total that was kept.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import grp.pt.pb.payment.PayClearVoucher;
import grp.pt.pb.util.PbParameters;

import java.math.BigDecimal;
import java.net.URL;

import org.junit.Test;

import standin.evoucher.EVoucherExchange;

public class CheckAmtPayVoucherControllerTest {

	/**
	 * The day's 5201 vouchers of a division are summed into a check voucher (2504), kept and sent to the finance
	 * side; its clear vouchers (2301) into one (3504) sent to the people's bank.
	 */
	@Test
	public void dailyCheckVouchersAreMadeAndSent() throws Exception {
		Web web = Web.login();
		VoucherControllerTest.registerDivision();
		VoucherControllerTest.received("PV-K1", "60.00");
		VoucherControllerTest.received("PV-K2", "40.00");
		PayClearVoucher c = new PayClearVoucher();
		c.setVou_date("20260101");
		c.setAgent_account_bank_address("对账路1号");
		VoucherControllerTest.arrive(c, "pay.billtype.payclearvoucher", "100.00");
		// This update has no where clause, so it sets every clear voucher in the table, giving
		// each one type 2301 and the clearing account registered next.
		Web.update("update pb_pay_clear_voucher set vt_code = '2301', voucherflag = 0, is_samebank_clear = 0, clear_account_no = '6222004'");
		web.post("saveAccount.do", "admdiv_code", "000000", "accountType", "4", "AccountNo", "6222004", "AccountName", "清算账户", "ispbc", "0",
				"issamebank", "1");
		EVoucherExchange exchange = new EVoucherExchange().start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		try {
			String answer = web.post("checkPayVoucher.do", "menu_id", "70014", "admdivCode", "000000", "vouDate", "20260101");
			assertEquals(answer, "对账单生成并发送成功", answer);
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().get(0).startsWith("send|000000|2504|"));
			// A second run for the same day makes no new voucher and answers with the
			// already-generated message.
			answer = web.post("checkPayVoucher.do", "menu_id", "70014", "admdivCode", "000000", "vouDate", "20260101");
			assertEquals(answer, "对账单已生成或没有可生成的对账单", answer);
			answer = web.post("checkAmtVoucher2PBC.do", "menu_id", "70014", "admdivCode", "000000", "vouDate", "20260101");
			assertEquals(answer, "对账单生成并发送成功", answer);
			// The answers list keeps send order, so the voucher for the people's bank is the
			// second entry.
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().get(1).startsWith("send|000000|3504|"));
		} finally {
			exchange.stop();
		}
		// The kept total is 60 + 40 = 100, compared with compareTo so that scale does not matter.
		assertEquals(0, new BigDecimal("100.00").compareTo((BigDecimal) Web.query(
				"select allamt from pb_checkamt_voucher where evoucher_type = '5201' and vou_date = '20260101' and check_flag = 1")));
	}
}
