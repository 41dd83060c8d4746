package grp.pt.pb.common;

import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Maintains balances from incoming plan details and payment request receipts, and clears them out.
 */
public interface BalanceService {
	
	/**
	 * 接受计划单，进行预算余额维护
	 * 
	 * @param session
	 * @param pds
	 * @throws Exception
	 */
	public void saveBalanceEntrance(Session session,List<PlanDetail> pds) throws Exception;

	/**
	 * 接受支付申请回单，进行资金余额维护
	 * 
	 * @param session
	 * @param realPayVouchers
	 * @throws Exception
	 */
	public void payRequestsEntrance(Session session, List<PayRequest> realPayVouchers, boolean hasSignAndSend)
			throws Exception;

	/**
	 * 清退余额
	 * 
	 * @param session
	 * @param admdivCode
	 * @param clearScope
	 * @throws Exception
	 */
	public void clearAllBalance(Session session, String admdivCode, int clearScope) throws Exception;

}
