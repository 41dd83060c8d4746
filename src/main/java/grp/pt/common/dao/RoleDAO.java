/*
 * Persists roles in gap_role and their menu and button grants in gap_role_menu and
 * gap_role_menu_button, using an injected BaseDAO. Roles are soft-deleted by setting is_deleted to
 * 1, and all four role queries filter on is_deleted=0. Editing comes in two forms. editRole also
 * clears the role's menu links, so menus have to be granted again afterwards, for example through
 * saveRoleMenuButton. editRoleNotRemoveMenus leaves the links alone.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.RoleMapper;
import grp.pt.common.model.Button;
import grp.pt.common.model.Menu;
import grp.pt.common.model.Role;
import grp.pt.common.model.RoleMenuButton;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;

import java.util.List;

/**
 * RoleDAO业务逻辑组件
 *
 */
public class RoleDAO {
	private BaseDAO baseDAO;

	public void setBaseDAO(BaseDAO baseDAO){
		this.baseDAO = baseDAO;
	}

	public Role addRole(Role role) {

        IdGen id = IdGen.getInstance();
        // The ID comes from the SEQ_GAP_ROLE_ID sequence and is set on the passed role before
        // insertData writes it to GAP_ROLE, so the returned object carries its new key.
        List idList = id.genNumIds("SEQ_GAP_ROLE_ID", 1);
        role.setId(((Long) idList.get(0)).longValue());
        baseDAO.insertData("GAP_ROLE",role);
    	return role;
	}

	public void editRole(Role role) {
		String sql = "update gap_role set code = ? , name = ? , org_id = ? , remark = ? , create_date = ?,  create_user = ?, org_type_id = ? where id = ?";
		baseDAO.execute(sql,new Object[]{role.getCode(), role.getName(), new Long(role.getOrg_id()), role.getRemark(), role.getCreate_date(), new Long(role.getCreate_user()), new Long(role.getOrg_type_id()), new Long(role.getId())});
		// Runs after the update and removes every gap_role_menu row of this role. Button grants in
		// gap_role_menu_button are not touched here.
		deleteRoleMenu(role.getId());
	}
	public void editRoleNotRemoveMenus(Role role) {
		String sql = "update gap_role set code = ? , name = ? , org_id = ? , remark = ? , create_date = ?,  create_user = ?, org_type_id = ? where id = ?";
		baseDAO.execute(sql,new Object[]{role.getCode(), role.getName(), new Long(role.getOrg_id()), role.getRemark(), role.getCreate_date(), new Long(role.getCreate_user()), new Long(role.getOrg_type_id()), new Long(role.getId())});
	}
	/**
	 * Clears all menu links of one role. The overload with a menu ID removes a single role-menu
	 * pair.
	 */
	public void deleteRoleMenu(long roleId){
		String sql = "delete gap_role_menu where role_id=?";
		baseDAO.execute(sql,new Object[]{new Long(roleId)});
	}

	/**
	 * Clears the links to one menu across all roles.
	 */
	public void deleteMenuRole(long menuId){
		String sql = "delete gap_role_menu where menu_id=?";
		baseDAO.execute(sql,new Object[]{new Long(menuId)});
	}

	public void deleteRoleMenu(long roleId, long menuId){
		String sql = "delete from gap_role_menu where role_id=? and menu_id=?";
		baseDAO.execute(sql,new Object[]{new Long(roleId),new Long(menuId)});
	}

	public void addRoleMenu(long roleId, long menuId){
		String sql = "insert into gap_role_menu(role_id,menu_id) values(?,?)";
		baseDAO.execute(sql,new Object[]{new Long(roleId),new Long(menuId)});
	}

	public void removeRole(Role role){
		// Soft delete: the row stays but is hidden from the queries that filter is_deleted=0. Its
		// menu and button links are left in place.
		String sql = "update gap_role set is_deleted=1 where id=?";
		baseDAO.execute(sql,new Object[]{new Long(role.getId())});
	}

	public List<Role> loadAllRoles(long orgId){
		String sql = "select * from gap_role where org_id=? and is_deleted=0";
		return baseDAO.queryForList(sql, new Object[]{new Long(orgId)}, new ComplexMapper(
				Role.class));
	}

	public List<Role> findAllRoles(){
		String sql = "select * from gap_role where is_deleted=0";
		return baseDAO.queryForList(sql, new RoleMapper());
	}

	public void saveRoleMenuButton(List<RoleMenuButton> rmbList){
		String sql = "insert into gap_role_menu_button(role_id, menu_id, button_id) values(?,?,?)";
		String roleMenuSql = "insert into gap_role_menu(role_id, menu_id) values(?,?)";
		// Each entry adds one gap_role_menu row and then one gap_role_menu_button row per button
		// ID, so an entry with 3 buttons makes 4 inserts. Nothing is removed first, which is why
		// deleteRoleMenu and removeRoleMenuButton exist for clearing earlier grants.
		for (int i = 0; i < rmbList.size(); i++) {
			baseDAO.execute(roleMenuSql,new Object[]{new Long(rmbList.get(i).getRole_id()), new Long(rmbList.get(i).getMenu_id())});
			for(int j=0;j<rmbList.get(i).getButton_id().length;j++){
				baseDAO.execute(sql,new Object[]{new Long(rmbList.get(i).getRole_id()), new Long(rmbList.get(i).getMenu_id()), new Long(rmbList.get(i).getButton_id()[j])});
			}
		}
	}

	public void removeRoleMenuButton(long roleId){
		String sql = "delete from gap_role_menu_button where role_id=?";
		baseDAO.execute(sql, new Object[] {new Long(roleId)});
	}

	public List<Role> loadRolesByUser(long userId) {
		// distinct drops rows that repeat both the role columns and is_userright. is_userright
		// comes from the rule table and is mapped into each Role.
		String sql = "select distinct " +
                "gr.*,gurr.is_userright from gap_user_role_rule gurr, gap_role gr where gurr.role_id=gr.id and gurr.user_id=? and " +
                "gr.is_deleted=0";
		return baseDAO.queryForList(sql, new Object[] {new Long(userId)},new ComplexMapper(Role.class));
	}

	public List<Role> loadRolesByMenu(long topOrgId,long menuId) {
		// Returns only roles owned by topOrgId that are linked to the menu.
		String sql = "select gr.* from gap_role_menu grm, gap_role gr where grm.role_id=gr.id and grm.menu_id=? and gr.org_id=? and " +
                "gr.is_deleted=0";
		return baseDAO.queryForList(sql, new Object[] {new Long(menuId), new Long(topOrgId)},new ComplexMapper(Role.class));
	}

	public List<Menu> findRoleMenu(long role_id) {
		String sql = "select m.* from gap_menu m,gap_role_menu r where m.id= r.menu_id and r.role_id=?";
		return baseDAO.queryForList(sql,new Object[] {new Long(role_id)},new ComplexMapper(Menu.class));
	}

	public List<Button> findRoleButton(long role_id) {
		// menu_id from the grant table is added to each button row, so a button appears once for
		// each menu it is granted under.
		String sql = "select b.*,r.menu_id from gap_button b,gap_role_menu_button r where b.id= r.button_id and r.role_id=?";
		return baseDAO.queryForList(sql,new Object[]{new Long(role_id)},new ComplexMapper(Button.class));
	}
}
