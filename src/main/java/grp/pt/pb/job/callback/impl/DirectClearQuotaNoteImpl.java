/*
 * Before save, fills in the required bill information using the caller's voucherFlag, then sets
 * every bill's voucherFlag to 1 and returns SAVE.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.util.PbUtil;

import java.util.List;

/**
 * 直接清算额度通知单回调实现
 */
public class DirectClearQuotaNoteImpl extends AutotaskCommonInvokerCaller
{

    @Override
    public int beforeSave(List<Billable> lists, int voucherFlag)
    {
        // This runs with the incoming voucherFlag, before the flag is overwritten below.
        setRequisiteInfo(voucherFlag, lists);
        //将单据的 voucherFlag 置为 1
        PbUtil.batchSetValue(lists, "voucherFlag", 1);
        
        return AutotaskInvokerConstant.SAVE;
    }

}
