package grp.pt.pb.realpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import grp.pt.TestContext;
import grp.pt.bill.BillEngine;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.payment.impl.PayServiceImplTest;
import grp.pt.pb.trans.util.Context;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;

import java.io.File;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.bankcore.BankCoreServer;

/** A real-pay voucher received, audited, then accepted and paid through the bank's stand-in. */
public class RealPayServiceImplTest {

	@Test
	public void realPayVoucherAcceptedAndPaid() throws Exception {
		BillEngine bills = TestContext.bean("bill.engine.billengineimpl");
		RealPayService service = TestContext.bean("pt.pb.realpay.RealPayServiceImpl");
		JdbcTemplate jdbc = TestContext.bean("jdbcTemplate");
		Session sc = PayServiceImplTest.session(70022);
		RealPayVoucher v = new RealPayVoucher();
		RealPayRequest r = new RealPayRequest();
		v.setRealpay_voucher_code("SB-1");
		v.setBill_type_id(Parameters.getLongParameter("pay.billtype.realpayvoucher"));
		r.setBill_type_id(Parameters.getLongParameter("pay.billtype.realpayrequest"));
		// The voucher and the request take the same division, year, vt_code, date and accounts
		// through their common AccountSupport setters.
		for (AccountSupport a : new AccountSupport[] { v, r }) {
			a.setAdmdiv_code("000000");
			a.setYear(2026);
			a.setVt_code("5207");
			a.setVou_date("20260101");
			a.setPay_account_no("6222201");
			a.setPay_account_name("国库");
			a.setPayee_account_no("6222999");
			a.setPayee_account_name("收款单位");
		}
		v.setPay_amount(new BigDecimal("120.00"));
		r.setPay_amount(new BigDecimal("120.00"));
		// The voucher is saved first so that it has an id, which the request then stores as
		// realpay_voucher_id before it is saved.
		bills.saveBill(sc, v);
		r.setRealpay_voucher_id(v.getRealpay_voucher_id());
		bills.saveBill(sc, r);
		List<RealPayVoucher> list = Collections.singletonList(v);
		service.auditRealVoucher(sc, list);

		Context ctx = new Context();
		BankCoreServer bank = new BankCoreServer(ctx.getPort(), new File(ctx.getFileDir())).start();
		try {
			bank.open("6222201", new BigDecimal("500.00"));
			service.acceptRealPayVoucher4Sign(sc, list);
			// BigDecimal equals compares scale too, so the balance must come back as 380.00
			// exactly: 500.00 - 120.00.
			assertEquals(new BigDecimal("380.00"), bank.balance("6222201"));
		} finally {
			bank.close();
		}
		// The row is read after the bank is closed, so it reflects what acceptance wrote.
		Map<String, Object> row = jdbc.queryForMap(
				"select business_type, pay_date from pb_realpay_budget_voucher where realpay_voucher_id = ?", v.getId());
		assertEquals(1, ((Number) row.get("business_type")).intValue());
		assertNotNull(row.get("pay_date"));
		assertNotNull(jdbc.queryForObject("select pay_date from pb_realpay_budget_request where realpay_voucher_id = ?",
				Object.class, v.getId()));
	}
}
