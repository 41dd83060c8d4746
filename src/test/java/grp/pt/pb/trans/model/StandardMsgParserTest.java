/*
 * Round-trips a request and a reply through StandardMsgParser. A PayVoucher and the request field
 * list of a TransResManager build a request, and its head and body bytes are parsed back
 * separately. A reply is built from plain values, joined head first, and parsed back as one array.
 * The helper makes one TransResConfig per message field, pairing the field name with the DTO
 * property it reads.
 */
package grp.pt.pb.trans.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import grp.pt.pb.payment.PayVoucher;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;

/** Standard messages built and read back by StandardMsgParser. */
public class StandardMsgParserTest {

	static TransResConfig field(String name, String dto) {
		TransResConfig c = new TransResConfig();
		c.setField_name(name);
		c.setDto_name(dto);
		return c;
	}

	@Test
	public void requestAndReplyRoundTrip() throws Exception {
		TransResManager xr = new TransResManager();
		xr.setCode("TRDEAL");
		// DAT has no DTO property, and the objects read back expect it to hold the last argument
		// passed to newMessage.
		xr.setReqConfigList(Arrays.asList(field("PAN", "payAcctNo"), field("AMT", "amt"), field("DAT", null)));
		PayVoucher p = new PayVoucher();
		p.setPay_account_no("6222001");
		p.setPay_amount(new BigDecimal("12.50"));
		p.setTransId("261212-8202-0000001");
		StandardMsgParser parser = new StandardMsgParser();
		MsgReqBody req = parser.newMessage(p, xr, "TRDEAL", "20261212");

		ByteArrayInputStream in = new ByteArrayInputStream(req.readReqMsgBody());
		MsgHead head = parser.parseReqHead(req.readReqHead());
		MsgReqBody read = parser.parseReqContent(in, head);
		assertEquals("TRDEAL", read.getReqHead().getTradeCode());
		assertEquals("261212-8202-0000001", read.getReqHead().getTradeId());
		assertArrayEquals(new Object[] { "6222001", "12.50", "20261212" }, read.getObjs());

		// The third argument "000001" is expected back as getReqCode() 1.
		MsgResBody res = parser.newMessage("TRDEAL", "261212-8202-0000001", "000001", "账户余额不足", "");
		byte[] head2 = res.readResHead();
		byte[] body2 = res.readResMsgBody();
		// parseResContent takes a single array, so the head bytes are copied first and the body is
		// appended after them.
		byte[] all = Arrays.copyOf(head2, head2.length + body2.length);
		System.arraycopy(body2, 0, all, head2.length, body2.length);
		MsgResBody back = parser.parseResContent(all, xr);
		assertEquals(1, back.getResHead().getReqCode());
		assertEquals("账户余额不足", back.getResMsg());
		assertEquals(2, back.getObjs().length);
	}
}
