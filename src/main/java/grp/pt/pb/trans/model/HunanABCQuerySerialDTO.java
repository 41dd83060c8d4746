package grp.pt.pb.trans.model;

import grp.pt.pb.payment.PayVoucher;

/**
 * Query for the bank's serial (reconciliation) files: the account and dates of a request, or the task id the bank gave back for it.
 */
public class HunanABCQuerySerialDTO extends PayVoucher {

	private String taskid;

	/**
	 * Dates are kept as text and sent as given; they are not parsed here.
	 */
	private String beginDate;

	private String endDate;

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

}
