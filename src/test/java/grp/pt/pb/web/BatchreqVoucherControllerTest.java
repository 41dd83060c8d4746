/*
 * Generates a batch request while an EVoucherExchange listens on the port taken from
 * pb.evoucherurl, then finds the batch through the batchreq_no written on the voucher.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.PbParameters;

import java.math.BigDecimal;
import java.net.URL;

import org.junit.Test;

import standin.evoucher.EVoucherExchange;

public class BatchreqVoucherControllerTest {

	/** The day's requested pay vouchers are summed into a numbered, signed batch request, which is listed. */
	@Test
	public void aBatchRequestIsSavedAndListed() throws Exception {
		Web web = Web.login();
		PayVoucher p = VoucherControllerTest.received("PV-B1", "25.00");
		// Marks the voucher as requested on the batch day so the save picks it up.
		Web.update("update pb_pay_voucher set batchreq_status = 1, batchreq_date = '20260101' where pay_voucher_id = ?", p.getPay_voucher_id());
		EVoucherExchange exchange = new EVoucherExchange().start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		try {
			String answer = web.post("saveBatchreqVoucher.do", "menu_id", "70014", "batchreq_date", "2026-01-01 00:00:00", "remark", "请款",
					"vtCode", "5201");
			assertEquals(answer, "生成成功", answer);
		} finally {
			exchange.stop();
		}
		Object no = Web.query("select batchreq_no from pb_pay_voucher where pay_voucher_id = ?", p.getPay_voucher_id());
		assertNotNull(no);
		assertEquals(0, new BigDecimal("25.00").compareTo(new BigDecimal(Web.find(web.rows("loadBatchReqVoucher.do",
				"[\"bill_no\",\"pay_amt\"]"), "bill_no", no).getString("pay_amt"))));
	}
}
