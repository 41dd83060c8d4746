/*
 * Holds four long ids (parent task, task, process and node), each 0 until set and stored without
 * checks; the accessors keep the underscore names, so the bean properties are parent_task_id,
 * task_id, proc_id and node_id.
 */
package grp.pt.workflow.model;

import java.io.Serializable;

public class WfSubProcInstance implements Serializable {

	private static final long serialVersionUID = -161392524658001797L;
	private long parent_task_id;
	private long task_id; 
	private long proc_id; 
	private long node_id;
	
	
	public long getParent_task_id() {
		return parent_task_id;
	}
	public void setParent_task_id(long parent_task_id) {
		this.parent_task_id = parent_task_id;
	}
	public long getTask_id() {
		return task_id;
	}
	public void setTask_id(long task_id) {
		this.task_id = task_id;
	}
	public long getProc_id() {
		return proc_id;
	}
	public void setProc_id(long proc_id) {
		this.proc_id = proc_id;
	}
	public long getNode_id() {
		return node_id;
	}
	public void setNode_id(long node_id) {
		this.node_id = node_id;
	} 
	
}
