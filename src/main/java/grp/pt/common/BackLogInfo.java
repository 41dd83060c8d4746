/*
 * Contract for one to-do task entry: its id and state, bill number, current and next workflow node
 * names, start time, and the organisation and menu it belongs to; IBackLogService and
 * ICommonLogService return lists of its implementations.
 */
package grp.pt.common;

import java.sql.Timestamp;

public interface BackLogInfo {
	
	public long getOrgId();

	public void setOrgId(long orgId);

	public long getMenuId();

	public void setMenuId(long menuId);

	public String getNextNodeName();

	public void setNextNodeName(String nextNodeName);

	public Timestamp getStart_date();

	public void setStart_date(Timestamp start_date);

	public String getBillNo();

	public void setBillNo(String billNo);

	public String getCurNodeName() ;

	public void setCurNodeName(String curNodeName);

	public int getTaskState();

	public void setTaskState(int taskState);

	public long getTaskId() ;

	public void setTaskId(long taskId) ;
	
	
}
