package grp.pt.pb.trans.bs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import grp.pt.TestContext;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.ITransService;
import grp.pt.pb.trans.model.MsgResBody;
import grp.pt.pb.trans.model.TransLogDTO;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.pb.trans.util.Context;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.model.Session;

import java.io.File;
import java.math.BigDecimal;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.bankcore.BankCoreServer;

/** Transfers through ITransService to the bank's core stand-in, logged in pb_trans_log. */
public class TransServiceImplTest {

	/**
	 * The static fields are set once in start and shared by both tests.
	 */
	static BankCoreServer bank;

	static ITransService trans;

	static TransDAO dao;

	/**
	 * Each test instance gets its own empty Session.
	 */
	final Session sc = new Session();

	@BeforeClass
	public static void start() throws Exception {
		Context ctx = new Context();
		bank = new BankCoreServer(ctx.getPort(), new File(ctx.getFileDir())).start();
		bank.open("6222001", new BigDecimal("1000.00"));
		trans = TestContext.bean("pb.trans.transService");
		dao = TestContext.bean("pb.trans.transDAO");
	}

	@AfterClass
	public static void stop() throws Exception {
		bank.close();
	}

	/**
	 * vt_code 8202, division 110000, year 2026 and trade type 0 are the same values the log
	 * lookups below pass to loadTransLogByVouNo.
	 */
	PayVoucher voucher(String code, String amount) {
		PayVoucher p = new PayVoucher();
		p.setPay_voucher_code(code);
		p.setVt_code("8202");
		p.setAdmdiv_code("110000");
		p.setYear(2026);
		p.setTrade_type(0);
		p.setPay_account_no("6222001");
		p.setPay_account_name("预算单位");
		p.setPayee_account_no("6222999");
		p.setPayee_account_name("收款人");
		p.setPay_amount(new BigDecimal(amount));
		return p;
	}

	@Test
	public void transferIsLoggedAndFoundBySerialNumber() throws Exception {
		PayVoucher p = voucher("PV-T1", "300.00");
		TransReturnDTO r = trans.payTrans(sc, p);
		assertEquals(r.getResMsg(), TransReturnDTO.SUCESS, r.getResStatus());
		// BigDecimal equals compares scale, so the balance must read exactly 700.00: 1000.00 -
		// 300.00.
		assertEquals(new BigDecimal("700.00"), bank.balance("6222001"));
		List<TransLogDTO> logs = dao.loadTransLogByVouNo(sc, "PV-T1", 0, "110000", "8202", 2026);
		// The log entry is marked successful with flag 1, and its accthost_seqid is the bank
		// transaction id returned by payTrans.
		assertEquals(1, logs.get(0).getTrans_succ_flag());
		assertEquals(r.getBankTransId(), logs.get(0).getAccthost_seqid());
		// paying the same voucher again does not reach the bank a second time
		assertEquals(TransReturnDTO.SUCESS, trans.payTrans(sc, p).getResStatus());
		// A second pay of the same voucher still reports success, but the unchanged balance shows
		// no second debit.
		assertEquals(new BigDecimal("700.00"), bank.balance("6222001"));

		// The serial check for today must list this voucher's transaction id with result 0 and
		// amount 300. compareTo ignores scale here.
		List<MsgResBody.SerialNo> serials = trans.checkSerialno(sc, p, PbUtil.getCurrDate("yyyyMMdd"));
		boolean found = false;
		for (MsgResBody.SerialNo s : serials) {
			found |= s.getTransId().equals(p.getTransId()) && s.getTransResult() == 0
					&& s.getTransAmt().compareTo(new BigDecimal("300.00")) == 0;
		}
		assertTrue(found);
		assertEquals(new BigDecimal("700.00"), trans.queryAcctBalance(sc, p));
	}

	@Test
	public void refusedTransferIsReportedFailed() throws Exception {
		// 5000.00 is more than the 1000.00 the account opened with, so the core refuses it with
		// its insufficient-balance message.
		TransReturnDTO r = trans.payTrans(sc, voucher("PV-T2", "5000.00"));
		assertEquals(TransReturnDTO.FAILURE, r.getResStatus());
		assertEquals("账户余额不足", r.getResMsg());
		// A refused transfer is logged with trans_succ_flag 2.
		assertEquals(2, dao.loadTransLogByVouNo(sc, "PV-T2", 0, "110000", "8202", 2026).get(0).getTrans_succ_flag());
	}
}
