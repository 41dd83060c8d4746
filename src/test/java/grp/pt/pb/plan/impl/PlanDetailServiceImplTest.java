/*
 * Saves a 500.00 plan detail through the bill engine for division 000000, agency 009 and month 1,
 * then recalculates the division's balances. It checks that pb_plan_balance sums to 500 and that
 * payments are held to that amount. A 300.00 payment passes, and a second 300.00 would make 600
 * and must throw. After the failure, add_pay_amount must still total 300, so the refused payment
 * added nothing.
 */
package grp.pt.pb.plan.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import grp.pt.TestContext;
import grp.pt.bill.BillEngine;
import grp.pt.pb.common.BalanceService;
import grp.pt.pb.common.RecalculateService;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.impl.PayServiceImplTest;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** A recorded plan detail gives the plan balance on recalculation; payments are held to it. */
public class PlanDetailServiceImplTest {

	@Test
	public void recordedPlanDetailIsRecalculatedIntoItsBalanceWhichLimitsPayments() throws Exception {
		BillEngine bills = TestContext.bean("bill.engine.billengineimpl");
		Session sc = PayServiceImplTest.session(70012);
		PlanDetail d = new PlanDetail();
		d.setAdmdiv_code("000000");
		d.setYear(2026);
		d.setAgency_code("009");
		d.setPlan_month(1);
		d.setPlan_amount(new BigDecimal("500.00"));
		d.setPlan_recorded_note_code("JH-1");
		d.setBill_type_id(Parameters.getLongParameter("pay.billtype.plandetail"));
		bills.saveBill(sc, d);

		RecalculateService recalc = TestContext.bean("recalculateService");
		recalc.recalculateBalance(sc, "000000");
		JdbcTemplate jdbc = TestContext.bean("jdbcTemplate");
		assertEquals(0, new BigDecimal("500").compareTo(jdbc.queryForObject(
				"select sum(plan_amount) from pb_plan_balance where admdiv_code = '000000'", BigDecimal.class)));

		BalanceService balances = TestContext.bean("pay.core.impl.balanceserviceimpl");
		balances.payRequestsEntrance(sc, Collections.singletonList(request("300.00")), false);
		try {
			balances.payRequestsEntrance(sc, Collections.singletonList(request("300.00")), false);
			// fail throws an AssertionError, which the catch below does not take because it
			// catches only Exception.
			fail("paid past the plan balance");
		} catch (Exception e) {
			// Only the first payment of 300 is in add_pay_amount, and the refused one left no
			// trace.
			assertEquals(0, new BigDecimal("300").compareTo(jdbc.queryForObject(
					"select sum(add_pay_amount) from pb_plan_balance where admdiv_code = '000000'", BigDecimal.class)));
		}
	}

	/**
	 * The request uses the same division, year and agency as the saved plan detail, with pay type
	 * "12" and the given amount.
	 */
	static PayRequest request(String amount) {
		PayRequest r = new PayRequest();
		r.setAdmdiv_code("000000");
		r.setYear(2026);
		r.setAgency_code("009");
		r.setPay_type_code("12");
		r.setPay_amount(new BigDecimal(amount));
		return r;
	}
}
