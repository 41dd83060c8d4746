/*
 * Before daily check-amount vouchers are saved, sets check_flag to 2 on each bill and deletes the
 * pb_checkamt_voucher rows that match its VtCode, VouDate and EVoucherType, then returns SAVE. The
 * DAO and the delete statement are static and shared by every instance; an empty list deletes
 * nothing and still returns SAVE.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.job.callback.AutotaskCommonInvokerCaller;
import grp.pt.pb.job.callback.AutotaskInvokerConstant;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.BaseDAO;
import grp.pt.util.PlatformUtils;

import java.util.List;

public class DailyCheckAmtVoucherImpl extends AutotaskCommonInvokerCaller
{
    public static BaseDAO baseDAO;
    public static String sql;
    static 
    {
        if (baseDAO == null)
            baseDAO = StaticApplication.getBaseDAO();
        // The three placeholders are bound in beforeSave, in this order.
        sql = "delete from pb_checkamt_voucher where vt_code = ? and vou_date = ? and Evoucher_Type = ?";
    }
    
    
    @Override
    public int beforeSave(List<Billable> lists, int voucherFlag)
    {
        for (Billable bill : lists)
        {
            PlatformUtils.setProperty(bill, "check_flag", 2);
            String vtCode = (String) PlatformUtils.getProperty(bill, "VtCode");
            String vouDate = (String) PlatformUtils.getProperty(bill, "VouDate");
            String EVoucherType = (String) PlatformUtils.getProperty(bill, "EVoucherType");
            // The array order has to match the placeholders: vt_code, vou_date, then
            // Evoucher_Type.
            Object [] obj = {vtCode, vouDate, EVoucherType};
            baseDAO.execute(sql, obj);
        }
        return AutotaskInvokerConstant.SAVE;
    }
}
