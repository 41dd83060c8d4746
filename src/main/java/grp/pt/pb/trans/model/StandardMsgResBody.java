package grp.pt.pb.trans.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Standard reply: head with trade code, trade id and result code, then the reply fields, the
 * first being the bank's message.
 */
public class StandardMsgResBody extends MsgResBody {

	private byte[] body;

	public StandardMsgResBody() {
	}

	/** objects: trade code, trade id, result code, then the reply fields. */
	public StandardMsgResBody(Object... objects) throws Exception {
		// The first three objects go to the head; fewer than three throws
		// IllegalArgumentException.
		super(Arrays.copyOfRange(objects, 3, objects.length));
		List<String> names = new ArrayList<String>();
		for (int i = 1; i <= getObjs().length; i++) {
			// The fields are named "001", "002", ... by position, as parseResContent reads them.
			names.add(String.format("%03d", i));
		}
		body = StandardMsgParser.writeFields(names, Arrays.asList(getObjs()));
		// The result code is parsed from its text, so "000000" and 0 both give 0.
		MsgHead head = new MsgHead((String) objects[0], (String) objects[1], Integer.parseInt(objects[2].toString()));
		head.setMsgLen(body.length);
		setResHead(head);
		setTranType(head.getTradeCode());
		setResStatus(head.getReqCode());
		setResMsg(getObjs().length > 0 ? String.valueOf(getObjs()[0]) : null);
	}

	@Override
	public byte[] readResMsgBody() throws Exception {
		return body;
	}
}
