/*
 * Smoke-tests the first mappings of the bill-type controllers: every listed paging endpoint must
 * answer rows, an account note is made for a received voucher, and checking a day without vouchers
 * sends nothing.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import grp.pt.pb.payment.PayVoucher;

import org.junit.Test;

/** The first mappings of the controllers whose jobs load or make bills of their own bill types. */
public class BillTypeMappingsTest {

	@Test
	public void voucherListsArePagedWhole() throws Exception {
		Web web = Web.login();
		String[] lists = { "loadPLBatchPayVoucher.do", "loadBatchReqVoucher.do", "loadBudgetNote.do", "loadCheckVoucher.do",
				"officalcardquery.do", "loadRealInfo.do", "loadPayCollections.do", "loadPayDaily.do", "loadPlanBalance.do",
				"loadPlanClearNote.do", "loadPlanRecordedNotes.do", "loadRefReqVoucher.do", "loadPayAccountNoteHis.do",
				"loadRecordedNoteHis.do", "loadPayInClearVoucher.do", "loadPrCheckRightInfo.do" };
		// Failures are collected rather than thrown at once, so a single run reports every list
		// that breaks, with each message cut to 200 characters.
		StringBuilder failed = new StringBuilder();
		for (String list : lists) {
			try {
				web.rows(list, "[\"vt_code\"]");
			} catch (AssertionError | RuntimeException e) {
				failed.append(list).append(": ").append(e.getMessage(), 0, Math.min(200, e.getMessage().length())).append('\n');
			}
		}
		// An empty string means every list answered.
		assertEquals("", failed.toString());
	}

	@Test
	public void accountNoteIsMadeForAVoucher() throws Exception {
		Web web = Web.login();
		PayVoucher p = VoucherControllerTest.received("PV-W2", "30.00");
		assertEquals("生成入账通知单成功！", web.post("createNote.do", "billIds", String.valueOf(p.getPay_voucher_id())));
		// The note id written back onto the voucher shows that the voucher went into a note.
		assertNotNull(Web.query("select pay_account_note_id from pb_pay_voucher where pay_voucher_id = ?", p.getPay_voucher_id()));
	}

	@Test
	public void checkAmtHasNothingToSendForADayWithoutVouchers() throws Exception {
		assertEquals("对账单已生成或没有可生成的对账单",
				Web.login().post("checkPayVoucher.do", "admdivCode", "000000", "vouDate", "19990101"));
	}
}
