/*
 * Tests the suspense credit entry against a BankCoreServer started on Context's port and file
 * directory. With 120.00 in 6222301 and nothing in 6222399, a credit moves the whole balance,
 * leaving 0 and 120.00. It also records 120.00 in pb_susacc_info. The bank server is closed in
 * finally.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;

import grp.pt.pb.trans.util.Context;

import java.io.File;
import java.math.BigDecimal;

import org.junit.Test;

import standin.bankcore.BankCoreServer;

public class SuspendCreditControllerTest {

	@Test
	public void creditSweepsTheWholeBalanceToTheSuspenseAccount() throws Exception {
		Web web = Web.login();
		Context ctx = new Context();
		BankCoreServer bank = new BankCoreServer(ctx.getPort(), new File(ctx.getFileDir())).start();
		try {
			bank.open("6222301", new BigDecimal("120.00"));
			bank.open("6222399", BigDecimal.ZERO);
			String answer = web.post("suspend/credit.do", "admdivCode", "000000", "payAccountNo", "6222301", "payAccountName",
					"零余额户", "payAccountTypeCode", "1", "payeeAccountNo", "6222399", "payeeAccountName", "挂账户",
					"payeeAccountTypeCode", "7");
			assertEquals(answer, 200, web.status);
			// compareTo ignores scale, so 0 and 0.00 both count as zero.
			assertEquals(0, BigDecimal.ZERO.compareTo(bank.balance("6222301")));
			assertEquals(0, new BigDecimal("120.00").compareTo(bank.balance("6222399")));
			assertEquals(0, new BigDecimal("120.00").compareTo(
					(BigDecimal) Web.query("select trans_amount from pb_susacc_info where account_no = ?", "6222301")));
		} finally {
			bank.close();
		}
	}
}
