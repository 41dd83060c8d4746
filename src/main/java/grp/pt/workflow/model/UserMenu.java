/*
 * Serializable bean implementing UserMenuInfo that pairs a job and a menu with a count of pending
 * tasks.
 */
package grp.pt.workflow.model;

import grp.pt.common.UserMenuInfo;

import java.io.Serializable;

/**
 * 用户某岗位下的工作流功能菜单及其待办任务数.
 */
public class UserMenu implements UserMenuInfo, Serializable {
	private static final long serialVersionUID = 1L;

	private long jobId;
	private long menuId;
	/**
	 * A primitive int, so an unset count reads as 0.
	 */
	private int tasknum;

	public long getJobId() {
		return jobId;
	}

	public void setJobId(long jobId) {
		this.jobId = jobId;
	}

	public long getMenuId() {
		return menuId;
	}

	public void setMenuId(long menuId) {
		this.menuId = menuId;
	}

	public int getTasknum() {
		return tasknum;
	}

	public void setTasknum(int tasknum) {
		this.tasknum = tasknum;
	}
}
