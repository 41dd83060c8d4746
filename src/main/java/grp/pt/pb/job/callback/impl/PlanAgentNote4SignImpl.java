/*
 * Saves plan agent notes unchanged. After saving, it signs and sends the whole list through the
 * base business service to the organisation type read from pb.dec.mof.org_type.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;

import java.util.List;

public class PlanAgentNote4SignImpl extends AutotaskCommonInvokerCaller {

	public PlanAgentNote4SignImpl() {
		super();
	}

	@Override
	public int beforeSave(List<Billable> lists, int voucherFlag) throws Exception {
		// No preparation is done here; the list is saved as received.
		return AutotaskInvokerConstant.SAVE;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void afterSave(List<Billable> lists, int voucherFlag) throws Exception {
		String destOrgType = PbParameters.getStringParameter("pb.dec.mof.org_type");

		StaticApplication.getBaseBizService().signAndSend2EVoucher(SessionUtil.getSession(), destOrgType,
				1, lists);
	}
}
