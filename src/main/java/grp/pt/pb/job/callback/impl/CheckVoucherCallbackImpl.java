/*
 * This save hook throws and stops the whole batch when any check voucher's all_num differs from
 * its detail count, for example all_num 5 with 4 details. Otherwise the save goes ahead.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.checkvoucher.CheckVoucherMain;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;

import java.util.List;

public class CheckVoucherCallbackImpl extends AutotaskCommonInvokerCaller
{
    @Override
    public int beforeSave(List<Billable> lists, int flag) throws Exception
    {
       for(Billable b : lists){
    	   CheckVoucherMain main = (CheckVoucherMain)b;
    	   if(main.getAll_num() != main.getDetails().size()){
    		   throw new Exception("单号为【"+main.getVoucher_no()+"】的凭证，主单明细总笔数【"+main.getAll_num()+"】,与明细实际总笔数【"+main.getDetails().size()+"】不相等");
    	   }
       }
       return AutotaskInvokerConstant.SAVE;
    }
}
