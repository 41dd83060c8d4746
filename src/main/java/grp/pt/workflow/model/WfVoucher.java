/*
 * Wraps an arbitrary bill object and detail list behind IMainVoucher. The interface methods return
 * fixed values and never read bill or details.
 */
package grp.pt.workflow.model;

import grp.pt.workflow.IDetailVoucher;
import grp.pt.workflow.IMainVoucher;

import java.util.List;

public class WfVoucher implements IMainVoucher {
	private Object bill;// 实际的vo
	private List<Object> details;// 实际的detail

	/**
	 * @return the bill
	 */
	public Object getBill() {
		return bill;
	}

	/**
	 * @param bill
	 *            the bill to set
	 */
	public void setBill(Object bill) {
		this.bill = bill;
	}

	/**
	 * @return the details
	 */
	public List<Object> getDetails() {
		return details;
	}

	/**
	 * @param details
	 *            the details to set
	 */
	public void setDetails(List<Object> details) {
		this.details = details;
	}

	public long getTask_id() {
		return 0;
	}

	public void setTask_id(long taskid) {
	}

	public long getBill_id() {
		return 0;
	}

	public long getBill_type_id() {
		return 1;
	}

	public boolean isDetailVoucherGoWorkFlow() {
		return true;
	}

	/**
	 * Returns null rather than the details list, and setDetail discards its argument.
	 */
	public List<? extends IDetailVoucher> getDetail() {
		return null;
	}

	public void setDetail(List<? extends IDetailVoucher> detail) {
	}

	/**
	 * Returns this same instance, so changes made through the clone also change the original.
	 */
	public IMainVoucher clone() {
		return this;
	}
}
