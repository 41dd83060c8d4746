/*
 * Callback invoked with a session and a list of pay requests or their subtypes.
 */
package grp.pt.pb.payment;

import grp.pt.util.model.Session;

import java.util.List;

public interface PayCallBack {
	
	void callRequest(Session session,List<? extends PayRequest> ps);
	
}
