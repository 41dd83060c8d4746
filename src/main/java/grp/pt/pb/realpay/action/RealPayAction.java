/*
 * Base holder for a request pair: subclasses choose whether a request sits in the old or new slot,
 * and the no-argument constructor leaves both slots null.
 */
package grp.pt.pb.realpay.action;

import grp.pt.pb.realpay.RealPayRequest;

public abstract class RealPayAction {
	
	public RealPayAction(){}
	
	public RealPayAction(RealPayRequest oldReq,RealPayRequest newReq)
	{
		this.newReq = newReq;
		this.oldReq = oldReq;
	}
	
	private RealPayRequest newReq = null;
	private RealPayRequest oldReq = null;
	
	public RealPayRequest getNew()
	{
		return newReq;
	}
	public RealPayRequest getOld()
	{
		return oldReq;
	}
	
}
