/*
 * Base for actions that pair an old and a new plan detail and derive plan balances from them. Each
 * balance is computed lazily through an abstract hook the first time its getter is called, and is
 * then cached. The setters let a caller supply or reset the cached value.
 */
package grp.pt.pb.plan.action;

import grp.pt.pb.plan.PlanBalance;
import grp.pt.pb.plan.PlanDetail;

public abstract class PlanDetailAction {

	 private PlanBalance oldBalance = null;

	    private PlanBalance newBalance = null;

	    public PlanBalance getOldBalance() {
	        // A null result from getOldPlanBalance is not cached, so the hook runs again on every
	        // call until it returns a balance or one is set.
	        if (oldBalance == null) {
	            oldBalance = getOldPlanBalance();
	        }
	        return oldBalance;
	    }

	    public PlanBalance getNewBalance() {
	        if (newBalance == null) {
	            newBalance = getNewPlanBalance();
	        }
	        return newBalance;
	    }

	    public void setOldBalance(PlanBalance oldBalance) {
	        this.oldBalance = oldBalance;
	    }

	    public void setNewBalance(PlanBalance newBalance) {
	        this.newBalance = newBalance;
	    }

	    public PlanDetailAction(PlanDetail detailOld, PlanDetail detailNew) {
	        this.detailOld = detailOld;
	        this.detailNew = detailNew;
	    }

	    public PlanDetailAction() {
	    }

	    private PlanDetail detailOld = null;

	    private PlanDetail detailNew = null;

	    public PlanDetail getOld() {
	        return detailOld;
	    }

	    public PlanDetail getNew() {
	        return detailNew;
	    }

	    public void setOld(PlanDetail detail) {
	        detailOld = detail;
	    }

	    public void setNew(PlanDetail detail) {
	        detailNew = detail;
	    }

	    protected abstract PlanBalance getOldPlanBalance();

	    protected abstract PlanBalance getNewPlanBalance();

	    /**
	     * 把已存在的余额回写到新明细: 赋值计划ID, 经济科目未设置时一并赋值
	     */
	    public void setBackNewBalance(PlanBalance balanceExists) {
	        // The new detail must be set, or this throws NullPointerException. The plan ID is
	        // copied even when the detail already has one.
	        detailNew.setPlan_id(balanceExists.getPlan_id());
	        if (detailNew.getExp_eco_id() == 0) {
	            detailNew.setExp_eco_id(balanceExists.getExp_eco_id());
	        }
	    }
}
