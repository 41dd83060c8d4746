/*
 * Tests the pay collection flow from entry over HTTP to signing and sending. An EVoucherExchange
 * server listens on the port of the pb.evoucherurl parameter and records what it receives. The
 * finally block stops it even when an assertion fails.
 */
package grp.pt.pb.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import grp.pt.pb.util.PbParameters;

import java.net.URL;

import org.junit.Test;

import standin.evoucher.EVoucherExchange;

public class PayCollectionControllerTest {

	/** A pay collection entered gets its number, and is signed and sent to the finance side through the e-voucher exchange. */
	@Test
	public void aPayCollectionIsEnteredAndSent() throws Exception {
		Web web = Web.login();
		EVoucherExchange exchange = new EVoucherExchange().start(new URL(PbParameters.getStringParameter("pb.evoucherurl")).getPort());
		try {
			String answer = web.post("addPayCollection.do", "admdiv_code", "000000", "agency_code", "001", "agency_name", "单位一",
					"pay_account_no", "6222101", "pay_account_name", "单位零余额", "payee_account_no", "6222999", "payee_account_name",
					"收款人", "pay_amount", "20.00", "pay_summary_name", "托收", "coll_type_code", "1");
			assertTrue(answer, answer.contains("录入成功"));
			// The row is found by its summary text, and its generated code is read back to match
			// against the sent message.
			Object id = Web.query("select pay_collection_id from pb_pay_collection where pay_summary_name = '托收'");
			String code = (String) Web.query("select pay_collection_code from pb_pay_collection where pay_collection_id = ?", id);
			answer = web.post("sendPayCollection.do", "billIds", "[" + id + "]", "isFlow", "true");
			assertEquals(answer, "签章发送成功！", answer);
			String sent = exchange.getAnswers().get(0);
			// A sent message starts send|division|type|code|, here division 000000, type
			// PB_PAY_COLLECTION and the stored code.
			assertTrue(sent, sent.startsWith("send|000000|PB_PAY_COLLECTION|" + code + "|"));
			assertEquals(1, ((Number) Web.query("select send_flag from pb_pay_collection where pay_collection_id = ?", id)).intValue());
		} finally {
			exchange.stop();
		}
	}
}
