/*
 * Saves pay vouchers and plan details dated today through the bill engine and then builds check
 * vouchers for that single day. The results are read from pb_checkamt_voucher and pb_check_detail.
 */
package grp.pt.pb.checkvoucher.impl;

import static org.junit.Assert.assertEquals;
import grp.pt.TestContext;
import grp.pt.bill.BillEngine;
import grp.pt.pb.checkvoucher.ICheckVoucherService;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.payment.impl.PayServiceImplTest;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/** The pay-detail check voucher (2505) of a day, built from the vouchers paid that day. */
public class CheckVoucherImplTest {

	@Test
	public void checkVoucherOfADayHoldsItsPaidVouchers() throws Exception {
		BillEngine bills = TestContext.bean("bill.engine.billengineimpl");
		Session sc = PayServiceImplTest.session(70012);
		// Today as yyyyMMdd serves as the voucher date, as both ends of the check range, and as
		// the source of the year.
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// The two amounts add up to 25.50, the total asserted below.
		for (String amount : new String[] { "10.00", "15.50" }) {
			PayVoucher p = new PayVoucher();
			// Adding the amount to the code keeps the two vouchers distinct.
			p.setPay_voucher_code("PV-CK" + amount);
			p.setAdmdiv_code("000000");
			p.setYear(Integer.parseInt(day.substring(0, 4)));
			p.setVou_date(day);
			p.setPay_amount(new BigDecimal(amount));
			p.setPay_date(new Timestamp(System.currentTimeMillis()));
			p.setBill_type_id(Parameters.getLongParameter("pay.billtype.payvoucher"));
			bills.saveBill(sc, p);
		}
		ICheckVoucherService checks = TestContext.bean("checkvoucher.CheckVoucherImpl");
		checks.createCheckVouchers(sc, "2505", "000000", day, day);

		JdbcTemplate jdbc = TestContext.bean("jdbcTemplate");
		// compareTo ignores scale, so 25.5 and 25.50 both pass.
		assertEquals(0, new BigDecimal("25.50").compareTo(jdbc.queryForObject(
				"select all_amt from pb_checkamt_voucher where vt_code = '2505' and admdiv_code = '000000'", BigDecimal.class)));
		// One detail row is expected for each paid voucher.
		assertEquals(2, jdbc.queryForObject("select count(*) from pb_check_detail where vt_code = '2505'", Integer.class).intValue());
	}

	/** The authorized quota check voucher (2504) sets the quota against authorized payments alone, not direct ones. */
	@Test
	public void authorizedQuotaCheckVoucherLeavesOutDirectPayments() throws Exception {
		BillEngine bills = TestContext.bean("bill.engine.billengineimpl");
		Session sc = PayServiceImplTest.session(70012);
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		PlanDetail d = new PlanDetail();
		PayVoucher p = new PayVoucher();
		// Both bills share division, year, date, agency 902 and function code, so they meet on one
		// check detail row.
		for (AccountSupport b : new AccountSupport[] { d, p }) {
			b.setAdmdiv_code("000000");
			b.setYear(Integer.parseInt(day.substring(0, 4)));
			b.setVou_date(day);
			b.setAgency_code("902");
			b.setExp_func_code("2010101");
		}
		d.setPlan_amount(new BigDecimal("100.00"));
		d.setBill_type_id(Parameters.getLongParameter("pay.billtype.plandetail"));
		bills.saveBill(sc, d);
		p.setPay_voucher_code("PV-CK2504");
		// The payment has pay type 11 and business type 1.
		p.setPay_type_code("11");
		p.setBusiness_type(1);
		p.setPay_amount(new BigDecimal("30.00"));
		p.setPay_date(new Timestamp(System.currentTimeMillis()));
		p.setBill_type_id(Parameters.getLongParameter("pay.billtype.payvoucher"));
		bills.saveBill(sc, p);
		ICheckVoucherService checks = TestContext.bean("checkvoucher.CheckVoucherImpl");
		checks.createCheckVouchers(sc, "2504", "000000", day, day);

		JdbcTemplate jdbc = TestContext.bean("jdbcTemplate");
		// The 30.00 payment adds nothing to agency 902's authorized pay amount, which stays zero
		// instead of 30.00.
		assertEquals(0, BigDecimal.ZERO.compareTo(jdbc.queryForObject(
				"select cur_auth_pay_amt from pb_check_detail where vt_code = '2504' and agency_code = '902'", BigDecimal.class)));
	}
}
