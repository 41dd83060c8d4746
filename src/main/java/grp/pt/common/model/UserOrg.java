/*
 * Links one user id to one org id, so a user in several orgs needs one instance per org.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * A user's link to an organisation.
 */
public class UserOrg implements Serializable {

	private static final long serialVersionUID = 1L;

	private long user_id;
	private long org_id;

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}
}
