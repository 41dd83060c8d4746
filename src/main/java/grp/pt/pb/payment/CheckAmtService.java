/*
 * Declares two void checks, one for payment vouchers and one for clearing vouchers, each taking a
 * session and a list of billables.
 */
package grp.pt.pb.payment;

import grp.pt.bill.Billable;
import grp.pt.util.model.Session;

import java.util.List;

public interface CheckAmtService {
	/** 凭证校验 */
	public void checkPayVoucher(Session session,
			List<? extends Billable> billableList);

	/** 清算校验 */
	public void checkClearVoucher(Session session,
			List<? extends Billable> billableList);

}
