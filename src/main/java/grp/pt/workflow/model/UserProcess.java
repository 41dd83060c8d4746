/*
 * Serializable bean linking a workflow process, given by its id, name and remark, to a job id. It
 * only holds data.
 */
package grp.pt.workflow.model;

import java.io.Serializable;

/**
 * 用户岗位可用的工作流流程.
 */
public class UserProcess implements Serializable {
	private static final long serialVersionUID = 1L;

	private long procId;
	private String procName;
	private String procRemark;
	/**
	 * Like procId, a primitive long, so it reads as 0 when unset.
	 */
	private long jobId;

	public long getProcId() {
		return procId;
	}

	public void setProcId(long procId) {
		this.procId = procId;
	}

	public String getProcName() {
		return procName;
	}

	public void setProcName(String procName) {
		this.procName = procName;
	}

	public String getProcRemark() {
		return procRemark;
	}

	public void setProcRemark(String procRemark) {
		this.procRemark = procRemark;
	}

	public long getJobId() {
		return jobId;
	}

	public void setJobId(long jobId) {
		this.jobId = jobId;
	}
}
