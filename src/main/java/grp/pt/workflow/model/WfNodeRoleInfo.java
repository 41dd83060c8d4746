/*
 * Holds a node id, a role id and a process id as plain longs, each 0 until set; with no explicit
 * serialVersionUID, the runtime derives its serial form from the class shape.
 */
package grp.pt.workflow.model;

import java.io.Serializable;

public class WfNodeRoleInfo implements Serializable {
	
	private long nodeId;
	
	private long roleId;
	
	private long procId;

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	public long getRoleId() {
		return roleId;
	}

	public void setRoleId(long roleId) {
		this.roleId = roleId;
	}

	public long getProcId() {
		return procId;
	}

	public void setProcId(long procId) {
		this.procId = procId;
	}
	
	
	
}
