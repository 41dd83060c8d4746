/*
 * Holds the old and new states of a pay request, which each subclass turns into a PlanBalance
 * delta through getPlanBalance. Subclass constructors pass null for whichever side their action
 * lacks, so either getter may return null.
 */
package grp.pt.pb.payment.action;

import grp.pt.pb.payment.PayRequest;
import grp.pt.pb.plan.PlanBalance;

public abstract class PayRequestAction {
	private PayRequest requestNew = null;

	private PayRequest requestOld = null;

	public PayRequest getNew() {
		return requestNew;
	}

	public PayRequest getOld() {
		return requestOld;
	}

	/**
	 * 构造函数
	 */
	public PayRequestAction() {
	}

	/**
	 * 构造函数
	 * @param requestOld
	 * @param requestNew
	 */
	public PayRequestAction(PayRequest requestOld, PayRequest requestNew) {
		// Either argument may be null: accept, clear, invalid, unaccept and unclear pass only the
		// old request, and save passes only the new one.
		this.requestNew = requestNew;
		this.requestOld = requestOld;
	}

	public void setNew(PayRequest detail) {
		this.requestNew = detail;
	}

	public void setOld(PayRequest detail) {
		this.requestOld = detail;
	}

	/**
	 * 获取预算信息
	 * 行为实际处理的预算信息,
	 * 1.行为处理之后的PlanBudget的状态
	 * 2.行为处理前预算的值
	 * 返回差值传入预算服务层,最终根据该值进行预算的执行
	 * @return
	 */
	public abstract PlanBalance getPlanBalance();
}
