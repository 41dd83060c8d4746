package grp.pt.pb.common;

import grp.pt.pb.common.model.MenuButton;
import grp.pt.pb.common.model.MenuStatus;

import java.util.List;

/**
 * Service for the button and status configuration of system menus. Methods ending in "All" load
 * the full definitions, while the menu methods load the links between a menu and its buttons or
 * statuses.
 */
public interface IPbButtonService {
	
	/**
	 *  加载系统菜单按钮配置
	 * @return
	 */
	public  List<MenuButton> loadMenuButton();


	/**
	 *  加载系统按钮信息
	 * @return
	 */
	public List<MenuButton>loadButtonAll();
	
	
	/**
	 * 保存系统按钮
	 * @param btnLst
	 */
	public void saveButton(List<MenuButton> btnLst);

	/**
	 * Single-button form of the list save above.
	 */
	public void saveButton(MenuButton btn);
	
	/**
	 * 删除系统按钮
	 * @param btnLst
	 */
	public void delButton(List<MenuButton> btnLst);
	
	
	/**
	 *  保存系统菜单按钮配置
	 * @param btnLst
	 */
	public void saveMenuButton(MenuButton btnLst);
	
	
	/**
	 *  编辑系统菜单按钮配置
	 * @param btn
	 */
	public void editMenuButton(MenuButton btn);
	

	/**
	 * 删除系统菜单按钮配置
	 * @param menuId
	 * @param btnCode
	 * @param funcIds
	 */
	public void delMenuButton(long menuId,String btnCode,String[] funcIds);

	/**
	 * 加载系统状态配置
	 */
	public List<MenuStatus>loadMenuStatu();
	
	
	/**
	 * 保存系统状态
	 * @param statusLs
	 */
	public void saveMenuStatus(MenuStatus statusLs);

	
	/**
	 * 删除系统状态配置
	 * @param menuId
	 * @param statusCode
	 * @param statulIds
	 */
	public void delMenuStatus(long menuId,String statusCode,String[] statulIds);
	

	/**
	 * 增加 删除保存状态
	 */
	public List<MenuStatus> loadStatuAll();


	/**
	 * Saves one status definition. The flag selects the save path, and its meaning is left to the
	 * implementation.
	 */
	public void saveStatus(MenuStatus status, boolean flag);


	/**
	 * Deletes status definitions by the ids given as strings.
	 */
	public void delStatus(String[] longs);

	
	
	
	
}
