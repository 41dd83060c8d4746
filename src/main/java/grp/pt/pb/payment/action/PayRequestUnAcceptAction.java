/*
 * Reverses an approval of an old request that has a pay date, lowering its plan's accepted pay
 * amount by the request amount, as the opposite of PayRequestAcceptAction.
 */
package grp.pt.pb.payment.action;

import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.plan.PlanBalance;

import java.math.BigDecimal;

/**
 * 取消核准行为转出为预算信息Action
 * 负责预算值的获取
 * 
 */
public class PayRequestUnAcceptAction extends PayRequestAction {
	/**
	 * @param requestOld
	 */
	public PayRequestUnAcceptAction(PayRequest requestOld) {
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
		// With amount 100 and a pay date set, accept_pay_amount becomes -100. Without a pay date,
		// only the plan id is returned.
		BigDecimal amount = oldReq.getAmount();
		// 其中pay_date属性是用来决定是否消除支付申请金额
		if (oldReq.getPay_date() != null) {
			// 取消支付申请交易修改申请待支付金额
			planBalance.setAccept_pay_amount(amount.negate());
		}
		return planBalance;
	}
}
