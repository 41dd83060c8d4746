/*
 * Serializable link record tying a job to a process, a menu and a node, each by long id; every
 * field reads 0 until set, and the accessors do no checks.
 */
package grp.pt.workflow.model;

import java.io.Serializable;

public class UserJobMenuDTO implements Serializable {
    private static final long serialVersionUID = 5098990304990638888L;
    private long jobId;
    private long procId;
    private long menuId;
    private long nodeId;
    
    public long getJobId() {
        return jobId;
    }
    public void setJobId(long jobId) {
        this.jobId = jobId;
    }
    public long getProcId() {
        return procId;
    }
    public void setProcId(long procId) {
        this.procId = procId;
    }
    public long getMenuId() {
        return menuId;
    }
    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }
	public long getNodeId() {
		return nodeId;
	}
	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}
    
    
}
