/*
 * Declares clearing-balance updates driven by pay requests, plan details and pay clear vouchers.
 * The plan update takes an untyped entity with an api level and returns an int count.
 */
package grp.pt.pb.payment;

import grp.pt.pb.plan.PlanDetail;

public interface IPbBalanceService {

	void insertPayClearBalance(PayRequest innerrequest);

	void insertPlanClearBalance(PlanDetail innerPlandetail,int type);

	void addPayClearBalance(PayRequest request);

	void editPayClearBalance(PayClearVoucher clearVoucher) throws Exception;

	void editPlanClearBalance(PayClearVoucher clearVoucher) throws Exception;

	int updatePlanClearBalance(Object entity, int api_level);

}
