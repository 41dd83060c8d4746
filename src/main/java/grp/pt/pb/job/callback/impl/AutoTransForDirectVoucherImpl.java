/*
 * After confirmation, the confirmed vouchers are passed to the inherited autoDoTrans with code 11.
 * All other hooks are inherited.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;

import java.util.List;

/**
 * 直接支付凭证回调，自动财政交易
 * 
 *
 */
public class AutoTransForDirectVoucherImpl extends DirectVoucherImpl
{
	@Override
	public void afterConfirmSucc(List<Billable> lists, int flag) throws Exception
	{
		super.autoDoTrans(lists,"11");
	}

}
