/*
 * Converts saving a new pay request into a PlanBalance delta. The delta raises the plan's added
 * pay amount by the request's pay amount and carries its voucher code in c_field1.
 */
package grp.pt.pb.payment.action;

import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.plan.PlanBalance;

/**
 * 保存 Action
 */
public class PayRequestSaveAction extends PayRequestAction {
	/**
	* @param requestNew
	*/
	public PayRequestSaveAction(PayRequest requestNew) {
		super(null, requestNew);
	}
	/**
	 * 行为计信息
	 */
	public PlanBalance getPlanBalance(){
		//行为实例化
		PlanBalance planBalance = new PlanBalance();
		PayRequest newReq = super.getNew();
		planBalance.setPlan_id(newReq.getPlan_id());
		// Save reads pay_amount here, while the other actions read amount.
		planBalance.setAdd_pay_amount(newReq.getPay_amount());
		planBalance.setC_field1(newReq.getPay_voucher_code());		
		return planBalance;
	}
}
