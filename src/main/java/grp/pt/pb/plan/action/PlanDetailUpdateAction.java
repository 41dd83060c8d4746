/*
 * Both balance hooks return null, so this action supplies no old or new balance unless one is set
 * through the base class setters.
 */
package grp.pt.pb.plan.action;

import grp.pt.pb.plan.PlanBalance;
import grp.pt.pb.plan.PlanDetail;

public class PlanDetailUpdateAction extends PlanDetailAction {

	public PlanDetailUpdateAction() {

    }

    public PlanDetailUpdateAction(PlanDetail detailOld,
                                      PlanDetail detailNew) {
        super(detailOld, detailNew);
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
