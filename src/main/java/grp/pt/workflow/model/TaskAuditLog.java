/*
 * Serializable entry of a task's audit trail: task id, a sequence number, node name, operator
 * name, operation time and the optiion text. The time is kept as a String, so whatever format the
 * producer used passes through untouched and is never parsed here.
 */
package grp.pt.workflow.model;

import java.io.Serializable;

public class TaskAuditLog implements Serializable{

    private static final long serialVersionUID = 1L;

    private long taskid;
    
    private long sequence;
    
    private String nodename;
    
    private String operateusername;
    
    /**
     * Because this is text, sorting entries by it compares characters, not times, and "9:00" sorts
     * after "10:00".
     */
    private String operatetime;
    
    private String optiion;

	public long getTaskid() {
		return taskid;
	}

	public void setTaskid(long taskid) {
		this.taskid = taskid;
	}

	public long getSequence() {
		return sequence;
	}

	public void setSequence(long sequence) {
		this.sequence = sequence;
	}

	public String getNodename() {
		return nodename;
	}

	public void setNodename(String nodename) {
		this.nodename = nodename;
	}

	public String getOperateusername() {
		return operateusername;
	}

	public void setOperateusername(String operateusername) {
		this.operateusername = operateusername;
	}

	public String getOperatetime() {
		return operatetime;
	}

	public void setOperatetime(String operatetime) {
		this.operatetime = operatetime;
	}

	public String getOptiion() {
		return optiion;
	}

	public void setOptiion(String optiion) {
		this.optiion = optiion;
	}
    
}
