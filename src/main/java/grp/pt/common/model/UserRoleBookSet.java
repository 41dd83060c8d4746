/*
 * Serializable record linking a user id, role id and book set id, all primitive longs that read 0
 * until set.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class UserRoleBookSet implements Serializable{

	private static final long serialVersionUID = -7692829450593914152L;
	private long user_id;
	private long role_id;
	private long book_set_id;
	public long getUser_id() {
		return user_id;
	}
	public void setUser_id(long userId) {
		user_id = userId;
	}
	public long getRole_id() {
		return role_id;
	}
	public void setRole_id(long roleId) {
		role_id = roleId;
	}
	public long getBook_set_id() {
		return book_set_id;
	}
	public void setBook_set_id(long bookSetId) {
		book_set_id = bookSetId;
	}


}
