/*
 * Puts its single request in the old slot and leaves the new slot null.
 */
package grp.pt.pb.realpay.action;

import grp.pt.pb.realpay.RealPayRequest;

public class RealPayUnClearAction extends RealPayAction{

	public RealPayUnClearAction(RealPayRequest req) {
		super(req,null);
	}

}
