/*
 * Converts clearing of an existing pay request into a PlanBalance delta. The fields it fills
 * depend on the request's adjust type id, compared against two configured parameters. When
 * clear_date is already present, only the plan id is set.
 */
package grp.pt.pb.payment.action;

import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.plan.PlanBalance;
import grp.pt.util.Parameters;

import java.math.BigDecimal;

/**
 * 负责清楚行为转出为预算信息Action
 * 负责预算值的获取
 * 
 */
public class PayRequestClearAction extends PayRequestAction {
	/**
	 * @param requestOld
	 */
	public PayRequestClearAction(PayRequest requestOld) {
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
		if (oldReq.getClear_date() == null) {// 其中clear_date属性是用来决定是否清算支付申请
			// For the add type, an amount of 100 yields clear_pay_amount 100 and leaves the add
			// and accept amounts unset.
			if (adjustTypeId == Parameters
					.getLongParameter("pay.adjusttype.payment.add")) {
				budget.setClear_pay_amount(amount);
			} else if (adjustTypeId == Parameters
					.getLongParameter("pay.adjusttype.payment.sub")) {
				// 处理支付申请负数的情形
				budget.setAdd_pay_amount(amount);
				// For the sub type, the amount is used as stored, not negated, and goes into the
				// add, accept and clear fields of one delta.
				budget.setAccept_pay_amount(amount);
				budget.setClear_pay_amount(amount);
			} else {
				// Any adjust type other than the two configured ones fails the whole action
				// instead of returning an empty delta.
				throw new RuntimeException("未知的调整类型Id:" + adjustTypeId);
			}
		}
		return budget;

	}
}
