/*
 * Returns the note's pay_account_note_id as decimal text; the object passed in must be a
 * PayAccountNote, or the cast fails.
 */
package grp.pt.pb.payment.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.pb.payment.PayAccountNote;
import grp.pt.util.model.Session;

/**
 * Title: PayAccountNoteNoGenerator
 * Description：
 * 直接支出帐务通知单单号生成，取通知单ID
 */
public class PayAccountNoteNoGenerator implements NoGenerator {
	/** {@inheritDoc} */
	@Override
	public String createNewNo(Session sc, Object obj) {
		PayAccountNote p = (PayAccountNote)obj;
		return String.valueOf(p.getPay_account_note_id());
	}
}
