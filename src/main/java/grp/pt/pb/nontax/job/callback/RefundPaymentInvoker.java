/*
 * Implements the autotask callback hooks for refund payments as no-ops: beforeSave reports 1, and
 * the save, confirm-success and post-clearing send hooks return without touching the bills.
 */
package grp.pt.pb.nontax.job.callback;

import grp.pt.bill.Billable;
import grp.pt.pb.job.callback.IAutotaskInvoker;

import java.util.List;

public class RefundPaymentInvoker implements IAutotaskInvoker {

    @Override
    public int beforeSave(List<Billable> list, int voucherFlag) throws Exception {
            // The constant 1 ignores both arguments, even for an empty list.
            return 1;
    }

    @Override
    public void afterSave(List<Billable> list, int voucherFlag) throws Exception {

    }

    @Override
    public void afterConfirmSucc(List<Billable> list, int voucherFlag) throws Exception {

    }

    @Override
    public void autoSendAccountNoteAfterClearVoucherConfirm(List<Billable> list, int voucherFlag) throws Exception {

    }

    @Override
    public void autoSendPayDailyAfterClearVoucherConfirm(List<Billable> list, int voucherFlag) throws Exception {

    }

}
