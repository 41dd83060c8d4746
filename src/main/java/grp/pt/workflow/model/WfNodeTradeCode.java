/*
 * Binds a tcode string to one node of one process, together with an int op_type and a long
 * biz_type_id. The class only stores and returns these values, which read 0 or null until set.
 */
package grp.pt.workflow.model;

import java.io.Serializable;

public class WfNodeTradeCode implements Serializable {

	private static final long serialVersionUID = -2783212183706468551L;
	private long procId;
	private long nodeId ;
	private String tcode;
	private int op_type;
	private long biz_type_id;
	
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
	public String getTcode() {
		return tcode;
	}
	public void setTcode(String tcode) {
		this.tcode = tcode;
	}
	/**
	 * op_type is an unchecked int, so any value is accepted.
	 */
	public int getOp_type() {
		return op_type;
	}
	public void setOp_type(int op_type) {
		this.op_type = op_type;
	}
	public long getBiz_type_id() {
		return biz_type_id;
	}
	public void setBiz_type_id(long biz_type_id) {
		this.biz_type_id = biz_type_id;
	}
	
}
