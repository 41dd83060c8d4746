/*
 * Groups a User with an array of organisation ids and two rule lists. It is not Serializable,
 * unlike the User it holds.
 */
package grp.pt.common.model;

import java.util.List;

public class UserInfo {
	private User user;
	private long[] orgId;
	/**
	 * Fully qualified here but the same RuleDTO type the accessors name, since both share this
	 * package.
	 */
	private List<grp.pt.common.model.RuleDTO> userRuleList;
	private List<RoleRuleInfo> roleRuleList;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public List<RuleDTO> getUserRuleList() {
		return userRuleList;
	}

	public void setUserRuleList(List<RuleDTO> userRuleList) {
		this.userRuleList = userRuleList;
	}

	public long[] getOrgId() {
		return orgId;
	}

	public void setOrgId(long[] orgId) {
		this.orgId = orgId;
	}

	public List<RoleRuleInfo> getRoleRuleList() {
		return roleRuleList;
	}

	public void setRoleRuleList(List<RoleRuleInfo> roleRuleList) {
		this.roleRuleList = roleRuleList;
	}
	
}
