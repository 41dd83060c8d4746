package grp.pt.common;

/**
 * Number of pending tasks of a user under one menu.
 */
public interface UserMenuInfo {

	public long getMenuId();

	public void setMenuId(long menuId);

	/**
	 * An int count, while the menu id is a long.
	 */
	public int getTasknum();

	public void setTasknum(int tasknum);
}
