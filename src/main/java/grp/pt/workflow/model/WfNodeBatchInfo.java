/*
 * Serializable record tying a batch id to one node, process and task, each a long that reads 0
 * until set; the accessors copy values without checks.
 */
package grp.pt.workflow.model;

import java.io.Serializable;

/**
 * 连续查看batch
 */
public class WfNodeBatchInfo implements Serializable {
	
	private static final long serialVersionUID = -9108616122393724594L;
	private long nodeId;	
    private long proc_id;
    private long taskId;
    private long batchId;
    
	public long getNodeId() {
		return nodeId;
	}
	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}
	public long getProc_id() {
		return proc_id;
	}
	public void setProc_id(long proc_id) {
		this.proc_id = proc_id;
	}
	public long getTaskId() {
		return taskId;
	}
	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
	public long getBatchId() {
		return batchId;
	}
	public void setBatchId(long batchId) {
		this.batchId = batchId;
	}
    
}
