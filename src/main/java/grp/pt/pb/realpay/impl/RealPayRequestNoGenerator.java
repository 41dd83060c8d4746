/*
 * Returns a request's id as text for use as its number; passing anything other than a
 * RealPayRequest makes the cast throw.
 */
package grp.pt.pb.realpay.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.pb.realpay.RealPayRequest;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

public class RealPayRequestNoGenerator implements NoGenerator {

	@Override
	public String createNewNo(Session sc, Object obj) {
		RealPayRequest r = (RealPayRequest) obj;
		return StringUtil.toStr(r.getRealpay_request_id());
	}
}
