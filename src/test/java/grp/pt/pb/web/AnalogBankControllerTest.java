/*
 * Sets how the simulated bank behaves through two endpoints, and checks each setting by calling
 * NoSocketOfflineServiceImpl.trans directly.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.pb.trans.bs.NoSocketOfflineServiceImpl;
import grp.pt.pb.trans.model.TransReturnDTO;
import grp.pt.util.model.Session;

import java.net.SocketTimeoutException;

import org.junit.Test;

/** The simulated bank (TransInterface=NoSocketOffline) answers as reqPayOutAction.do and transAction.do set it. */
public class AnalogBankControllerTest {

	/**
	 * Runs one transfer of a voucher with the given code and trade type and returns its result
	 * status; a SocketTimeoutException becomes -2, so a timeout can be asserted like any other
	 * status.
	 */
	static int trans(String code, int tradeType) throws Exception {
		PayVoucher p = new PayVoucher();
		p.setPay_voucher_code(code);
		p.setTrade_type(tradeType);
		try {
			return new NoSocketOfflineServiceImpl().trans(new Session(), null, p).getResStatus();
		} catch (SocketTimeoutException e) {
			return -2;
		}
	}

	@Test
	public void vouchersSetToFailOrTimeOutDoSoAndThePayOutRequestFollowsItsState() throws Exception {
		Web web = Web.login();
		web.post("transAction.do", "failVouNo", "PV-A1,PV-A2", "timeoutVouNo", "PV-A3");
		assertEquals(200, web.status);
		assertEquals(TransReturnDTO.FAILURE, trans("PV-A2", 0));
		assertEquals(-2, trans("PV-A3", 0));
		assertEquals(TransReturnDTO.SUCESS, trans("PV-A4", 0));

		// Trade type 1 follows the pay-out setting: with rb1=2 a voucher on neither list times
		// out, and with rb1=0 a voucher listed to fail succeeds.
		web.post("reqPayOutAction.do", "rb1", "2");
		assertEquals(-2, trans("PV-A4", 1));
		web.post("reqPayOutAction.do", "rb1", "0");
		assertEquals(TransReturnDTO.SUCESS, trans("PV-A1", 1));
		// a new setting replaces the numbers set before
		web.post("transAction.do", "failVouNo", "", "timeoutVouNo", "");
		assertEquals(TransReturnDTO.SUCESS, trans("PV-A2", 0));
	}
}
