/*
 * Supplies no balances: both hooks return null, so getOldBalance and getNewBalance yield null
 * unless a balance is set explicitly.
 */
package grp.pt.pb.plan.action;

import grp.pt.pb.plan.PlanBalance;
import grp.pt.pb.plan.PlanDetail;

public class PlanDetailInvalidAction extends PlanDetailAction {

	public PlanDetailInvalidAction() {

    }

    public PlanDetailInvalidAction(PlanDetail detailOld,
                                       PlanDetail detailNew) {
        super(detailOld, detailNew);
    }

    public PlanDetailInvalidAction(PlanDetail detail) {
        // Only the old detail is set, so getNew returns null.
        super(detail, null);
    }

    
	@Override
	protected PlanBalance getNewPlanBalance() {
		return null;
	}

	@Override
	protected PlanBalance getOldPlanBalance() {
		return null;
	}


}
