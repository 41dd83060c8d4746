/*
 * Holds a year's carried-over plan balance as twelve monthly plan amounts, twelve monthly frozen
 * amounts and one used amount. Month-indexed accessors map 1–12 onto the named fields and throw a
 * RuntimeException for any other month. Cumulative getters add months from January up to the
 * requested month, and getAmountAble subtracts the cumulative frozen amount and the used amount
 * from the cumulative plan. Every amount starts at BigDecimal.ZERO, so the sums work on a fresh
 * object; a null stored through a setter makes any sum that reaches that month throw.
 */
package grp.pt.pb.payment;

import grp.pt.pb.common.model.AccountSupport;

import java.math.BigDecimal;

/**
 * 年度结余计划
 * 说明：提供12个月的剩余计划以，12个月的冻结计划金额。
 */
public class PlanClearBalance extends AccountSupport{
	private static final long serialVersionUID = 6381255691770094625L;
	/**
	 * 结余计划主键
	 */
	private long balance_id;
	/**
	 * 各月计划
	 */
	private BigDecimal plan_month1_amount = BigDecimal.ZERO;
	/**
	 * Each month defaults to ZERO so running totals such as getAddUp_month12_amount never start
	 * from null.
	 */
	private BigDecimal plan_month2_amount = BigDecimal.ZERO;
	private BigDecimal plan_month3_amount = BigDecimal.ZERO;
	private BigDecimal plan_month4_amount = BigDecimal.ZERO;
	private BigDecimal plan_month5_amount = BigDecimal.ZERO;
	private BigDecimal plan_month6_amount = BigDecimal.ZERO;
	private BigDecimal plan_month7_amount = BigDecimal.ZERO;
	private BigDecimal plan_month8_amount = BigDecimal.ZERO;
	private BigDecimal plan_month9_amount = BigDecimal.ZERO;
	private BigDecimal plan_month10_amount = BigDecimal.ZERO;
	private BigDecimal plan_month11_amount = BigDecimal.ZERO;
	private BigDecimal plan_month12_amount = BigDecimal.ZERO;
	
	/**
	 * 各月冻结计划
	 */
	private BigDecimal freeze_month1_amount = BigDecimal.ZERO;
	private BigDecimal freeze_month2_amount = BigDecimal.ZERO;
	private BigDecimal freeze_month3_amount = BigDecimal.ZERO;
	private BigDecimal freeze_month4_amount = BigDecimal.ZERO;
	private BigDecimal freeze_month5_amount = BigDecimal.ZERO;
	private BigDecimal freeze_month6_amount = BigDecimal.ZERO;
	private BigDecimal freeze_month7_amount = BigDecimal.ZERO;
	private BigDecimal freeze_month8_amount = BigDecimal.ZERO;
	private BigDecimal freeze_month9_amount = BigDecimal.ZERO;
	private BigDecimal freeze_month10_amount = BigDecimal.ZERO;
	private BigDecimal freeze_month11_amount = BigDecimal.ZERO;
	private BigDecimal freeze_month12_amount = BigDecimal.ZERO;
	
	/**
	 * 已用结余金额
	 */
	private BigDecimal pay_amount = BigDecimal.ZERO;
	/**
	 * 主键
	 */
	public long getBalance_id() {
		return balance_id;
	}
	/**
	 * getId below returns 0, not this key, so the record's key is read only through getBalance_id.
	 */
	public void setBalance_id(long b_id) {
		this.balance_id = b_id;
	}
	/**
	 * 各月计划金额
	 */
	public BigDecimal getPlan_month1_amount() {
		return plan_month1_amount;
	}
	/**
	 * Base of the running-total chain: each getAddUp_monthN returns getAddUp_month(N-1) plus
	 * plan_monthN, so with plans 100, 200 and 300 the March total is 600.
	 */
	public BigDecimal getAddUp_month1_amount(){
		return plan_month1_amount;
	}
	public void setPlan_month1_amount(BigDecimal planMonth1Amount) {
		plan_month1_amount = planMonth1Amount;
	}
	public BigDecimal getPlan_month2_amount() {
		return plan_month2_amount;
	}
	public BigDecimal getAddUp_month2_amount(){
		// Recomputes the whole chain on each call instead of caching it, so a setter change in any
		// earlier month is reflected at once.
		return getAddUp_month1_amount().add(plan_month2_amount);
	}
	public void setPlan_month2_amount(BigDecimal planMonth2Amount) {
		plan_month2_amount = planMonth2Amount;
	}
	public BigDecimal getPlan_month3_amount() {
		return plan_month3_amount;
	}
	public BigDecimal getAddUp_month3_amount(){
		return getAddUp_month2_amount().add(plan_month3_amount);
	}
	public void setPlan_month3_amount(BigDecimal planMonth3Amount) {
		plan_month3_amount = planMonth3Amount;
	}
	public BigDecimal getPlan_month4_amount() {
		return plan_month4_amount;
	}
	public BigDecimal getAddUp_month4_amount(){
		return getAddUp_month3_amount().add(plan_month4_amount);
	}
	public void setPlan_month4_amount(BigDecimal planMonth4Amount) {
		plan_month4_amount = planMonth4Amount;
	}
	public BigDecimal getPlan_month5_amount() {
		return plan_month5_amount;
	}
	public BigDecimal getAddUp_month5_amount(){
		return getAddUp_month4_amount().add(plan_month5_amount);
	}
	public void setPlan_month5_amount(BigDecimal planMonth5Amount) {
		plan_month5_amount = planMonth5Amount;
	}
	public BigDecimal getPlan_month6_amount() {
		return plan_month6_amount;
	}
	public BigDecimal getAddUp_month6_amount(){
		return getAddUp_month5_amount().add(plan_month6_amount);
	}
	public void setPlan_month6_amount(BigDecimal planMonth6Amount) {
		plan_month6_amount = planMonth6Amount;
	}
	public BigDecimal getPlan_month7_amount() {
		return plan_month7_amount;
	}
	public BigDecimal getAddUp_month7_amount(){
		return getAddUp_month6_amount().add(plan_month7_amount);
	}
	public void setPlan_month7_amount(BigDecimal planMonth7Amount) {
		plan_month7_amount = planMonth7Amount;
	}
	public BigDecimal getPlan_month8_amount() {
		return plan_month8_amount;
	}
	public BigDecimal getAddUp_month8_amount(){
		return getAddUp_month7_amount().add(plan_month8_amount);
	}
	public void setPlan_month8_amount(BigDecimal planMonth8Amount) {
		plan_month8_amount = planMonth8Amount;
	}
	public BigDecimal getPlan_month9_amount() {
		return plan_month9_amount;
	}
	public BigDecimal getAddUp_month9_amount(){
		return getAddUp_month8_amount().add(plan_month9_amount);
	}
	public void setPlan_month9_amount(BigDecimal planMonth9Amount) {
		plan_month9_amount = planMonth9Amount;
	}
	public BigDecimal getPlan_month10_amount() {
		return plan_month10_amount;
	}
	public BigDecimal getAddUp_month10_amount(){
		return getAddUp_month9_amount().add(plan_month10_amount);
	}
	public void setPlan_month10_amount(BigDecimal planMonth10Amount) {
		plan_month10_amount = planMonth10Amount;
	}
	public BigDecimal getPlan_month11_amount() {
		return plan_month11_amount;
	}
	public void setPlan_month11_amount(BigDecimal planMonth11Amount) {
		plan_month11_amount = planMonth11Amount;
	}
	/**
	 * Declared after its setter, unlike the other months; order has no effect, and it still chains
	 * to month 10.
	 */
	public BigDecimal getAddUp_month11_amount(){
		return getAddUp_month10_amount().add(plan_month11_amount);
	}
	public BigDecimal getPlan_month12_amount() {
		return plan_month12_amount;
	}
	public BigDecimal getAddUp_month12_amount(){
		return getAddUp_month11_amount().add(plan_month12_amount);
	}
	public void setPlan_month12_amount(BigDecimal planMonth12Amount) {
		plan_month12_amount = planMonth12Amount;
	}
	/**
	 * 各月冻结计划金额
	 */
	public BigDecimal getFreeze_month1_amount() {
		return freeze_month1_amount;
	}
	public void setFreeze_month1_amount(BigDecimal freezeMonth1Amount) {
		freeze_month1_amount = freezeMonth1Amount;
	}
	public BigDecimal getFreeze_month2_amount() {
		return freeze_month2_amount;
	}
	public void setFreeze_month2_amount(BigDecimal freezeMonth2Amount) {
		freeze_month2_amount = freezeMonth2Amount;
	}
	public BigDecimal getFreeze_month3_amount() {
		return freeze_month3_amount;
	}
	public void setFreeze_month3_amount(BigDecimal freezeMonth3Amount) {
		freeze_month3_amount = freezeMonth3Amount;
	}
	public BigDecimal getFreeze_month4_amount() {
		return freeze_month4_amount;
	}
	public void setFreeze_month4_amount(BigDecimal freezeMonth4Amount) {
		freeze_month4_amount = freezeMonth4Amount;
	}
	public BigDecimal getFreeze_month5_amount() {
		return freeze_month5_amount;
	}
	public void setFreeze_month5_amount(BigDecimal freezeMonth5Amount) {
		freeze_month5_amount = freezeMonth5Amount;
	}
	public BigDecimal getFreeze_month6_amount() {
		return freeze_month6_amount;
	}
	public void setFreeze_month6_amount(BigDecimal freezeMonth6Amount) {
		freeze_month6_amount = freezeMonth6Amount;
	}
	public BigDecimal getFreeze_month7_amount() {
		return freeze_month7_amount;
	}
	public void setFreeze_month7_amount(BigDecimal freezeMonth7Amount) {
		freeze_month7_amount = freezeMonth7Amount;
	}
	public BigDecimal getFreeze_month8_amount() {
		return freeze_month8_amount;
	}
	public void setFreeze_month8_amount(BigDecimal freezeMonth8Amount) {
		freeze_month8_amount = freezeMonth8Amount;
	}
	public BigDecimal getFreeze_month9_amount() {
		return freeze_month9_amount;
	}
	public void setFreeze_month9_amount(BigDecimal freezeMonth9Amount) {
		freeze_month9_amount = freezeMonth9Amount;
	}
	public BigDecimal getFreeze_month10_amount() {
		return freeze_month10_amount;
	}
	public void setFreeze_month10_amount(BigDecimal freezeMonth10Amount) {
		freeze_month10_amount = freezeMonth10Amount;
	}
	public BigDecimal getFreeze_month11_amount() {
		return freeze_month11_amount;
	}
	public void setFreeze_month11_amount(BigDecimal freezeMonth11Amount) {
		freeze_month11_amount = freezeMonth11Amount;
	}
	public BigDecimal getFreeze_month12_amount() {
		return freeze_month12_amount;
	}
	public void setFreeze_month12_amount(BigDecimal freezeMonth12Amount) {
		freeze_month12_amount = freezeMonth12Amount;
	}
	
	/**
	 * Indexed read over the twelve named fields; month 0, 13 or negative falls to the default and
	 * throws with a message asking for 1–12.
	 */
	public BigDecimal getPlan_month_amount(int month){
		switch (month) {
		case 1:
			return plan_month1_amount;
		case 2:
			return plan_month2_amount;
		case 3:
			return plan_month3_amount;
		case 4:
			return plan_month4_amount;
		case 5:
			return plan_month5_amount;
		case 6:
			return plan_month6_amount;
		case 7:
			return plan_month7_amount;
		case 8:
			return plan_month8_amount;
		case 9:
			return plan_month9_amount;
		case 10:
			return plan_month10_amount;
		case 11:
			return plan_month11_amount;
		case 12:
			return plan_month12_amount;
		default:
			throw new RuntimeException("月份参数有误，请传入1-12！");
		}
	}
	
	/**
	 * Each case returns right after its setter; without the return, control would fall through and
	 * also overwrite the following months with the same amount.
	 */
	public void setPlan_month_amount(int month,BigDecimal amount){
		switch (month) {
		case 1:
			 setPlan_month1_amount(amount);
			return;
		case 2:
			 setPlan_month2_amount(amount);
			 return;
		case 3:
			 setPlan_month3_amount(amount);
			 return;
		case 4:
			 setPlan_month4_amount(amount);
			 return;
		case 5:
			 setPlan_month5_amount(amount);
			 return;
		case 6:
			 setPlan_month6_amount(amount);
			 return;
		case 7:
			 setPlan_month7_amount(amount);
			 return;
		case 8:
			 setPlan_month8_amount(amount);
			 return;
		case 9:
			 setPlan_month9_amount(amount);
			 return;
		case 10:
			 setPlan_month10_amount(amount);
			 return;
		case 11:
			 setPlan_month11_amount(amount);
			 return;
		case 12:
			 setPlan_month12_amount(amount);
			 return;
		default:
			throw new RuntimeException("月份参数有误，请传入1-12！");
		}
	}
	
	/**
	 * Indexed read of the frozen amounts, with the same 1–12 rule and exception as
	 * getPlan_month_amount.
	 */
	public BigDecimal getFreeze_month_amount(int month){
		switch (month) {
		case 1:
			return freeze_month1_amount;
		case 2:
			return freeze_month2_amount;
		case 3:
			return freeze_month3_amount;
		case 4:
			return freeze_month4_amount;
		case 5:
			return freeze_month5_amount;
		case 6:
			return freeze_month6_amount;
		case 7:
			return freeze_month7_amount;
		case 8:
			return freeze_month8_amount;
		case 9:
			return freeze_month9_amount;
		case 10:
			return freeze_month10_amount;
		case 11:
			return freeze_month11_amount;
		case 12:
			return freeze_month12_amount;
		default:
			throw new RuntimeException("月份参数有误，请传入1-12！");
		}
	}
	
	/**
	 * Same layout as setPlan_month_amount: one delegated setter per case, a return to stop
	 * fall-through, and an exception outside 1–12.
	 */
	public void setFreeze_month_amount(int month,BigDecimal amount){
		switch (month) {
		case 1:
			 setFreeze_month1_amount(amount);
			 return;
		case 2:
			 setFreeze_month2_amount(amount);
			 return;
		case 3:
			 setFreeze_month3_amount(amount);
			 return;
		case 4:
			 setFreeze_month4_amount(amount);
			 return;
		case 5:
			 setFreeze_month5_amount(amount);
			 return;
		case 6:
			 setFreeze_month6_amount(amount);
			 return;
		case 7:
			 setFreeze_month7_amount(amount);
			 return;
		case 8:
			 setFreeze_month8_amount(amount);
			 return;
		case 9:
			 setFreeze_month9_amount(amount);
			 return;
		case 10:
			 setFreeze_month10_amount(amount);
			 return;
		case 11:
			 setFreeze_month11_amount(amount);
			 return;
		case 12:
			 setFreeze_month12_amount(amount);
			 return;
		default:
			throw new RuntimeException("月份参数有误，请传入1-12！");
		}
	}
	
	/**
	 * from 1-12 month
	 */
	public BigDecimal getSum_plan_amount(int month){
		// Recurses down to month 1, so getSum_plan_amount(3) is plan1 + plan2 + plan3, e.g. 100 +
		// 200 + 300 = 600, equal to getAddUp_month3_amount. Month 0 or below goes to the else
		// branch and throws; month 13 sums months 1–12 first and then throws on the lookup of
		// month 13.
		if(month>1)
			return getSum_plan_amount(month-1).add(getPlan_month_amount(month));
		else 
			return getPlan_month_amount(month);
	}
	
	public BigDecimal getSum_freeze_amount(int month){
		// Cumulative frozen amount built the same way: freeze1 through freeze of the given month,
		// with the same range errors.
		if(month>1)
			return getSum_freeze_amount(month-1).add(getFreeze_month_amount(month));
		else 
			return getFreeze_month_amount(month);
	}
	
	/**
	 * Available balance up to a month: cumulative plan minus cumulative freeze minus the single
	 * pay_amount total. With plans summing to 600 by March, freezes to 50 and pay_amount 120,
	 * month 3 gives 430; the result can go negative, and pay_amount is subtracted in full whatever
	 * month is asked.
	 */
	public BigDecimal getAmountAble(int month){
		return getSum_plan_amount(month).subtract(getSum_freeze_amount(month)).subtract(getPay_amount());
	}
	/**
	 * Plan id, budget id and id are fixed at 0 for this type.
	 */
	@Override
	public long getPlanId() {
		return 0;
	}
	@Override
	public long getBudgetId() {
		return 0;
	}
	@Override
	public long getId() {
		return 0;
	}
	/**
	 * One annual total, not split by month, which is why getAmountAble subtracts it whole.
	 */
	public BigDecimal getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(BigDecimal payAmount) {
		pay_amount = payAmount;
	}
}
