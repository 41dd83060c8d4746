/*
 * Callbacks an auto task invokes around saving and confirming voucher lists.
 * AutotaskCommonInvokerCaller gives do-nothing defaults, and InvokeImplFactory creates
 * implementations from a configured class name.
 */
package grp.pt.pb.job.callback;

import grp.pt.bill.Billable;

import java.util.List;

/**
 * 自动任务反射实现
 *
 */
public interface IAutotaskInvoker {

    int beforeSave(List<Billable> voucherList, int whichApplication) throws Exception;

    void afterSave(List<Billable> voucherList, int whichApplication) throws Exception;

    void afterConfirmSucc(List<Billable> voucher, int whichApplication) throws Exception;

    void autoSendAccountNoteAfterClearVoucherConfirm(List<Billable> voucherList, int whichApplication) throws Exception;

    void autoSendPayDailyAfterClearVoucherConfirm(List<Billable> voucherList, int whichApplication) throws Exception;
}
