/*
 * Converts an edit of a pay request into a PlanBalance delta holding the change in amount. Both
 * the old and new requests are required.
 */
package grp.pt.pb.payment.action;

import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.plan.PlanBalance;

import java.math.BigDecimal;

/**
 * 支付申请更新Action
 */
public class PayRequestUpdateAction extends PayRequestAction {

	/**
	* @param requestOld
	* @param requestNew
	*/
	public PayRequestUpdateAction(PayRequest requestOld, 
		                          PayRequest requestNew) {
		super(requestOld,requestNew);
		// A change of plan is rejected here, before any delta exists, so getPlanBalance can take
		// the plan id from the old request alone.
		if(requestNew.getPlan_id() !=requestOld.getPlan_id()){
			throw new RuntimeException("禁止修改支付申请数据所在额度");
		}
	}
	/**
	 * 行为计信息
	 */
	public PlanBalance getPlanBalance(){
		//行为实例化
		PlanBalance planBalance = new PlanBalance();
		// With an old amount of 100 and a new amount of 150, add_pay_amount is 50. Lowering the
		// amount to 80 gives -20.
		PayRequest oldReq = super.getOld();
		PayRequest newReq = super.getNew();    
		//额度ID(原)
		planBalance.setPlan_id(oldReq.getPlan_id());
		//申请支出金额(原)
		BigDecimal amount = oldReq.getAmount();
		//申请支出金额(新)
		BigDecimal newAmount = newReq.getAmount();		
		//支付申请更新,总支付申请增长量
		planBalance.setAdd_pay_amount(newAmount.subtract(amount));
		return planBalance;
	}
}
