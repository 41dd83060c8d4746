/*
 * Holds both requests; the constructor takes the old one first, then the new one.
 */
package grp.pt.pb.realpay.action;

import grp.pt.pb.realpay.RealPayRequest;

public class RealPayUpdateAction extends RealPayAction{

	public RealPayUpdateAction(RealPayRequest oldReq,RealPayRequest newReq)  {
		super(oldReq,newReq);
	}

}
