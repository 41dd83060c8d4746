package grp.pt.pb.nontax.web;

import static org.junit.Assert.assertEquals;

import grp.pt.TestContext;
import grp.pt.pb.nontax.NontaxTestSupport;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.nontax.NontaxAdapterStandIn;

public class NontaxInterlineControllerTest {

	/** two confirmed payables of another bank's account are put into one interline pack (2613), which is sent */
	@Test
	public void packCreatedAndSent() throws Exception {
		NontaxAdapterStandIn adapter = NontaxTestSupport.adapter();
		// The pack's PAY_ACCOUNT_NO is asserted to be this account's 9500056.
		NontaxTestSupport.jdbc().update("insert into pb_ele_account (account_id, account_no, account_name, account_type_code, admdiv_code)"
				+ " values ('IL56', '9500056', '非税过渡户', '56', ?)", NontaxTestSupport.ADMDIV);
		// Both rows have is_inter_bank 1, interline_flag 0 and business_type 1, and share payee
		// 9500001. That shared payee is the key the pack is looked up by.
		String sql = "insert into nt_payable_voucher (payable_voucher_id, payable_voucher_code, pay_code, pay_amt, admdiv_code, \"YEAR\", vt_code,"
				+ " bill_type_id, biz_type_id, payee_account_no, payee_account_name, is_inter_bank, business_type, interline_flag, last_ver)"
				+ " values (?, ?, ?, ?, ?, 2026, '5603', 9101, 91011, '9500001', '他行专户', 1, 1, 0, 1)";
		NontaxTestSupport.jdbc().update(sql, 995001L, "IL0001", "IL0001", 20, NontaxTestSupport.ADMDIV);
		NontaxTestSupport.jdbc().update(sql, 995002L, "IL0002", "IL0002", 30, NontaxTestSupport.ADMDIV);
		NontaxInterlineController controller = new NontaxInterlineController();
		TestContext.get().getAutowireCapableBeanFactory().autowireBean(controller);

		Object[] r = new Object[2];
		controller.nontaxCreate(NontaxTestSupport.request(), NontaxTestSupport.response(r));
		assertEquals(r[1].toString(), 200, r[0]);
		Map<String, Object> pack = NontaxTestSupport.jdbc().queryForMap("select * from nt_interline_voucher where payee_account_no = '9500001'");
		// The pack's amount is the sum of the two payables, 20 + 30 = 50. compareTo ignores the
		// scale the database returns.
		assertEquals(0, new BigDecimal("50").compareTo((BigDecimal) pack.get("PAY_AMT")));
		assertEquals("9500056", pack.get("PAY_ACCOUNT_NO"));
		// Both payables must now point at the pack through interline_voucher_id.
		assertEquals(2, NontaxTestSupport.jdbc().queryForObject("select count(*) from nt_payable_voucher where interline_voucher_id = ?",
				Integer.class, pack.get("INTERLINE_VOUCHER_ID")).intValue());
		assertEquals(2, NontaxTestSupport.rows(controller.loadRequestByRealId(NontaxTestSupport.page("[\"pay_code\"]", "id",
				String.valueOf(pack.get("INTERLINE_VOUCHER_ID"))), NontaxTestSupport.response(r))).size());

		controller.nontaxSend(NontaxTestSupport.request("billTypeId", "9107", "billIds", "[" + pack.get("INTERLINE_VOUCHER_ID") + "]",
				"last_vers", "[" + pack.get("LAST_VER") + "]"), NontaxTestSupport.response(r));
		assertEquals(r[1].toString(), 200, r[0]);
		// The first message the adapter received under 2613 must carry the pack's number and both
		// payables as details.
		Map<String, Object> sent = adapter.received.get("2613").get(0);
		assertEquals(pack.get("PACK_NO"), sent.get("pack_no"));
		assertEquals(2, ((List<?>) sent.get("details")).size());
	}
}
