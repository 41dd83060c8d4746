/*
 * Adds an optional SQL condition that keeps only plans with money left after subtracting the sub
 * amounts up to the current month and the paid amount.
 */
package grp.pt.pb.plan;

import grp.pt.bill.ConditionPartObj;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.Walker;
import grp.pt.util.DateTimeUtils;

/**
 * 限制条件
 */
public class PlanBalanceConditionPartObj extends ConditionPartObj {

	private static final long serialVersionUID = -7917477160630674951L;
	private boolean hasSumLeftAmount = true;//是否限制有剩余额度
	
	public boolean isHasSumLeftAmount() {
		return hasSumLeftAmount;
	}

	public void setHasSumLeftAmount(boolean hasSumLeftAmount) {
		this.hasSumLeftAmount = hasSumLeftAmount;
	}

	@Override
	public Walker acceptWalke(Walker walker) {
		if(hasSumLeftAmount){
			// In March it appends a condition of the form plan_amount - sub_month1_amount -
			// sub_month2_amount - sub_month3_amount - add_pay_amount > 0 after and. When the flag
			// is false, the walker is returned unchanged.
			int month=DateTimeUtils.nowDatetime().getMonth()+1;
			walker.appendSql(" and ");
			new Field("plan_amount").acceptWalke(walker);
			for (int i = 1; i <= month; i++) {
				walker.appendSql(" - ");
				new Field("sub_month"+i+"_amount").acceptWalke(walker);
			}
			walker.appendSql(" - ");
			new Field("add_pay_amount").acceptWalke(walker);
			walker.appendSql(" > 0 ");
		}
		return walker;
	}
}
