package grp.pt.pb.nontax.impl;

import static org.junit.Assert.assertEquals;

import grp.pt.TestContext;
import grp.pt.pb.nontax.INontaxCheckService;
import grp.pt.pb.nontax.NontaxTestSupport;
import grp.pt.pb.nontax.model.CheckVoucher;
import grp.pt.pb.nontax.web.NontaxCheckController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.nontax.NontaxAdapterStandIn;

public class NontaxCheck2555ImplTest {

	/** the day's confirmed payables are checked against the adapter: one agrees, one with another amount */
	@Test
	public void daysCheckAgainstAdapter() throws Exception {
		NontaxAdapterStandIn adapter = NontaxTestSupport.adapter();
		// The same yyyyMMdd string is used as each payable's cfm_date, as the date handed to
		// createCheck and as vou_date in the lookup below, so all three must stay in step.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// Every inserted row shares pay_mode '11', vt_code '5603', check_flag 0 and business_type
		// 1. Only the id, code, amount, division and date vary per row.
		String sql = "insert into nt_payable_voucher (payable_voucher_id, payable_voucher_code, pay_code, pay_mode, pay_amt, admdiv_code,"
				+ " \"YEAR\", vt_code, cfm_date, check_flag, business_type, last_ver) values (?, ?, ?, '11', ?, ?, 2026, '5603', ?, 0, 1, 1)";
		NontaxTestSupport.jdbc().update(sql, 990001L, "CK0001", "CK0001", 50, NontaxTestSupport.ADMDIV, today);
		NontaxTestSupport.jdbc().update(sql, 990002L, "CK0002", "CK0002", 70, NontaxTestSupport.ADMDIV, today);
		// The adapter's confirmed map is keyed by pay code. CK0001 reports 50.00 against the
		// stored 50, so it agrees. CK0002 reports 60.00 against 70, so it is the single mismatch.
		Map<String, String> paid = new HashMap<String, String>();
		paid.put("pay_amt", "50.00");
		adapter.confirmed.put("CK0001", paid);
		Map<String, String> other = new HashMap<String, String>();
		other.put("pay_amt", "60.00");
		adapter.confirmed.put("CK0002", other);

		// what AutoCheck2555Job does for each division that has an adapter
		INontaxCheckService check = TestContext.bean("check2555Service");
		List<CheckVoucher> vouchers = check.createCheck(NontaxTestSupport.session(), NontaxTestSupport.ADMDIV, "2555", today);
		check.sendCheck(NontaxTestSupport.session(), vouchers);

		// the adapter sends the result later, to the socket server
		String sql2 = "select * from nt_check_voucher where pay_mode = '11' and admdiv_code = ? and vou_date = ?";
		Map<String, Object> v = NontaxTestSupport.jdbc().queryForMap(sql2, NontaxTestSupport.ADMDIV, today);
		// The loop tries at most 100 times, 100 ms apart (about ten seconds), and stops as soon as
		// CHECK_DATE is filled. If the result never arrives, the asserts run on the row as last
		// read.
		for (int i = 0; i < 100 && v.get("CHECK_DATE") == null; i++) {
			Thread.sleep(100);
			v = NontaxTestSupport.jdbc().queryForMap(sql2, NontaxTestSupport.ADMDIV, today);
		}
		// Batch status 2 with FAIL_COUNT 1 follows from one mismatch out of two. The mismatched
		// detail gets status 2 and the agreeing one status 1.
		assertEquals(2, ((Number) v.get("CHECK_STATUS")).intValue());
		assertEquals(1, ((Number) v.get("FAIL_COUNT")).intValue());
		assertEquals(2, ((Number) NontaxTestSupport.jdbc().queryForObject(
				"select check_status from nt_check_detail where pay_code = 'CK0002'", Integer.class)).intValue());
		assertEquals(1, ((Number) NontaxTestSupport.jdbc().queryForObject(
				"select check_status from nt_check_detail where pay_code = 'CK0001'", Integer.class)).intValue());

		// the bank user lists the batch's details that differ
		NontaxCheckController controller = new NontaxCheckController();
		// The controller is built with new, so autowiring fills its injected fields before any
		// call.
		TestContext.get().getAutowireCapableBeanFactory().autowireBean(controller);
		// The page filters on the polled batch's CHECK_BATCH_ID and asks for the pay_code column.
		// Exactly one row, CK0002, must come back.
		List<?> rows = NontaxTestSupport.rows(controller.queryDiscrepancies(NontaxTestSupport.page("[\"pay_code\"]", "check_batch_id",
				String.valueOf(v.get("CHECK_BATCH_ID"))), NontaxTestSupport.response(new Object[2])));
		assertEquals(1, rows.size());
		assertEquals("CK0002", ((Map<?, ?>) rows.get(0)).get("pay_code"));
	}
}
