/*
 * Derives the new plan balance for a new detail. The balance takes the detail's plan amount, the
 * same amount for its plan month, and its admdiv code. No old balance is produced.
 */
package grp.pt.pb.plan.action;

import grp.pt.pb.plan.PlanBalance;
import grp.pt.pb.plan.PlanDetail;

import java.math.BigDecimal;

public class PlanDetailSaveAction extends PlanDetailAction {

	public PlanDetailSaveAction() {

    }

    public PlanDetailSaveAction(PlanDetail detailOld,
                                    PlanDetail detailNew) {
        super(detailOld, detailNew);
    }

    public PlanDetailSaveAction(PlanDetail detailNew) {
        // No old detail is set, so getOld returns null.
        super(null, detailNew);
    }

    
	@Override
	protected PlanBalance getOldPlanBalance() {
		return null;
	}

	@Override
	protected PlanBalance getNewPlanBalance() {
		PlanDetail detailNew = super.getNew();
        int planMonth = detailNew.getPlan_month();
        PlanBalance balance = null;
        try {
            // Caching the balance before reading it back keeps getNewBalance returning this
            // object; constructor failures are rethrown unchecked.
            super.setNewBalance(new PlanBalance(detailNew));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        balance = super.getNewBalance();
        BigDecimal planAmount = detailNew.getPlan_amount();
        balance.setPlan_amount(planAmount);
        // 计划月份金额
        balance.setPlan_month_amount(planMonth, planAmount);

         balance.setAdmdiv_code(detailNew.getAdmdiv_code());
        
        return balance;
	}

}
