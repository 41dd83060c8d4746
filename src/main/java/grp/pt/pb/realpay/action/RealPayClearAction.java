/*
 * Wraps one request as the old request; the new one stays null.
 */
package grp.pt.pb.realpay.action;

import grp.pt.pb.realpay.RealPayRequest;

public class RealPayClearAction extends RealPayAction{

	public RealPayClearAction(RealPayRequest req) {
		super(req,null);
	}

}
