/*
 * Tests accepting a real pay voucher and then entering its refund. A BankCoreServer starts on
 * Context's port and file directory with account 6222101 funded with 1000.00, and is closed in
 * finally. The voucher and its request arrive through VoucherControllerTest.arrive, the request
 * pointing at the voucher's id.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import grp.pt.pb.realpay.RealPayRequest;
import grp.pt.pb.realpay.RealPayVoucher;
import grp.pt.pb.trans.util.Context;

import java.io.File;
import java.math.BigDecimal;

import org.junit.Test;

import standin.bankcore.BankCoreServer;

public class RealPayControllerTest {

	@Test
	public void anAcceptedRealPayIsPaid() throws Exception {
		Web web = Web.login();
		Context ctx = new Context();
		BankCoreServer bank = new BankCoreServer(ctx.getPort(), new File(ctx.getFileDir())).start();
		try {
			bank.open("6222101", new BigDecimal("1000.00"));
			RealPayVoucher v = new RealPayVoucher();
			v.setRealpay_voucher_code("RP-W1");
			v.setVou_date("20260101");
			VoucherControllerTest.arrive(v, "pay.billtype.realpayvoucher", "50.00");
			RealPayRequest r = new RealPayRequest();
			r.setRealpay_voucher_id(v.getRealpay_voucher_id());
			VoucherControllerTest.arrive(r, "pay.billtype.realpayrequest", "50.00");
			// last_ver is read from the row and sent back with the accept request, in a JSON array
			// matching billIds.
			Object lastVer = Web.query("select last_ver from pb_realpay_budget_voucher where realpay_voucher_id = ?", v.getId());
			String answer = web.post("acceptRealPay.do", "menu_id", "70022", "billTypeId", String.valueOf(v.getBill_type_id()),
					"billIds", "[" + v.getId() + "]", "last_vers", "[" + lastVer + "]", "bankNos", "102100099996",
					"bankTypeCode", "1", "bankTypeName", "转账", "urgent_flag", "0", "urgent_flag_name", "-1");
			assertEquals(answer, "确认成功！", answer);
			// Acceptance must set business_type to 1.
			assertEquals(1, ((Number) Web.query("select business_type from pb_realpay_budget_voucher where realpay_voucher_id = ?",
					v.getId())).intValue());
			answer = web.post("bankSaveRefundRealPayVoucher.do", "menu_id", "70022", "payId", String.valueOf(v.getId()), "refReason", "退回");
			assertEquals(answer, "实拨凭证退款录入成功", answer);
			// The refund is a new row whose ori_code holds the original code RP-W1; only its
			// existence is checked.
			assertNotNull(Web.query("select realpay_voucher_code from pb_realpay_budget_voucher where ori_code = 'RP-W1'"));
		} finally {
			bank.close();
		}
	}
}
