/*
 * Puts a pay voucher on an EVoucherExchange and runs the job that loads pay vouchers once. It
 * checks that initAdmdivList reports no registered division, that the exchange received no
 * answers, and that no voucher row was written.
 */
package grp.pt.pb.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import grp.pt.TestContext;
import grp.pt.pb.util.PbParameters;

import java.net.URL;
import java.util.Calendar;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.evoucher.EVoucherExchange;

/**
 * A pay voucher waiting at the exchange is downloaded only for a registered finance division. No
 * division is registered without a licence, so the load stops before the exchange is asked.
 */
public class AutoLoadEVoucherJobTest {

	@Test
	public void noVoucherLoadedForADivisionThatIsNotRegistered() throws Exception {
		JdbcTemplate jdbc = TestContext.bean("jdbcTemplate");
		// The exchange listens on the port of the configured voucher URL, the address the job
		// connects to.
		int port = new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort();
		EVoucherExchange exchange = new EVoucherExchange().start(port);
		try {
			int year = Calendar.getInstance().get(Calendar.YEAR);
			String voucher = "<?xml version=\"1.0\" encoding=\"GBK\"?><Voucher><pay_voucher_code>EV-1</pay_voucher_code>"
					+ "<admdiv_code>000000</admdiv_code><year>" + year + "</year><vt_code>5201</vt_code>"
					+ "<ori_pay_amount>10.00</ori_pay_amount></Voucher>";
			// The voucher is filed under division 000000, the current year, type 5201 and code
			// EV-1.
			exchange.put("000000", year, "5201", "EV-1", voucher.getBytes("GBK"));

			new AutoLoadEVoucherJob().executeJob();

			// A false result means no finance division is registered for loading.
			assertFalse("a finance division registered without a licence", AutoLoadEVoucherJob.initAdmdivList());
			// An empty answer list shows the job never reached the exchange.
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().isEmpty());
			assertEquals(0, jdbc.queryForObject("select count(*) from pb_pay_voucher where pay_voucher_code = 'EV-1'", Integer.class).intValue());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			exchange.stop();
		}
	}
}
