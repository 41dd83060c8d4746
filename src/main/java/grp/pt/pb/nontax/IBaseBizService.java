/*
 * Declares one operation that sends a session's billable list to an adapter.
 */
package grp.pt.pb.nontax;

import grp.pt.bill.Billable;
import grp.pt.util.model.Session;

import java.util.List;

public interface IBaseBizService {
	void sendToAdapater(Session session, List<? extends Billable> bills) throws Exception;
}
