/*
 * Declares the service for check vouchers, their CheckVoucherMain headers and their
 * CheckVoucherDetail rows. It covers creating them, loading them by condition, bill ids, number or
 * paged query, building XML, and signing and sending results. Every method except
 * loadCheckVoucherByNo takes the caller's Session. Only the nine methods declaring throws
 * Exception can pass checked exceptions to callers; implementations of the others can throw only
 * unchecked ones.
 */
package grp.pt.pb.checkvoucher;

import grp.pt.bill.Billable;
import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.util.model.Session;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

public interface ICheckVoucherService {
	
	void savePackRelation(Session session, CheckVoucherMain main) throws Exception;

	List<CheckVoucherMain> loadCheckVouchers(Session session, Billable bill)throws Exception;

	void createReturnCheckOfPBC2507(Session session,
			List<CheckVoucherMain> returnMains) throws Exception;

	void signAndSendCheckResult(Session session,
			List<CheckVoucherMain> returnMains, String dn, String tellerno) throws Exception;

	/**
	 * The paged queries take a list of state strings, a ConditionObj and a Paging, and return a
	 * ReturnPage rather than a List.
	 */
	ReturnPage loadCheckDetailList(Session session, List<String> stateList,
			ConditionObj condition, Paging page);

	String createCheckVouchers(Session session, String beginDate, String endDate,
			String eVoucherType, String creator) throws Exception;

	void createReturnCheckDetail(Session session,
			List<CheckVoucherMain> returnMains) throws Exception;

	void createReturnCheckVoucher(Session session, CheckVoucher voucher);

	List<CheckVoucherDetail> loadDetailsByBill(Session session, long fromBillId, long[] billIds);

	ReturnPage loadCheckVoucherList(Session session, List<String> stateList,
			ConditionObj condition, Paging page);

	void signAndSendToMOF(Session session, List<CheckVoucher> checkVoucherList);

	List<CheckVoucherMain> loadMainsByBill(Session session, long fromBillId, long[] billIds);

	/**
	 * This is the only lookup that takes no Session, so it gets no per-user context.
	 */
	CheckVoucher loadCheckVoucherByNo(String voucherNo);

	CheckVoucher insertCheckVoucher(Session session,
			List<CheckVoucherMain> mains, int packFlag) throws Exception;

	CheckVoucher createCheckVoucher(Session session, CheckVoucherMain main) throws Exception;

	List<CheckVoucher> loadCheckVoucherByObj(Session session,
			ConditionObj condition);

	List<CheckVoucherMain> loadCheckMainByObj(Session session,
			ConditionObj condition);

	String createXML(HttpServletRequest request, Session session,
			List<CheckVoucherMain> checkVouchers, String dn,
			String creator_id, String eVoucherType, String exportType);

	String createAndSendCheckVouchers(Session session, String beginDate,
			String endDate, String eVoucherType, String creator) throws Exception;

	void signAndSendToBank(Session session,
			List<CheckVoucher> checkVoucherList);
}
