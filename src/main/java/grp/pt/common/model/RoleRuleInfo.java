/*
 * Bundles a Role with its list of RuleDTO rules; the list is kept by reference, so changes made
 * through getRuleList() reach this object.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * A role with the data-right rules granted through it.
 */
public class RoleRuleInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private Role role;
	private List<RuleDTO> ruleList;

	public Role getRole() {
		return role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public List<RuleDTO> getRuleList() {
		return ruleList;
	}

	public void setRuleList(List<RuleDTO> ruleList) {
		this.ruleList = ruleList;
	}
}
