/*
 * Declares voucher payment operations taking a session: a paged query of pay requests by voucher,
 * transfer to an official card by bill, batch transfer of request details with a pay type, and
 * voucher write-off and unsubmit with a remark.
 */
package grp.pt.pb.payment;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.util.model.Session;

import java.util.List;

public interface HaiNanPayService {

	public ReturnPage getPayRequestByVoucherId(Session session,List<String> listProperty,ConditionObj obj, Paging paging);

	public void haiNanTransferOfficalCardByBill(Session session,List<PayVoucher> vouchers)throws Exception;
	
	public void batchTransferByDetails(Session session,List<PayRequest> authorityDetails,int payType);

	public String writeoffVoucher(Session session,List<PayVoucher> payVouchers)throws Exception;
	
	public void unsubmitVoucher(Session session,List<PayVoucher> payVouchers,String remark)throws Exception;

}
