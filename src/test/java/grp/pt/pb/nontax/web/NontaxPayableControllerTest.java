package grp.pt.pb.nontax.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.TestContext;
import grp.pt.pb.nontax.NontaxTestSupport;
import grp.pt.util.Parameters;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.nontax.NontaxAdapterStandIn;

public class NontaxPayableControllerTest {

	/**
	 * JUnit makes a new test instance per method, so each test gets its own autowired controller.
	 */
	private final NontaxPayableController controller = controller();

	private static NontaxPayableController controller() {
		NontaxPayableController c = new NontaxPayableController();
		TestContext.get().getAutowireCapableBeanFactory().autowireBean(c);
		return c;
	}

	private String billTypeId() {
		// The configured long is turned into the string the request parameter expects.
		return String.valueOf(Parameters.getLongParameter("pay.billtype.nontaxpayable"));
	}

	/** a pay code queried from the adapter is saved as a payable, then confirmed back to it */
	@Test
	public void payCodeQueriedSavedAndConfirmed() throws Exception {
		NontaxAdapterStandIn adapter = NontaxTestSupport.adapter();
		Map<String, String> note = new HashMap<String, String>();
		note.put("pay_amt", "120.50");
		note.put("payee_account_no", "9100001");
		note.put("payee_account_name", "非税专户");
		note.put("ori_pay_account_no", "6222000001");
		note.put("ori_pay_account_name", "缴款人");
		// The adapter returns these fields when PC0001 is queried. The saved row takes
		// ori_pay_account_no as its PAY_ACCOUNT_NO.
		adapter.addPayCode("PC0001", note);

		Object[] r = new Object[2];
		controller.queryPayCode(NontaxTestSupport.request(), NontaxTestSupport.response(r), "PC0001", NontaxTestSupport.ADMDIV);
		assertEquals(r[1].toString(), 200, r[0]);
		Map<String, Object> row = NontaxTestSupport.jdbc().queryForMap("select * from nt_payable_voucher where pay_code = 'PC0001'");
		assertEquals(0, new BigDecimal("120.50").compareTo((BigDecimal) row.get("PAY_AMT")));
		assertEquals("6222000001", row.get("PAY_ACCOUNT_NO"));

		// flag "1" and bankTransNo BT0001 are passed with the row's id and version. The bank
		// transaction number ends up both in the row and in the adapter's confirmed entry.
		controller.rgConfirm(NontaxTestSupport.request("billTypeId", billTypeId(), "billIds", "[" + row.get("PAYABLE_VOUCHER_ID") + "]",
				"last_vers", "[" + row.get("LAST_VER") + "]", "flag", "1", "bankTransNo", "BT0001"), NontaxTestSupport.response(r));
		assertEquals(r[1].toString(), 200, r[0]);
		row = NontaxTestSupport.jdbc().queryForMap("select * from nt_payable_voucher where pay_code = 'PC0001'");
		assertEquals(1, ((Number) row.get("BUSINESS_TYPE")).intValue());
		assertEquals("BT0001", row.get("BANK_TRANS_NO"));
		assertEquals("BT0001", adapter.confirmed.get("PC0001").get("bank_trans_no"));

		// the same pay code is not taken twice
		controller.queryPayCode(NontaxTestSupport.request(), NontaxTestSupport.response(r), "PC0001", NontaxTestSupport.ADMDIV);
		// Querying a pay code that is already saved answers 417 instead of saving a second row.
		assertEquals(417, r[0]);
	}

	/** a refund sent by the adapter to the socket server is saved, transferred and confirmed */
	@Test
	public void refundReceivedPaidAndConfirmed() throws Exception {
		NontaxAdapterStandIn adapter = NontaxTestSupport.adapter();
		Map<String, Object> refund = new LinkedHashMap<String, Object>();
		refund.put("code", "RF0001");
		refund.put("payable_voucher_code", "RF0001");
		refund.put("pay_code", "RF0001");
		refund.put("pay_amt", "30.00");
		refund.put("pay_account_no", "9100001");
		refund.put("payee_account_no", "6222000002");
		refund.put("payee_account_name", "退付人");
		List<Map<String, Object>> vouchers = new ArrayList<Map<String, Object>>();
		vouchers.add(refund);
		// The refund is pushed as a 2616 message. The receipt must read "00000" before the row can
		// be looked up by pay code.
		Map<String, Object> receipt = adapter.push(NontaxTestSupport.socketServer(), "2616", NontaxTestSupport.ADMDIV, "2026", vouchers);
		assertEquals(receipt.toString(), "00000", receipt.get("result"));

		Map<String, Object> row = NontaxTestSupport.jdbc().queryForMap("select * from nt_payable_voucher where pay_code = 'RF0001'");
		Object[] r = new Object[2];
		String ids = "[" + row.get("PAYABLE_VOUCHER_ID") + "]";
		// The bill ids are reused for the confirm below, and the version is taken from the row as
		// it stands before the pay.
		controller.nontaxRefundPay(NontaxTestSupport.request("billTypeId", billTypeId(), "billIds", ids, "last_vers", "[" + row.get("LAST_VER") + "]"),
				NontaxTestSupport.response(r), false, "RB0001");
		assertEquals(r[1].toString(), 200, r[0]);
		// The row is read again so the confirm carries the version left by the pay, and to see
		// PAY_STATUS move to 1.
		row = NontaxTestSupport.jdbc().queryForMap("select * from nt_payable_voucher where pay_code = 'RF0001'");
		assertEquals(1, ((Number) row.get("PAY_STATUS")).intValue());

		controller.nontaxRefundConfirm(NontaxTestSupport.request("billTypeId", billTypeId(), "billIds", ids, "last_vers", "[" + row.get("LAST_VER") + "]"),
				NontaxTestSupport.response(r));
		assertEquals(r[1].toString(), 200, r[0]);
		// The confirm reaches the adapter, which records the refund under its code.
		assertTrue(adapter.refunds.containsKey("RF0001"));
	}
}
