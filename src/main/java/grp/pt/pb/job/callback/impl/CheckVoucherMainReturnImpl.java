/*
 * This save hook for returned check vouchers writes results into existing records instead of
 * saving new ones. For each main bill, it updates check_result and check_reason on the details,
 * then check_result, diff_num and check_date on the main bill. Returning NO_SVAE keeps the engine
 * from saving the lists again.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.BillEngine;
import grp.pt.bill.Billable;
import grp.pt.pb.checkvoucher.CheckVoucherMain;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.util.SessionUtil;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

public class CheckVoucherMainReturnImpl extends AutotaskCommonInvokerCaller{
    @Override
    public int beforeSave(List<Billable> lists, int flag) throws Exception{
        setRequisiteInfo(flag, lists);
        BillEngine engine = StaticApplication.getBillEngine();
        Session sc = SessionUtil.getSession();
        List<String> updateFields = new ArrayList<String>();
        for(Billable b : lists){
            CheckVoucherMain main = (CheckVoucherMain)b;
            // The field list is reused across updates, so it is cleared first. Without this,
            // detail field names would leak into the main-bill update and into the next bill's
            // updates.
            updateFields.clear();
            updateFields.add("check_result");
            updateFields.add("check_reason");
            engine.updateBill(sc, updateFields, main.getDetails(), false);
            updateFields.clear();
            updateFields.add("check_result");
            updateFields.add("diff_num");
            updateFields.add("check_date");
            List<CheckVoucherMain> updateList = new ArrayList<CheckVoucherMain>();
            updateList.add(main);
            engine.updateBill(sc, updateFields, updateList, false);
        }
        return AutotaskInvokerConstant.NO_SVAE;
    }
}
