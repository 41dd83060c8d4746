/*
 * Mutable holder linking a bill and its type to a detail and its type, plus account, year, task
 * and top org ids. Every numeric field starts at 0. The five-argument constructor fills bill, bill
 * type, detail, detail type and task, and leaves the rest at 0. getVirtual_pk_id composes a key
 * from six of the ids when none was set.
 */
package grp.pt.bill;

import grp.pt.util.StringUtils;

//对应一个bill_type_id 及 bill_id，按bill_type_id（主）分组
public class BillRelation {
	/**
	 * 主表ID
	 */
	private long bill_id = 0;
	/**
	 * bill_id对应明细表ID
	 */
	private long detail_id = 0;

	/**
	 * 来源单据类型ID
	 */
	private long bill_type_id = 0;

	/**
	 * 明细单据类型ID
	 */
	private long detail_type_id = 0;
	/**
	 * 指标账户ID
	 */
	private long rg_id = 0;
	/**
	 * 年度
	 */
	private int year = 0;

	/**
	 * 标记关联哪个任务生成的数据。
	 */
	private long task_id = 0;

	/**
	 * Unlike the other fields this one is public, so it can change without going through its
	 * setter.
	 */
	public long top_org_id = 0 ;
	
	/**
	 * Blank by default, which makes getVirtual_pk_id build the key on its first call.
	 */
	private String virtual_pk_id = StringUtils.EMPTY;

	/**
	 * 默认构造方法 
	 */
	public BillRelation(){
	};

	/**
	 * 参考bill_relation表字段顺序
	 */
	public BillRelation(long bill_id, long bill_type_id, long detail_id,
			long detail_type_id, long task_id) {
		this.bill_id = bill_id;
		this.bill_type_id = bill_type_id;
		this.detail_id = detail_id;
		this.detail_type_id = detail_type_id;
		this.task_id = task_id;
	}
	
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

	
	public long getBill_type_id() {
		return bill_type_id;
	}

	public void setBill_type_id(long bill_type_id) {
		this.bill_type_id = bill_type_id;
	}

	public long getDetail_type_id() {
		return detail_type_id;
	}

	public void setDetail_type_id(long detail_type_id) {
		this.detail_type_id = detail_type_id;
	}

	public long getRg_id() {
		return rg_id;
	}

	public void setRg_id(long rg_id) {
		this.rg_id = rg_id;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public long getTask_id() {
		return task_id;
	}

	public void setTask_id(long task_id) {
		this.task_id = task_id;
	}

	public long getTop_org_id() {
		return top_org_id;
	}

	public void setTop_org_id(long top_org_id) {
		this.top_org_id = top_org_id;
	}

	public void setVirtual_pk_id(String virtual_pk_id) {
		this.virtual_pk_id = virtual_pk_id;
	}

	public String getVirtual_pk_id() {
		//未设置时由 detail_id、bill_id、detail_type_id、bill_type_id、top_org_id、year 拼接生成
		if (virtual_pk_id !=null && virtual_pk_id.trim().equals(""))
		virtual_pk_id = String.valueOf(detail_id) + String.valueOf(bill_id)+String.valueOf(detail_type_id)+String.valueOf(bill_type_id)+ String.valueOf(top_org_id)+ String.valueOf(year);
		// The ids are joined as digits with no separator. For example, detail 12, bill 3 and every
		// other id 0 give "1230000". Once built, the key is stored, so later id changes leave it
		// as it is unless it is set back to blank. A null key is returned as null.
		return virtual_pk_id;
	}
}
