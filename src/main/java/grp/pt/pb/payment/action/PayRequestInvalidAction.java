/*
 * Converts voiding of an existing pay request into a PlanBalance delta that takes back its added
 * pay amount.
 */
package grp.pt.pb.payment.action;

import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.plan.PlanBalance;

import java.math.BigDecimal;

/**
 * 支付申请作废Action
 * 
 */
public class PayRequestInvalidAction extends PayRequestAction {
	/**
	 * @param requestOld
	 */
	public PayRequestInvalidAction(PayRequest requestOld) {
		super(requestOld, null);
	}

	/**
	 * 行为计信息
	 */
	public PlanBalance getPlanBalance() {
		// 行为实例化
		PlanBalance planBalance = new PlanBalance();
		PayRequest oldReq = super.getOld();
		planBalance.setPlan_id(oldReq.getPlan_id());

		// With amount 100 and is_valid 1, add_pay_amount becomes -100. For any other is_valid
		// value, only the plan id is returned.
		BigDecimal amount = oldReq.getAmount();
		// 0--> 未生效
		// 1--> 已生效
		if (oldReq.getIs_valid() == 1) {
			// 取消支付申请
			planBalance.setAdd_pay_amount(amount.negate());
		}
		return planBalance;
	}
}
