/*
 * Returns a voucher's id as text for use as its number; passing anything other than a
 * RealPayVoucher makes the cast throw.
 */
package grp.pt.pb.realpay.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.pb.realpay.RealPayVoucher;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

public class RealPayVoucherNoGenerator implements NoGenerator {

	@Override
	public String createNewNo(Session sc, Object obj) {
		RealPayVoucher r = (RealPayVoucher) obj;
		return StringUtil.toStr(r.getRealpay_voucher_id());
	}
}
