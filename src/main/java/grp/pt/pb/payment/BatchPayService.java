/*
 * Declares the batch payment operations available to callers. These cover paged loading of batch
 * pay vouchers and their request details, signing and sending or returning vouchers, and
 * transferring per detail or per voucher. They also cover clearing, transferring back and manually
 * checking official-card payments. Every method takes the caller's Session as its first argument.
 */
package grp.pt.pb.payment;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.util.model.Session;

import java.util.List;

public interface BatchPayService {
	public ReturnPage loadPLBatchPayVouchers(Session session,
											 List<String> cols, ConditionObj co, Paging page);

	public ReturnPage loadPLBatchPayReqs(Session session,
										 List<String> cols, ConditionObj co, Paging page);

	/**
	 * This returns every matching voucher as a list, without the column selection or paging of the
	 * two loaders above.
	 */
	public List<BatchPayVoucher> loadPLBatchPayVoucherByObj(Session session,
															ConditionObj co);

	//结算单签章并发送
	public void signAndSendBatchPayVoucher(Session session,
										   List<BatchPayVoucher> bills) throws Exception;

	public void transferBackOfficalCardByDetails(Session session,
												 List<PayRequest> bills);

	//单笔清算
	public void transferOfficalCardByDetails(Session session,
											 List<PayRequest> bills);

	public void transferOfficalCardByBill(Session session,
										  List<PayVoucher> bills) throws Exception;

	/**
	 * 駁回結算單
	 * @param session
	 * @param bills
	 * @param returnType
	 * @param midReason
	 */
	public void returnSignBatchPayVoucher(Session session,
										  List<BatchPayVoucher> bills, long returnType, String midReason);

	//按明细传送
	public void batchTransferByDetails(Session session,
									   List<BatchPayRequest> bills, boolean isAllTrane);

	//传送按结算单
	public void batchTransferByBill(Session session,
									List<BatchPayVoucher> bills) throws Exception;

	/**
	 * 人行統計發送
	 * @param session
	 * @param bills
	 * @param isAllTrane
	 */
	public void batchTransferByBatchPayRequest(Session session,
											   List<BatchPayRequest> bills,int isAllTrane);

	/**
	 * 人工处理无卡支付清算单
	 * @param session
	 * @param details
	 * @param is_pass
	 */
	public void manCheckOfficalCard(Session session, List<PayRequest> details, int is_pass);

}
