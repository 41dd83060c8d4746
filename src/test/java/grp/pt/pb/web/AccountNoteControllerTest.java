/*
 * Checks that an account note created for a paid voucher is recorded where the notes' history
 * endpoint can find it.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import grp.pt.pb.payment.PayVoucher;

import java.math.BigDecimal;

import net.sf.json.JSONObject;

import org.junit.Test;

public class AccountNoteControllerTest {

	/** The account note of a paid voucher, numbered by its id, is in the notes' history. */
	@Test
	public void aPaidVouchersNoteIsInTheHistory() throws Exception {
		Web web = Web.login();
		VoucherControllerTest.registerDivision();
		PayVoucher p = VoucherControllerTest.received("PV-N1", "70.00");
		// Sets business_type 1 and a pay date on the received voucher before the note is created.
		Web.update("update pb_pay_voucher set business_type = 1, pay_date = CURRENT_TIMESTAMP where pay_voucher_id = ?", p.getPay_voucher_id());
		String answer = web.post("createNote.do", "menu_id", "70014", "billIds", String.valueOf(p.getPay_voucher_id()));
		assertEquals(answer, 200, web.status);
		Object id = Web.query("select pay_account_note_id from pb_pay_account_note where agency_code = '001'");
		JSONObject note = Web.find(web.rows("loadPayAccountNoteHis.do", "[\"pay_account_note_code\",\"pay_amount\"]"),
				"pay_account_note_code", id);
		// compareTo ignores scale, so 70.0 and 70.00 count as equal whatever form the JSON
		// returns.
		assertEquals(0, new BigDecimal("70.00").compareTo(new BigDecimal(note.getString("pay_amount"))));
	}
}
