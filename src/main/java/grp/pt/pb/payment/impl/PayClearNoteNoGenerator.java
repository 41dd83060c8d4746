/*
 * Formats a clear note's pay_clear_note_id as eight digits with leading zeros, so 1234 becomes
 * 00001234; an id of eight or more digits throws RuntimeException.
 */
package grp.pt.pb.payment.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.pb.payment.PayClearQuotaNote;
import grp.pt.util.model.Session;

/**
 * Title: PayClearNoteNoGenerator
 * Description：汇总清算单单号生成，ID左补零至8位
 */
public class PayClearNoteNoGenerator implements NoGenerator {
	/** {@inheritDoc} */
	@Override
	public String createNewNo(Session sc, Object obj) {
		PayClearQuotaNote p = (PayClearQuotaNote)obj;
		long id = p.getPay_clear_note_id();
		String idStr = String.valueOf(id);
		if (idStr.length() < 8) {
			return String.format("%1$08d", id);
		} else {
			throw new RuntimeException("汇总清算单单号生成异常！");
		}
	}
}
