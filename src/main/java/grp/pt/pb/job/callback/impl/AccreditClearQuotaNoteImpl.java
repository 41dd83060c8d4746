/*
 * This save hook fills the shared required info for the flag, then marks every bill with
 * voucherFlag 1 and lets the save go ahead.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.util.PbUtil;

import java.util.List;

public class AccreditClearQuotaNoteImpl extends AutotaskCommonInvokerCaller {

	/**
	 * 保存前设置必要信息，并将凭证标记为已处理
	 */
	@Override
	public int beforeSave(List<Billable> lists, int flag) {
		setRequisiteInfo(flag, lists);
		PbUtil.batchSetValue(lists, "voucherFlag", 1);
		return AutotaskInvokerConstant.SAVE;
	}
}
