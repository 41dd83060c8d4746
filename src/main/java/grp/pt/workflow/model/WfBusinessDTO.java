/*
 * Serializable business record that also serves as an IDetailVoucher, carrying bill and detail
 * ids, agency, department, economic and functional ids, task id, rcid, payment amount, bank id and
 * business type. Fields are stored as set; only biz_type_id starts non-zero, and the bill type is
 * fixed.
 */
package grp.pt.workflow.model;

import grp.pt.workflow.IDetailVoucher;

import java.io.Serializable;

public class WfBusinessDTO implements Serializable, IDetailVoucher {

	private long bill_id;         //订用单Id
	private long detail_id;      //订用单子Id
	private long agency_id;       //单位Id
	private long mof_dep_id;        //预算单位Id
	private long exp_eco_id;     //经济用途id
	private long exp_func_id;    //功能用途id
	private long task_id;
	private long rcid;    //财政数据id
	/**
	 * As a double, sums such as 0.1 + 0.2 give 0.30000000000000004 rather than exactly 0.3.
	 */
	private double pay_money;//付款额
	private long pay_bank_id;    //指定银行id
	/**
	 * Starts at 1, so an object built without setBiz_type_id reports type 1 while every other id
	 * reads 0.
	 */
	private long biz_type_id = 1;    //业务类型
	
	public long getBill_id() {
		return bill_id;
	}
	public void setBill_id(long bill_id) {
		this.bill_id = bill_id;
	}
	public long getDetail_id() {
		return detail_id;
	}
	public void setDetail_id(long detail_id) {
		this.detail_id = detail_id;
	}
	public long getAgency_id() {
		return agency_id;
	}
	public void setAgency_id(long agency_id) {
		this.agency_id = agency_id;
	}
	public long getMof_dep_id() {
		return mof_dep_id;
	}
	public void setMof_dep_id(long mof_dep_id) {
		this.mof_dep_id = mof_dep_id;
	}
	public long getExp_eco_id() {
		return exp_eco_id;
	}
	public void setExp_eco_id(long exp_eco_id) {
		this.exp_eco_id = exp_eco_id;
	}
	public long getExp_func_id() {
		return exp_func_id;
	}
	public void setExp_func_id(long exp_func_id) {
		this.exp_func_id = exp_func_id;
	}
	public long getTask_id() {
		return task_id;
	}
	public void setTask_id(long task_id) {
		this.task_id = task_id;
	}
	public long getRcid() {
		return rcid;
	}
	public void setRcid(long rcid) {
		this.rcid = rcid;
	}
	public double getPay_money() {
		return pay_money;
	}
	public void setPay_money(double pay_money) {
		this.pay_money = pay_money;
	}
	public long getPay_bank_id() {
		return pay_bank_id;
	}
	public void setPay_bank_id(long pay_bank_id) {
		this.pay_bank_id = pay_bank_id;
	}
	
	/**
	 * Returns 0 and reads no field; with no setter, every instance reports bill type 0.
	 */
	public long getBill_type_id() {
		return 0;
	}
	public long getBiz_type_id() {
		return biz_type_id;
	}
	public void setBiz_type_id(long biz_type_id) {
		this.biz_type_id = biz_type_id;
	}
	    
	

}
