/*
 * Declares a JavaBean view of one step in a task log, as returned by ITaskLogService.getTaskLog.
 * It covers the node and procId, the next node and nextProcId, the taskId, subTaskeId and
 * nodeTaskId, the handling user, the state, opinion and remark, and the start and end times. Each
 * property has a getter and a setter, so implementations are mutable.
 */
package grp.pt.common;

import java.sql.Timestamp;

/**
 * One logged step of a task: node, user, opinion and times.
 */
public interface TaskLogInfo {

	/**
	 * The two date properties use underscore names (start_date, end_date) while the rest use camel
	 * case, so name-based property access must use the exact spelling.
	 */
	public Timestamp getEnd_date();

	public void setEnd_date(Timestamp endDate);

	public long getNextNodeId();

	public void setNextNodeId(long nextNodeId);

	public String getNextNodeName();

	public void setNextNodeName(String nextNodeName);

	public long getNextProcId();

	public void setNextProcId(long nextProcId);

	public long getNodeId();

	public void setNodeId(long nodeId);

	public String getNodeName();

	public void setNodeName(String nodeName);

	public long getNodeTaskId();

	public void setNodeTaskId(long nodeTaskId);

	public long getProcId();

	public void setProcId(long procId);

	public Timestamp getStart_date();

	public void setStart_date(Timestamp startDate);

	public long getSubTaskeId();

	public void setSubTaskeId(long subTaskeId);

	public long getTaskId();

	public void setTaskId(long taskId);

	public String getTaskOpinion();

	public void setTaskOpinion(String taskOpinion);

	public String getTaskRemark();

	public void setTaskRemark(String taskRemark);

	/**
	 * taskState is an int whose values are not defined in this interface.
	 */
	public int getTaskState();

	public void setTaskState(int taskState);

	/**
	 * taskUser holds a user id as a long, and taskUserName carries the matching display name.
	 */
	public long getTaskUser();

	public void setTaskUser(long taskUser);

	public String getTaskUserName();

	public void setTaskUserName(String taskUserName);
}
