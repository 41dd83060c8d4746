/*
 * Links a subject id to one node of one process with an int op_type, all plain fields that read 0
 * until set; with no explicit serialVersionUID, its serial form tracks the class shape.
 */
package grp.pt.workflow.model;

import java.io.Serializable;

public class WfSubjectNode implements Serializable {

	private long subjectId;
	
	private long procId;
	
	private long nodeId;
	
	private int op_type;

	public long getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public long getProcId() {
		return procId;
	}

	public void setProcId(long procId) {
		this.procId = procId;
	}

	public long getNodeId() {
		return nodeId;
	}

	public void setNodeId(long nodeId) {
		this.nodeId = nodeId;
	}

	public int getOp_type() {
		return op_type;
	}

	public void setOp_type(int op_type) {
		this.op_type = op_type;
	}
	
	
	
}
