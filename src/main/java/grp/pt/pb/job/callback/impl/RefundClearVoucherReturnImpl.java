/*
 * Handles refund clear voucher returns with exactly the parent clear voucher return preparation,
 * adding nothing.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;

import java.util.List;

public class RefundClearVoucherReturnImpl extends ClearVoucherReturnImpl {

	@Override
	public int beforeSave(List<Billable> lists, int voucherFlag) throws Exception {
		return super.beforeSave(lists, voucherFlag);
	}
}
