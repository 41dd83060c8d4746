/*
 * Passes role edits and role-menu grants straight to the injected RoleDAO. Neither method uses its
 * Session argument.
 */
package grp.pt.common.bs;

import grp.pt.common.IRoleService;
import grp.pt.common.dao.RoleDAO;
import grp.pt.common.model.Role;
import grp.pt.util.model.Session;

/**
 * Roles (gap_role).
 */
public class RoleService implements IRoleService {

	private RoleDAO roleDAO;

	public void setRoleDAO(RoleDAO roleDAO) {
		this.roleDAO = roleDAO;
	}

	public void editRole(Session session, Role role) {
		roleDAO.editRole(role);
	}

	public void saveRoleMenu(Session session, long roleId, long menuId) {
		roleDAO.addRoleMenu(roleId, menuId);
	}
}
