/*
 * Builds the new plan balance from the new detail. The balance always gets the plan amount, and
 * gets the month amount only when the replied amount is zero and the adjust type matches one of
 * two values looked up through Parameters. No old balance is produced.
 */
package grp.pt.pb.plan.action;

import grp.pt.pb.plan.PlanBalance;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.util.Parameters;

import java.math.BigDecimal;

public class PlanDetailEffectAction extends PlanDetailAction {

	public PlanDetailEffectAction() {

    }

    public PlanDetailEffectAction(PlanDetail detail) {
        // The single detail serves as both the old and the new detail.
        super(detail, detail);
    }

    public PlanDetailEffectAction(PlanDetail detailOld,
                                      PlanDetail detailNew) {
        super(detailOld, detailNew);
    }
    

	@Override
	protected PlanBalance getOldPlanBalance() {
		return null;
	}

	@Override
	protected PlanBalance getNewPlanBalance() {
        PlanDetail detailNew = super.getNew();
        int planMonthNew = detailNew.getPlan_month();
        long adjustTypeId = detailNew.getAdjust_type_id();
        
        PlanBalance balance = null;
        try {
             // The balance is stored first and then read back, so getNewBalance's cache holds this
             // same object; a failure in the PlanBalance constructor is rethrown unchecked.
             super.setNewBalance(new PlanBalance(detailNew));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        balance = super.getNewBalance();

        balance.setPlan_amount(detailNew.getPlan_amount());

        // 根据调整的类型来判定是归入计划调整增加还是减少月份中
        if (detailNew.getPlan_replied_amount().compareTo(BigDecimal.ZERO) == 0) {
            if (adjustTypeId == Parameters.getLongParameter(
                    "pay.adjusttype.plan.add")) {
                balance.setPlan_month_amount(planMonthNew,detailNew.getPlan_amount());
            } else if (adjustTypeId == Parameters.getLongParameter(
                    "pay.adjusttype.plan.sub")) {
                balance.setPlan_month_amount(planMonthNew,detailNew.getPlan_amount());
            } else {
                // A type matching neither parameter aborts here, after the balance has already
                // been cached through setNewBalance.
                throw new RuntimeException("未知的计划调整类型:" + adjustTypeId);
            }
        }

        return balance;
	}

}
