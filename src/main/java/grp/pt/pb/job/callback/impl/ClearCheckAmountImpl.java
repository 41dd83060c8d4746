/*
 * The parent's detail-count check is kept on save. After confirmation, the hook works only from
 * the first bill: it saves that bill's package relation, reloads the related check vouchers and
 * builds the return bills from them. An empty input list or no reloaded vouchers creates nothing.
 */
package grp.pt.pb.job.callback.impl;

import grp.pt.bill.Billable;
import grp.pt.pb.checkvoucher.CheckVoucherMain;
import grp.pt.pb.checkvoucher.ICheckVoucherService;
import grp.pt.pb.util.SessionUtil;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.ListUtils;

import java.util.List;

/**
 * 对账凭证确认后保存关联关系，并生成2507对账回单
 * 
 *
 */
public class ClearCheckAmountImpl extends CheckVoucherCallbackImpl {

    private static ICheckVoucherService checkVoucherService;

    static {
        // The service bean is fetched once, when the class loads, and is shared by all instances.
        checkVoucherService = (ICheckVoucherService) BeanFactoryUtil.getBean("checkvoucher.CheckVoucherImpl");
    }

    @Override
    public int beforeSave(List<Billable> lists, int flag) throws Exception {
        return super.beforeSave(lists, flag);
    }

    @Override
    public void afterConfirmSucc(List<Billable> lists, int flag) throws Exception {
        // Bills after the first are not used here; the service reloads the related vouchers
        // itself.
        if(ListUtils.isNotEmpty(lists)) {
            CheckVoucherMain checkVoucherMain = (CheckVoucherMain)lists.get(0);
            checkVoucherService.savePackRelation(SessionUtil.getSession(), checkVoucherMain);
            List<CheckVoucherMain> checkVoucherMains = checkVoucherService.loadCheckVouchers(SessionUtil.getSession(), checkVoucherMain);
            if(ListUtils.isNotEmpty(checkVoucherMains)) {
                checkVoucherService.createReturnCheckOfPBC2507(SessionUtil.getSession(),checkVoucherMains);
            }
        }
    }
}
