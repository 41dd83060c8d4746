/*
 * Runs pay vouchers through the payment service against a BankCoreServer started once for the
 * class, with account 6222101 holding 1000.00. receive saves a voucher and its single request
 * through the bill engine, and session builds the user session. The tests use menu 70012 for
 * receiving and auditing, then switch to 70013 for the steps after it. Each test receives a
 * voucher with its own code and audits it. It then checks the workflow node and log, or that a
 * transfer for an unregistered division is refused with the balance untouched, or that a return
 * reason becomes the remark.
 */
package grp.pt.pb.payment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import grp.pt.TestContext;
import grp.pt.bill.BillEngine;
import grp.pt.pb.common.impl.BillServiceSupport;
import grp.pt.pb.common.model.AccountSupport;
import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.payment.PayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.util.Context;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;
import grp.pt.workflow.IWorkflowRunService;
import grp.pt.workflow.model.WfTaskLogInfo;

import java.io.File;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

import standin.bankcore.BankCoreServer;

/** A pay voucher received and audited through the workflow; its payment waits for a licensed finance division. */
public class PayServiceImplTest {

	/**
	 * Division put on every received voucher and request; no test here registers it in
	 * pb_sys_admdiv.
	 */
	static final String ADMDIV = "000000";

	static BankCoreServer bank;

	static PayService pay;

	static JdbcTemplate jdbc;

	@BeforeClass
	public static void start() throws Exception {
		Context ctx = new Context();
		// Context supplies the port and the file directory handed to BankCoreServer; stop closes
		// it after all tests.
		bank = new BankCoreServer(ctx.getPort(), new File(ctx.getFileDir())).start();
		// Opened with 1000.00 so the refused-payment test can check that the balance is unchanged.
		bank.open("6222101", new BigDecimal("1000.00"));
		pay = TestContext.bean("pb.payment.impl.payService");
		jdbc = TestContext.bean("jdbcTemplate");
	}

	@AfterClass
	public static void stop() throws Exception {
		bank.close();
	}

	public static Session session(int menu) {
		Session sc = new Session();
		sc.setUserId(1);
		sc.setUserCode("admin");
		sc.setUserName("admin");
		sc.setTop_org(1);
		sc.setBusiYear(2026);
		sc.setCurrMenuId(menu);
		return sc;
	}

	/** A voucher with one request, received: saved through the bill engine. */
	public static PayVoucher receive(Session sc, String code, String amount, String payType) throws Exception {
		BillEngine bills = TestContext.bean("bill.engine.billengineimpl");
		PayVoucher p = new PayVoucher();
		PayRequest r = new PayRequest();
		p.setPay_voucher_code(code);
		p.setVou_date("20260101");
		p.setPay_amount(new BigDecimal(amount));
		p.setBill_type_id(Parameters.getLongParameter("pay.billtype.payvoucher"));
		r.setPay_amount(new BigDecimal(amount));
		r.setBill_type_id(Parameters.getLongParameter("pay.billtype.payrequest"));
		// PayVoucher and PayRequest are both AccountSupport, so one loop gives both the same
		// division, year, voucher type, pay type, agency, settlement mode and accounts.
		for (AccountSupport a : new AccountSupport[] { p, r }) {
			a.setAdmdiv_code(ADMDIV);
			a.setYear(2026);
			a.setVt_code("5201");
			a.setPay_type_code(payType);
			a.setAgency_code("001");
			a.setSet_mode_code("1");
			a.setSet_mode_name("转账");
			a.setPay_account_no("6222101");
			a.setPay_account_name("预算单位");
			a.setPayee_account_no("6222999");
			a.setPayee_account_name("收款人");
		}
		// The voucher is saved first so getPay_voucher_id has its id to link the request to before
		// the request's own save.
		bills.saveBill(sc, p);
		r.setPay_voucher_id(p.getPay_voucher_id());
		bills.saveBill(sc, r);
		return p;
	}

	@Test
	public void voucherReceivedAndAuditedThroughTheWorkflow() throws Exception {
		Session sc = session(70012);
		PayVoucher p = receive(sc, "PV-B1", "100.00", "11");
		pay.auditPayVoucher(sc, Collections.singletonList(p));

		// The voucher's task_id is read after auditing; the workflow is expected to hold that task
		// at node 3 with a log opinion containing 初审.
		long task = jdbc.queryForObject("select task_id from pb_pay_voucher where pay_voucher_id = ?", Long.class, p.getId());
		IWorkflowRunService wf = TestContext.bean("gap.workflowRunService");
		assertEquals(3, wf.getTaskById(sc, task).get(0).getNodeId());
		String opinions = "";
		for (WfTaskLogInfo l : wf.getTaskLog(sc, task)) {
			opinions += l.getTaskOpinion() + ";";
		}
		assertTrue(opinions, opinions.contains("初审"));
	}

	/** Paying needs the voucher's finance division, which is only registered with a licence. */
	@Test
	public void noPaymentForADivisionThatIsNotRegistered() throws Exception {
		Session sc = session(70012);
		PayVoucher p = receive(sc, "PV-B2", "80.00", "11");
		List<PayVoucher> list = Collections.singletonList(p);
		pay.auditPayVoucher(sc, list);
		// The menu switches to 70013 for the transfer step, as in the return test.
		sc.setCurrMenuId(70013);
		try {
			pay.accepBankTransferVoucher(sc, list, true);
			fail("paid for a division with no licence");
		} catch (Exception e) {
			assertEquals(new BigDecimal("1000.00"), bank.balance("6222101"));
			assertEquals(0, jdbc.queryForObject("select count(*) from pb_pay_voucher where trans_res_msg = '转账成功'", Integer.class).intValue());
		}
	}

	/** An audited voucher returned with a reason keeps that reason as its remark. */
	@Test
	public void aVoucherReturnedWithAReasonKeepsItAsItsRemark() throws Exception {
		Session sc = session(70012);
		PayVoucher p = receive(sc, "PV-B3", "60.00", "11");
		pay.auditPayVoucher(sc, Collections.singletonList(p));
		sc.setCurrMenuId(70013);
		// An empty anonymous subclass makes the generic support class instantiable; being made
		// with new, it gets its bill engine and workflow set by hand.
		BillServiceSupport<PayVoucher> vouchers = new BillServiceSupport<PayVoucher>() {};
		vouchers.setBillEngine((BillEngine) TestContext.bean("bill.engine.billengineimpl"));
		vouchers.setWorkflow((IWorkflowRunService) TestContext.bean("gap.workflowRunService"));
		vouchers.back(sc, Collections.singletonList(p.getId()), "收款人账号有误");
		assertEquals("收款人账号有误", jdbc.queryForObject("select remark from pb_pay_voucher where pay_voucher_id = ?", String.class, p.getId()));
	}
}
