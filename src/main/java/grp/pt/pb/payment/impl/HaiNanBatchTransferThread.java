/*
 * Runs the official-card transfer for a list of pay vouchers on its own thread, using the session
 * and pay service given to the constructor.
 */
package grp.pt.pb.payment.impl;

import grp.pt.pb.payment.BatchPayVoucher;
import grp.pt.pb.payment.HaiNanPayService;
import grp.pt.pb.payment.PayVoucher;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;

import java.util.List;

public class HaiNanBatchTransferThread extends Thread {

	private List<BatchPayVoucher>       batchPayVoucherList;
	
	private List<PayVoucher>            payVoucherList;

	private Session  					sc;
	private HaiNanPayService			haiNanPayService;

	public HaiNanBatchTransferThread(Session sc,HaiNanPayService bpService, 
									 List<BatchPayVoucher> bpVoucherList,
									 List<PayVoucher> voucherList) {
		this.sc  					= sc;
		this.haiNanPayService		= bpService;
		this.batchPayVoucherList 	= bpVoucherList;
		this.payVoucherList 		= voucherList;
	}

	@Override
	public void run() {
		try {
			// Calls the service only when ListUtils reports the pay voucher list as not empty.
			if(ListUtils.isNotEmpty(payVoucherList)){
				haiNanPayService.haiNanTransferOfficalCardByBill(sc, payVoucherList);
			}
		}catch (Exception ex){
			// Exceptions are printed to standard error and not rethrown, so the thread that
			// started this one never sees a failed transfer.
			ex.printStackTrace();
		}
	}

}
