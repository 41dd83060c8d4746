package grp.pt.pb.trans.model;

import grp.pt.pb.payment.IVoucher;
import grp.pt.util.PlatformUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Standard request: the request fields of the trade's configuration, each taken from its default
 * value, else from the voucher property dto_name, else from the next of the extra objects (the
 * first object is the trade code).
 */
public class StandardMsgReqBody extends MsgReqBody {

	private byte[] body;

	public StandardMsgReqBody() {
	}

	public StandardMsgReqBody(IVoucher t, TransResManager resManager, Object... objs) throws Exception {
		super(t, resManager, objs);
		List<String> names = new ArrayList<String>();
		List<Object> values = new ArrayList<Object>();
		// objs[0] is the trade code, so the extra values start at 1.
		int next = 1;
		for (TransResConfig x : resManager.getReqConfigList()) {
			Object value;
			// Precedence is default value, then dto_name, then the next extra object. Once the
			// objects run out, the field is sent empty.
			if (x.getDefaule_value() != null) {
				value = x.getDefaule_value();
			} else if (x.getDto_name() != null) {
				value = PlatformUtils.getProperty(t, x.getDto_name());
			} else {
				value = objs != null && next < objs.length ? objs[next++] : null;
			}
			names.add(x.getField_name());
			values.add(value);
		}
		body = StandardMsgParser.writeFields(names, values);
		// A request always carries result code 0. A null voucher gives a null trade id and user
		// code, which are written as blanks.
		MsgHead head = new MsgHead(resManager.getCode(), t == null ? null : t.getTransId(), 0);
		head.setUserCode(t == null ? null : t.getUserCode());
		// The length counts only the body bytes, not the 56-byte head.
		head.setMsgLen(body.length);
		setReqHead(head);
	}

	@Override
	public byte[] readReqMsgBody() {
		return body;
	}
}
