/*
 * Ties together one user id, one role id and one rule id with an int is_userright flag, the same
 * flag name that Role carries.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * A role and data-right rule granted to a user.
 */
public class UserRoleRule implements Serializable {

	private static final long serialVersionUID = 1L;

	private long user_id;
	private long role_id;
	private long rule_id;
	/**
	 * A plain int the class does not interpret; unset it reads 0.
	 */
	private int is_userright;

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getRole_id() {
		return role_id;
	}

	public void setRole_id(long role_id) {
		this.role_id = role_id;
	}

	public long getRule_id() {
		return rule_id;
	}

	public void setRule_id(long rule_id) {
		this.rule_id = rule_id;
	}

	public int getIs_userright() {
		return is_userright;
	}

	public void setIs_userright(int is_userright) {
		this.is_userright = is_userright;
	}
}
