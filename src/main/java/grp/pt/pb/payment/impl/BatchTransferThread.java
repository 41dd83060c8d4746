/*
 * Runs one transfer on its own thread through a BatchPayService supplied by the caller, using the
 * session passed at construction. The batch voucher list takes priority: the plain voucher list is
 * sent only when the batch list is empty. Nothing is sent when both lists are empty.
 */
package grp.pt.pb.payment.impl;

import grp.pt.pb.payment.BatchPayService;
import grp.pt.pb.payment.BatchPayVoucher;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 本行转帐线程类
 */
public class BatchTransferThread extends Thread {
    //批处理转账凭证列表
    private List<BatchPayVoucher> batchPayVoucherList;
    //转账凭证列表
    private List<PayVoucher> payVoucherList;
    /**
     * Session handed to whichever service call runs.
     */
    private Session sc;
    //资金划拨服务由调用方传入
    private BatchPayService batchPayService;

    /**
     * 构造函数
     *
     * @param session        会话
     * @param bpService      资金服务
     * @param bpVoucherList  批处理凭证列表
     * @param voucherList    凭证列表
     */
    public BatchTransferThread(Session session, BatchPayService bpService, List<BatchPayVoucher> bpVoucherList, List<PayVoucher> voucherList) {
        this.sc = session;
        this.batchPayService = bpService;
        this.batchPayVoucherList = bpVoucherList;
        this.payVoucherList = voucherList;
    }

    @Override
    public void run() {
        try {
            // If both lists are non-empty, this thread transfers only the batch list.
            if (ListUtils.isNotEmpty(batchPayVoucherList)) {

                batchPayService.batchTransferByBill(sc, batchPayVoucherList);
            } else if (ListUtils.isNotEmpty(payVoucherList)) {
                batchPayService.transferOfficalCardByBill(sc, payVoucherList);
            }
        } catch (Exception ex) {
            // Exceptions are printed and not rethrown, so the thread ends normally and the
            // starting thread gets no result.
            ex.printStackTrace();
        }
    }

}
