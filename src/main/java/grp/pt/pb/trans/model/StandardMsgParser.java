package grp.pt.pb.trans.model;

import grp.pt.pb.payment.IVoucher;
import grp.pt.pb.trans.util.SocketUtil;
import grp.pt.pb.trans.util.TransUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The standard message exchanged with the bank's core: a 56-byte MsgHead, then a body of fields,
 * each a 3-byte name, a 2-digit byte length and the value (GBK), as MsgParser.parseReqContent
 * reads them. Reply fields are named by their position ("001"...); the first one is the bank's
 * message, the others follow the reply configuration of the trade.
 */
public class StandardMsgParser extends MsgParser {

	@Override
	public MsgReqBody newMessage(IVoucher t, TransResManager xr, Object... objects) throws Exception {
		return new StandardMsgReqBody(t, xr, objects);
	}

	/** objects: trade code, trade id, result code ("000000" is success), then the reply fields. */
	@Override
	public MsgResBody newMessage(Object... objects) throws Exception {
		return new StandardMsgResBody(objects);
	}

	@Override
	public MsgHead parseReqHead(byte[] headData) throws Exception {
		return new MsgHead(headData);
	}

	@Override
	public MsgHead parseResHead(byte[] headData) throws Exception {
		return new MsgHead(headData);
	}

	/** Reads the body that follows an already read head; its fields become the objs. */
	@Override
	public MsgReqBody parseReqContent(InputStream inputStream, MsgHead head) throws Exception {
		MsgReqBody req = new StandardMsgReqBody();
		req.setReqHead(head);
		req.setObjs(readFields(SocketUtil.read(inputStream, head.getMsgLen())));
		return req;
	}

	/** Parses a whole reply; a refusal comes back as a reply whose head holds the result code. */
	@Override
	public MsgResBody parseResContent(byte[] data, TransResManager xr) throws Exception {
		// Anything shorter than the head cannot be parsed.
		if (data == null || data.length < MsgHead.LENGTH) {
			throw new IOException("银行核心返回报文不完整！");
		}
		MsgResBody res = new StandardMsgResBody();
		MsgHead head = parseResHead(Arrays.copyOfRange(data, 0, MsgHead.LENGTH));
		Object[] objs = readFields(Arrays.copyOfRange(data, MsgHead.LENGTH, data.length));
		res.setResHead(head);
		res.setTranType(head.getTradeCode());
		// The result code comes from the head, where 0 ("000000") is success.
		res.setResStatus(head.getReqCode());
		res.setResMsg(objs.length > 0 ? (String) objs[0] : null);
		// a reply with no field past its message carries no values (e.g. a refused balance query)
		res.setObjs(objs.length > 1 ? objs : null);
		// a reply that comes with a file names it in its last field
		if (head.getIsFile() == 1 && objs.length > 0) {
			// When the reply has a single field, that field is both the message and the file path.
			res.setFilePath((String) objs[objs.length - 1]);
		}
		return res;
	}

	static byte[] writeFields(List<String> names, List<?> values) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < names.size(); i++) {
			Object v = values.get(i);
			byte[] value = (v == null ? "" : v.toString()).getBytes(TransUtil.CHARSET);
			// The length is two digits, so a value longer than 99 bytes is cut to its first 99.
			// For example, 120 bytes are sent as "99" plus 99 bytes. The cut can split a GBK
			// character.
			int len = Math.min(value.length, 99);
			// The name is space-padded to 3 bytes and the length is zero-padded, so 7 is written
			// as "07".
			b.write(TransUtil.getFixlenStrBytesByAddSpace(names.get(i), 3));
			b.write(TransUtil.getFixlenStrBytes(String.valueOf(len), 2));
			b.write(value, 0, len);
		}
		return b.toByteArray();
	}

	static Object[] readFields(byte[] body) throws IOException {
		return readNamedFields(body).values().toArray();
	}

	/** The fields of a body by name, in their order. */
	public static Map<String, String> readNamedFields(byte[] body) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		// index points just past a field's 5-byte prefix: the name is at index-5..index-3 and the
		// length at index-2..index. For example, "00105hello" gives "001" = "hello", and the next
		// index is 5 + 5 + 5 = 15. An empty body gives no fields.
		int index = 5;
		while (index <= body.length) {
			// A length that is not two digits throws NumberFormatException. A last field shorter
			// than its length throws IndexOutOfBoundsException.
			int len = Integer.parseInt(new String(body, index - 2, 2, TransUtil.CHARSET));
			// A repeated name keeps its first position but takes the later value, so readFields
			// returns one value fewer.
			fields.put(new String(body, index - 5, 3, TransUtil.CHARSET).trim(),
					new String(body, index, len, TransUtil.CHARSET).trim());
			index += len + 5;
		}
		return fields;
	}
}
