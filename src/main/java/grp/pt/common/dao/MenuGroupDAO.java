package grp.pt.common.dao;

import grp.pt.common.dao.mapper.MenuGroupMapper;
import grp.pt.common.model.Menu;
import grp.pt.common.model.MenuGroup;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;

import java.util.List;

/**
 * 
 * menu 组 dao
 * 
 */

public class MenuGroupDAO {

	private BaseDAO baseDAO;

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}


	/** 
	 * create menu group
	 * @param menuGroup
	 * @return
	 * @throws Exception
	 */
	public MenuGroup addMenuGroup(MenuGroup menuGroup) throws Exception{
		baseDAO.insertData("GAP_MENU_GROUP", menuGroup);
		return menuGroup;
	}
	
	/**
	 * edit menu group
	 * @param menuGroup
	 * @throws Exception
	 */
	public void editMenuGroup(MenuGroup menuGroup) throws Exception{
		// Only name, code and org_id are updated; other fields of the group are ignored.
		String sql = "update GAP_MENU_GROUP set name=?,code=?,org_id=? where id=?";
		baseDAO.execute(sql,new Object[]{menuGroup.getName(),menuGroup.getCode(),menuGroup.getOrg_id(),menuGroup.getId()});
	}
	
	/**
	 * remove menu group
	 * @param menuGroupId
	 * @throws Exception
	 */
	public void removeMenuGroup(String menuGroupId) throws Exception{
		String sql = "delete from gap_menu_group where id=?";
		// Throws NumberFormatException when the id is not a decimal number.
		baseDAO.execute(sql,new Object[]{Long.parseLong(menuGroupId)});
	}
    /** 
     * find all menu of menu group
     * @param menuGroupId 
     * @return
     * @throws Exception
     */
	public List<Menu> loadMenuOfGroup(long menuGroupId) throws Exception{
		String sql="select * from gap_menu menu where menugroup_id=?";
		return baseDAO.queryForList(sql,new Object[]{menuGroupId},new ComplexMapper(Menu.class));
	}
   /**
    * find all menu group
    * @return
    */
	public List<MenuGroup> findAllMenuGroup() {
		// Only groups with is_deleted=0 are returned; removeMenuGroup deletes the row outright
		// instead of setting this flag.
		String sql="select * from gap_menu_group where is_deleted=0";
		return baseDAO.queryForList(sql, new MenuGroupMapper());
		
	}

	public List<MenuGroup> findOrgMenuGroup(long topOrgId) {
		// Same soft-delete filter as findAllMenuGroup, limited to one org and ordered by code.
		String sql="select * from gap_menu_group where org_id=? and is_deleted=0 order by code";
		return baseDAO.queryForList(sql, new Object[]{topOrgId},new MenuGroupMapper() );
	}


	/**
	 * Takes one number from the named sequence through IdGen; each call consumes a value even if
	 * it is never used.
	 */
	public long getNextVal(String seqName) {
		IdGen.getInstance();
		return IdGen.genNumIds(seqName, 1).get(0);
	}

}
