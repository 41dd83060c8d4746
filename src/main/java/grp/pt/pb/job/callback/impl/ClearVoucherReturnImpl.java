/*
 * Before saving, fills in the required info for the vouchers through the inherited
 * setRequisiteInfo, then sets every voucher's voucherFlag to 1 and tells the caller to save.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.util.PbUtil;

import java.util.List;

/**
 * 清算回单回调实现：补全回单及明细信息后保存
 */
public class ClearVoucherReturnImpl extends AutotaskCommonInvokerCaller {

	@Override
	public int beforeSave(List<Billable> lists, int voucherFlag) throws Exception {
		setRequisiteInfo(voucherFlag, lists);
		PbUtil.batchSetValue(lists, "voucherFlag", 1);
		return AutotaskInvokerConstant.SAVE;
	}
}
