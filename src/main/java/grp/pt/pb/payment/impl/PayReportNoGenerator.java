/*
 * Uses the pay report id, in plain unpadded decimal, as the report number; the session is not
 * used.
 */
package grp.pt.pb.payment.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.pb.payment.PayReport;
import grp.pt.util.model.Session;

public class PayReportNoGenerator implements NoGenerator{

	@Override
	public String createNewNo(Session sc, Object obj) {
		PayReport p = (PayReport) obj;
		return String.valueOf(p.getPay_report_id());
	}

}
