/*
 * Minimal task contract: a task id that can be read and set.
 */
package grp.pt.workflow;

public interface ITask {

	long getTask_id();
	
	void setTask_id(long task_id);
}
