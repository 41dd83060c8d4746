/*
 * Groups, for one role and one menu, the ids of the granted buttons as a long array.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * The buttons of a menu granted to a role.
 */
public class RoleMenuButton implements Serializable {

	private static final long serialVersionUID = 1L;

	private long role_id;
	private long menu_id;
	/**
	 * Unlike MenuButton.button_id, which is a String, these ids are longs; the array is stored and
	 * returned as given, with no copy.
	 */
	private long[] button_id;

	public long getRole_id() {
		return role_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public long getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(long menu_id) {
		this.menu_id = menu_id;
	}

	public long[] getButton_id() {
		return button_id;
	}

	public void setButton_id(long[] button_id) {
		this.button_id = button_id;
	}
}
