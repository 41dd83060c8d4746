package grp.pt.pb.nontax.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.pb.nontax.NontaxTestSupport;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.nontax.NontaxAdapterStandIn;

public class NontaxSocketServerTest {

	/** a message whose MAC does not match is refused with a 99999 receipt and nothing is saved */
	@Test
	public void wrongMacRefused() throws Exception {
		NontaxAdapterStandIn adapter = NontaxTestSupport.adapter();
		Map<String, Object> refund = new LinkedHashMap<String, Object>();
		refund.put("code", "MAC0001");
		refund.put("pay_code", "MAC0001");
		refund.put("pay_amt", "1.00");
		List<Map<String, Object>> vouchers = new ArrayList<Map<String, Object>>();
		vouchers.add(refund);
		String msg = adapter.message("2616", NontaxTestSupport.ADMDIV, "2026", vouchers);
		// Keeps the length and changes only the character 128 from the end: a '0' becomes '1', and
		// anything else becomes '0'.
		String spoiled = msg.substring(0, msg.length() - 128) + (msg.charAt(msg.length() - 128) == '0' ? '1' : '0') + msg.substring(msg.length() - 127);

		Map<String, Object> receipt = adapter.send(NontaxTestSupport.socketServer(), spoiled);
		assertEquals("99999", receipt.get("result"));
		assertTrue(String.valueOf(receipt.get("information")), String.valueOf(receipt.get("information")).contains("MAC"));
		// Looks for the voucher by its pay_code MAC0001, and a count of 0 means nothing was
		// stored.
		assertEquals(0, ((Number) NontaxTestSupport.jdbc().queryForObject(
				"select count(*) from nt_payable_voucher where pay_code = 'MAC0001'", Integer.class)).intValue());
	}
}
