/*
 * Turns approval of an existing pay request into a PlanBalance delta for its plan. Only the old
 * request is kept, and the accepted pay amount is set to the request amount while the request has
 * no pay date.
 */
package grp.pt.pb.payment.action;

import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.plan.PlanBalance;

import java.math.BigDecimal;

/**
 * 负责核准行为转出为预算信息Action
 * 负责预算值的获取
 *
 */
public class PayRequestAcceptAction extends PayRequestAction {
	/**
	* @param requestOld
	*/
	public PayRequestAcceptAction(PayRequest requestOld) {
		super(requestOld, null);
	}
	/**
	 * 行为计信息
	 */
	public PlanBalance getPlanBalance(){
		//行为实例化
		PlanBalance planBalance = new PlanBalance();
		PayRequest oldReq = super.getOld();
		planBalance.setPlan_id(oldReq.getPlan_id());
		BigDecimal amount = oldReq.getAmount();
		// If pay_date is already set, the returned balance carries only the plan id, so nothing is
		// added to the accepted amount.
		if(oldReq.getPay_date() == null)
			//支付申请交易修改申请支出金额
			planBalance.setAccept_pay_amount(amount);
		return planBalance;
	}
}
