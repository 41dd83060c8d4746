package grp.pt.common;

import grp.pt.common.model.Role;
import grp.pt.util.model.Session;

/**
 * Role service (gap_role).
 */
public interface IRoleService {

	/**
	 * Saves the role's changes. RoleService passes the role straight to RoleDAO and never reads
	 * the session.
	 */
	public void editRole(Session session, Role role);

	/** Gives the role the menu. */
	public void saveRoleMenu(Session session, long roleId, long menuId);
}
