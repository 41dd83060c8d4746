/*
 * Drives an account change from end to end. The adapter pushes a 2604 voucher with three account
 * details to the socket server, and the test reads the stored voucher and its details back by
 * batch number. It then seeds a division and an account the bank already holds, and calls the
 * controller's detail listing, its change action and its send action in that order. Each
 * controller call writes a status and a message into the two-slot array r. The 2952 confirmation
 * the adapter captured must name the pre-existing account as the one failure.
 */
package grp.pt.pb.nontax.web;

import static org.junit.Assert.assertEquals;

import grp.pt.TestContext;
import grp.pt.pb.nontax.NontaxTestSupport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.nontax.NontaxAdapterStandIn;

public class NontaxAcctChangeControllerTest {

	/**
	 * Builds one detail in the shape the 2604 push carries, with acct_type 1 and is_the_bank 1 as
	 * defaults that a caller may override; LinkedHashMap keeps the keys in insertion order.
	 */
	private static Map<String, Object> account(String no, String name) {
		Map<String, Object> d = new LinkedHashMap<String, Object>();
		d.put("acct_type", "1");
		d.put("is_the_bank", "1");
		d.put("acct_name", name);
		d.put("acct_no", no);
		return d;
	}

	/** an account change sent by the finance side (2604) is stored, its accounts taken, and the one that fails confirmed back (2952) */
	@Test
	public void changeStoredSyncedAndConfirmed() throws Exception {
		NontaxAdapterStandIn adapter = NontaxTestSupport.adapter();
		Map<String, Object> change = new LinkedHashMap<String, Object>();
		change.put("code", "AC0001");
		change.put("batch_no", "B0001");
		change.put("pack_no", "P0001");
		// cur_count is set to 3, the number of details added below.
		change.put("cur_count", "3");
		List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
		details.add(account("9400001", "非税专户"));
		details.add(account("9400002", "已有专户"));
		// an 'other expenditure' account of the finance side
		Map<String, Object> other = account("9400003", "其他支出户");
		other.put("acct_type", "6");
		details.add(other);
		change.put("details", details);
		List<Map<String, Object>> vouchers = new ArrayList<Map<String, Object>>();
		vouchers.add(change);
		Map<String, Object> receipt = adapter.push(NontaxTestSupport.socketServer(), "2604", NontaxTestSupport.ADMDIV, "2026", vouchers);
		// The receipt's text is the failure message, so a rejected push shows the whole reply;
		// 00000 is the result expected for acceptance.
		assertEquals(receipt.toString(), "00000", receipt.get("result"));
		Map<String, Object> row = NontaxTestSupport.jdbc().queryForMap("select * from nt_account_change_voucher where batch_no = 'B0001'");
		assertEquals(3, NontaxTestSupport.jdbc().queryForObject("select count(*) from nt_account_change_detail where account_voucher_id = ?",
				Integer.class, row.get("ACCOUNT_VOUCHER_ID")).intValue());

		// the division behind the licence check, and an account the bank has already
		NontaxTestSupport.jdbc().update("insert into pb_sys_admdiv (admdiv_id, admdiv_code, admdiv_name, is_valid, start_time, end_time)"
				+ " values ('1', ?, '非税测试财政', 1, '00:00:00', '23:59:59')", NontaxTestSupport.ADMDIV);
		// 9400002 now exists in pb_ele_account before the change is applied, which is why the
		// confirmation below counts it as the failed detail.
		NontaxTestSupport.jdbc().update("insert into pb_ele_account (account_id, account_no, account_type_code, admdiv_code) values ('AC02', '9400002', '1', ?)",
				NontaxTestSupport.ADMDIV);
		NontaxAcctChangeController controller = new NontaxAcctChangeController();
		// The controller is made with new, so its dependencies are injected from the test
		// application context before any call.
		TestContext.get().getAutowireCapableBeanFactory().autowireBean(controller);
		String ids = "[" + row.get("ACCOUNT_VOUCHER_ID") + "]";
		// r[0] is compared with status 200 and r[1] is used as the assertion message after each
		// controller call.
		Object[] r = new Object[2];
		assertEquals(3, NontaxTestSupport.rows(controller.nontaxAcctDetailById(NontaxTestSupport.page("[\"acct_no\"]", "account_voucher_id",
				String.valueOf(row.get("ACCOUNT_VOUCHER_ID"))), NontaxTestSupport.response(r))).size());
		// billIds and last_vers are one-element arrays, the version being LAST_VER as read right
		// after the push.
		controller.nontaxAcctChange(NontaxTestSupport.request("billTypeId", "9109", "billIds", ids, "last_vers", "[" + row.get("LAST_VER") + "]",
				"admdivCode", NontaxTestSupport.ADMDIV, "is_delete", "0"), NontaxTestSupport.response(r));
		assertEquals(r[1].toString(), 200, r[0]);
		assertEquals(1, NontaxTestSupport.jdbc().queryForObject("select count(*) from pb_ele_account where account_no = '9400001'", Integer.class).intValue());
		// The finance side's acct_type 6 is expected to be stored as account type code 92.
		assertEquals("92", NontaxTestSupport.jdbc().queryForObject("select account_type_code from pb_ele_account where account_no = '9400003'", String.class));

		// The voucher is read again so the send carries the LAST_VER current after the change
		// action, not the one read before it.
		row = NontaxTestSupport.jdbc().queryForMap("select * from nt_account_change_voucher where batch_no = 'B0001'");
		controller.nontaxAcctSend(NontaxTestSupport.request("billTypeId", "9109", "billIds", ids, "last_vers", "[" + row.get("LAST_VER") + "]"),
				NontaxTestSupport.response(r));
		assertEquals(r[1].toString(), 200, r[0]);
		Map<String, Object> confirm = adapter.received.get("2952").get(0);
		// Three details with one already held by the bank: 3 − 1 gives 2 succeeded and 1 failed,
		// and the failed list holds only 9400002.
		assertEquals("2", confirm.get("succeed_count"));
		assertEquals("1", confirm.get("fail_count"));
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> failed = (List<Map<String, Object>>) confirm.get("details");
		assertEquals(1, failed.size());
		assertEquals("9400002", failed.get(0).get("acct_no"));
	}
}
