/*
 * Reverses clearing of an old pay request whose clear_date is set. It chooses fields by the
 * request's adjust type id, using the same two configured parameters as PayRequestClearAction.
 */
package grp.pt.pb.payment.action;

import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.plan.PlanBalance;
import grp.pt.util.Parameters;

import java.math.BigDecimal;

/**
 * 支付申请取消清算Action
 * 
 */
public class PayRequestUnClearAction extends PayRequestAction {
	/**
	 * @param requestOld
	 */
	public PayRequestUnClearAction(PayRequest requestOld) {
		super(requestOld, null);
	}

	@Override
	public PlanBalance getPlanBalance() {
		// 行为实例化
		PlanBalance budget = new PlanBalance();
		PayRequest oldReq = super.getOld();
		budget.setPlan_id(oldReq.getPlan_id());
		long adjustTypeId = oldReq.getAdjust_type_id();

		BigDecimal amount = oldReq.getAmount();
		// 其中clear_date属性是用来决定是否消除支付申请清算金额
		if (oldReq.getClear_date() != null) {
			// 取消支付申请交易修改申请清算金额
			if (adjustTypeId == Parameters
					.getLongParameter("pay.adjusttype.payment.add")) {
				// For the add type, an amount of 100 gives clear_pay_amount -100, the inverse of
				// the clear action's +100.
				budget.setClear_pay_amount(amount.negate());
			} else if (adjustTypeId == Parameters
					.getLongParameter("pay.adjusttype.payment.sub")) {
				// 处理支付申请负数的清算取消操作
				budget.setAdd_pay_amount(amount);
				// For the sub type, the amount goes unnegated into the add, accept and clear
				// fields, the same values the clear action sets for that type.
				budget.setAccept_pay_amount(amount);
				budget.setClear_pay_amount(amount);
			} else {
				// An unknown adjust type raises an exception rather than returning a partial
				// delta.
				throw new RuntimeException("未知的调整类型Id:" + adjustTypeId);
			}
		}
		return budget;
	}
}
