package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.util.Context;

import java.io.File;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JSONArray;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.bankcore.BankCoreServer;

/** The bank interface jobs of the web layer, with the bank's core stand-in. */
public class TransInterfaceControllerTest {

	static BankCoreServer bank;

	@BeforeClass
	public static void start() throws Exception {
		Context ctx = new Context();
		bank = new BankCoreServer(ctx.getPort(), new File(ctx.getFileDir())).start();
	}

	@AfterClass
	public static void stop() throws Exception {
		bank.close();
	}

	/** A transfer message built by trans.do and sent by transfer.do. */
	@Test
	public void transferOfAVoucherWithChineseNamesMovesMoneyAndItsStatusReadsBack() throws Exception {
		Web web = Web.login();
		// The balance asserts below count from this 500.00 on account 6222101.
		bank.open("6222101", new BigDecimal("500.00"));
		PayVoucher p = new PayVoucher();
		p.setPay_voucher_code("PV-GBK1");
		p.setAgent_business_no("TR-GBK1");
		VoucherControllerTest.arrive(p, "pay.billtype.payvoucher", "120.00");
		// The Chinese names go straight into the saved row, so the message that trans.do builds
		// must carry non-ASCII names through to the core and back.
		Web.update("update pb_pay_voucher set pay_account_name = ?, payee_account_name = ? where pay_voucher_id = ?",
				"某某市财政局预算单位", "某某建设有限公司", p.getPay_voucher_id());

		String req = web.post("trans.do", "payVoucherCode", "PV-GBK1", "type", "0");
		assertEquals(req, 200, web.status);
		assertTrue(req, req.contains("某某建设有限公司"));
		String res = web.post("transfer.do", "reqMsg", req);
		assertTrue(res, res.contains("交易成功"));
		// 500.00 less the voucher's 120.00 leaves 380.00. Account 6222999, the payee that arrive
		// sets, receives the 120.00.
		assertEquals(new BigDecimal("380.00"), bank.balance("6222101"));
		assertEquals(new BigDecimal("120.00"), bank.balance("6222999"));

		// Type "1" builds a status query for the same voucher instead of a transfer. Only a fixed
		// text at offset 8 and the last six characters of the answer are checked.
		res = web.post("transfer.do", "reqMsg", web.post("trans.do", "payVoucherCode", "PV-GBK1", "type", "1"));
		assertTrue(res, res.startsWith("TRSTAT", 8) && res.endsWith("002010"));
	}

	/** A voucher not paid yet has no trade id: the core refuses its transfer and no money moves. */
	@Test
	public void theTransferOfAnUnpaidVoucherIsRefused() throws Exception {
		Web web = Web.login();
		bank.open("6222101", new BigDecimal("500.00"));
		PayVoucher p = new PayVoucher();
		p.setPay_voucher_code("PV-U1");
		// No agent business number is set here, unlike the voucher that is transferred.
		VoucherControllerTest.arrive(p, "pay.billtype.payvoucher", "30.00");
		String res = web.post("transfer.do", "reqMsg", web.post("trans.do", "payVoucherCode", "PV-U1", "type", "0"));
		assertTrue(res, res.contains("交易流水号为空"));
		assertEquals(new BigDecimal("500.00"), bank.balance("6222101"));
	}

	/** The core refuses the balance of an account it doesn't hold, with the reason. */
	@Test
	public void theBalanceOfAnUnknownAccountIsRefusedWithTheReason() throws Exception {
		Web web = Web.login();
		String answer = web.post("queryBalanceByZeroAccount.do", "accountNo", "6222404", "admdivCode", "000000", "accountTypeCode", "11");
		// A refusal comes back with an error status; Web still reads its body, from the error
		// stream.
		assertEquals(answer, 417, web.status);
		assertTrue(answer, answer.contains("原因：账户不存在"));
	}

	/** importVoucherOfDate.do brings in the vouchers that the core paid on a date, read under the 8202 layout. */
	@Test
	public void theVouchersPaidOnADateAreImported() throws Exception {
		Web web = Web.login();
		VoucherControllerTest.registerDivision();
		// Accounts of types 21 and 22 of division 000000, numbered "62220" + type, e.g. 6222021.
		for (String type : new String[] { "21", "22" }) {
			web.post("saveAccount.do", "admdiv_code", "000000", "accountType", type, "AccountNo", "62220" + type, "AccountName", "垫支户",
					"ispbc", "0", "issamebank", "1");
		}
		bank.open("6222101", new BigDecimal("500.00"));
		PayVoucher p = new PayVoucher();
		p.setPay_voucher_code("PV-Q1");
		p.setAgent_business_no("TR-Q1");
		VoucherControllerTest.arrive(p, "pay.billtype.payvoucher", "70.00");
		Web.update("update pb_pay_voucher set payee_account_no = '6222777' where pay_voucher_id = ?", p.getPay_voucher_id());
		web.post("transfer.do", "reqMsg", web.post("trans.do", "payVoucherCode", "PV-Q1", "type", "0"));
		// paid at the core, the voucher is not yet the bank's
		Web.update("delete from pb_pay_voucher where pay_voucher_id = ?", p.getPay_voucher_id());

		// Today's date as yyyyMMdd, e.g. 20260101, the day the transfer above was paid at the
		// core.
		String answer = web.post("importVoucherOfDate.do", "admdiv", "000000", "vt_code", "5201", "flowType", "0", "clearDate",
				new SimpleDateFormat("yyyyMMdd").format(new Date()));
		assertEquals(answer, "导入成功！", answer);
		// The row was deleted above, so the amount and payee name can only come from the core's
		// record.
		assertEquals(new BigDecimal("70.00"), Web.query("select pay_amount from pb_pay_voucher where pay_voucher_code = 'PV-Q1'"));
		assertEquals("收款人", Web.query("select payee_account_name from pb_pay_voucher where pay_voucher_code = 'PV-Q1'"));
	}

	/** loadBanknos.do asks the core for the bank numbers of a payee's bank name, best match first. */
	@Test
	public void bankNumbersAreLookedUpByName() throws Exception {
		Web web = Web.login();
		bank.bankNo("102100099996", "中国工商银行");
		bank.bankNo("102100000030", "中国工商银行北京市分行营业部");
		bank.bankNo("313100000013", "北京银行");
		// Web.call encodes every value again, so after form decoding the server still receives the
		// name URL-encoded once.
		JSONArray rows = JSONArray.fromObject(web.post("loadBanknos.do", "acctno", "6222999",
				"bankname", URLEncoder.encode("工商银行北京分行", "UTF-8"), "fields", "[\"bank_no\",\"bank_name\"]"));
		assertEquals(rows.toString(), 3, rows.size());
		// The Beijing branch ranks above the head office for this name, and all three numbers are
		// answered.
		assertEquals("102100000030", rows.getJSONObject(0).getString("bank_no"));
		assertEquals("中国工商银行北京市分行营业部", rows.getJSONObject(0).getString("bank_name"));
	}
}
