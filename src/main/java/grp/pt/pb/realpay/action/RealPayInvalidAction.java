/*
 * Stores its single request in the old slot, with the new slot null.
 */
package grp.pt.pb.realpay.action;

import grp.pt.pb.realpay.RealPayRequest;

public class RealPayInvalidAction extends RealPayAction{

	public RealPayInvalidAction(RealPayRequest req) {
		super(req,null);
	}

}
