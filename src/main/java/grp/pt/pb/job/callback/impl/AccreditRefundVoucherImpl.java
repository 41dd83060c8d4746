/*
 * This refund save hook runs the parent's beforeSave first. Under a session with menu id 202106,
 * it then sets the inherited reqCodes to status 3 through payService, and the save proceeds.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.util.SessionUtil;
import grp.pt.util.model.Session;

import java.util.List;

public class AccreditRefundVoucherImpl extends RefundVoucherImpl{

	@Override
	public int beforeSave(List<Billable> lists, int flag) throws Exception {
		super.beforeSave(lists, flag);
		Session sc = SessionUtil.getSession();
		sc.setCurrMenuId(202106);
		payService.updateRefReqStatus(sc, reqCodes, 3);
		return AutotaskInvokerConstant.SAVE;
	}
	
}
