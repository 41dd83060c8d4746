package grp.pt.common.model;

import grp.pt.common.UserMenuInfo;

import java.io.Serializable;

/**
 * Pending task count of a menu whose module keeps its own backlog.
 */
public class CommonUserMenuInfo implements UserMenuInfo, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A plain holder that carries only the id and count the interface asks for.
	 */
	private long menuId;
	private int tasknum;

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
