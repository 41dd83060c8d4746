/*
 * Tests refunds of pay vouchers. A partial refund request is saved, listed, signed and sent, then
 * a second one is refused for exceeding what remains. A whole-voucher refund is saved as its own
 * negative voucher. A self-service counter refund serial is entered, listed and deleted. Request
 * fields are built with VoucherControllerTest.selected and append. The EVoucherExchange runs only
 * around the sending step.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.util.PbParameters;

import java.math.BigDecimal;
import java.net.URL;

import net.sf.json.JSONObject;

import org.junit.Test;

import standin.evoucher.EVoucherExchange;

public class RefReqVoucherControllerTest {

	/**
	 * A refund request of part of a voucher is saved, listed, signed and sent; one above what is left to refund
	 * is refused.
	 */
	@Test
	public void aRefundRequestIsSavedAndListed() throws Exception {
		Web web = Web.login();
		PayVoucher p = VoucherControllerTest.received("PV-F1", "100.00");
		// The selected voucher's fields go with menu 70014 and a refund of 30.00 of its 100.00.
		String answer = web.post("bankSaveRefundRequest.do", VoucherControllerTest.append(VoucherControllerTest.selected("70014", p),
				"refAmount", "30.00", "payType", "1", "refReason", "多付"));
		assertEquals(answer, "退款申请录入成功", answer);
		JSONObject row = Web.find(web.rows("loadRefReqVoucher.do", "[\"refreq_voucher_code\",\"pay_amount\",\"ori_pay_voucher_code\"]"),
				"ori_pay_voucher_code", "PV-F1");
		// The listed string is parsed and compared with compareTo, so 30 and 30.00 both match.
		assertEquals(0, new BigDecimal("30.00").compareTo(new BigDecimal(row.getString("pay_amount"))));
		// Only the first ten characters of the request code are checked; the full code is the
		// failure message.
		assertEquals(row.getString("refreq_voucher_code"), "2252000000", row.getString("refreq_voucher_code").substring(0, 10));
		EVoucherExchange exchange = new EVoucherExchange().start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		try {
			Object id = Web.query("select refreq_voucher_id from pb_refreq_voucher where ori_pay_voucher_code = 'PV-F1'");
			// last_vers carries the row's current last_ver in a JSON array, in step with billIds.
			answer = web.post("signAndSendRefReqVoucher.do", "menu_id", "70014", "billTypeId", "70018", "billIds", "[" + id + "]",
					"last_vers", "[" + Web.query("select last_ver from pb_refreq_voucher where refreq_voucher_id = ?", id) + "]");
			assertEquals(answer, "签章发送成功", answer);
			assertTrue(exchange.getAnswers().toString(), exchange.getAnswers().get(0).startsWith("send|000000|2252|"));
		} finally {
			exchange.stop();
		}

		// 80.00 exceeds the 70.00 left of 100.00 after the 30.00 already requested, so the request
		// must fail with 417.
		answer = web.post("bankSaveRefundRequest.do", VoucherControllerTest.append(VoucherControllerTest.selected("70014", p),
				"refAmount", "80.00", "payType", "1", "refReason", "多付"));
		assertEquals(answer, 417, web.status);
		// The original's pay_refund_amount stays at 30.00, so the refused request changed nothing.
		assertEquals(0, new BigDecimal("30.00").compareTo((BigDecimal) Web.query(
				"select pay_refund_amount from pb_pay_voucher where pay_voucher_id = ?", p.getPay_voucher_id())));
	}

	/** A refund of a whole voucher is a voucher of its own, numbered from its id, its amount the voucher's, negated. */
	@Test
	public void aRefundVoucherIsSavedUnderItsOwnNumber() throws Exception {
		Web web = Web.login();
		PayVoucher p = VoucherControllerTest.received("PV-F2", "50.00");
		// isBillRef 1 with the full 50.00 makes a refund of the whole voucher.
		String answer = web.post("bankSaveRefundVoucher.do", "menu_id", "70012", "payId", String.valueOf(p.getPay_voucher_id()),
				"isBillRef", "1", "refAmount", "50.00", "payType", "1", "refReason", "退款");
		assertEquals(answer, "支付凭证退款录入成功", answer);
		Object id = Web.query("select pay_voucher_id from pb_pay_voucher where ori_voucher_id = ?", p.getPay_voucher_id());
		// The code is the new id padded to eight digits: id 1234 gives 00001234.
		assertEquals(String.format("%08d", ((Number) id).longValue()), Web.query("select pay_voucher_code from pb_pay_voucher where pay_voucher_id = ?", id));
		// The refund voucher holds the amount negated, so 50.00 becomes -50.00.
		assertEquals(0, new BigDecimal("-50.00").compareTo((BigDecimal) Web.query(
				"select pay_amount from pb_pay_voucher where pay_voucher_id = ?", id)));
	}

	/** A refund serial of the self-service counter is entered, listed and deleted. */
	@Test
	public void aRefundSerialIsAddedListedAndDeleted() throws Exception {
		Web web = Web.login();
		String answer = web.post("addRefundVoucher.do", "menu_id", "70014", "trans_serial_no", "TS-1", "admdiv_code", "000000",
				"payee_account_no", "6222999", "payee_account_name", "收款人", "pay_account_no", "6222101", "pay_account_name", "单位",
				"income_amount", "12.00", "trans_date", "20260101", "refund_remark", "退款");
		assertTrue(answer, answer.contains("录入成功"));
		// jsonMap is sent as an array of one empty object, and the row is picked out by serial
		// number TS-1.
		JSONObject row = Web.find(web.rows("loadRefundVouchers.do", "[\"trans_serial_id\",\"trans_serial_no\"]", "menu_id", "70014",
				"jsonMap", "[{}]"), "trans_serial_no", "TS-1");
		answer = web.post("delRefundSerial.do", "menu_id", "70014", "billIds", "[" + row.getString("trans_serial_id") + "]");
		assertEquals(answer, "删除自助柜面退款流水信息成功", answer);
		// The count covers the whole pb_trans_serial table, so it holds only if no other serial is
		// left there.
		assertEquals(0, ((Number) Web.query("select count(*) from pb_trans_serial")).intValue());
	}
}
