package grp.pt.menu;

import grp.pt.database.sql.LogicExpression;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Builds menu-driven contexts and query conditions for the menu held in the session.
 */
public interface MenuService {
    /**
     * 根据菜单编号获取菜单对象
     * @param menuId
     * @return 菜单对象
     */
	MenuDTO getMenuByMenuId(long menuId);


	/**
     *  获取ModuleContext
     *  
     * @param sc
     * @return List<ModuleContext>
     */
	public List<ModuleContext>  translateMenuParamById(Session sc);
	
    /**
     *  获取LogicExpression
     *  
     * @param sc
     * @return List<LogicExpression>
     */
	public List<LogicExpression>   translateMenuSqlById(Session sc);
	
	/**
	 * 保存用户升级信息
	 * @param sc
	 * @param ugs
	 */
	public void saveUserUpgradeFileLog(Session sc,List<UpgradeFileLog> ugs);
	
	/**
	 * 根据模型获取module
	 * @param sc
	 * @param clazz
	 * @return List<T>
	 */
	<T extends ModuleContext> List<T>  findModuleContext(Session sc,Class<T> clazz);

}
