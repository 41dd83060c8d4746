/*
 * Wraps one request as the new request; the old one stays null.
 */
package grp.pt.pb.realpay.action;

import grp.pt.pb.realpay.RealPayRequest;

public class RealPaySaveAction extends RealPayAction{

	public RealPaySaveAction(RealPayRequest req) {
		super(null,req);
	}

}
