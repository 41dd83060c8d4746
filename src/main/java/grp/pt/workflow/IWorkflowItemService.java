package grp.pt.workflow;

import grp.pt.common.IBackLogService;
import grp.pt.util.model.Session;
import grp.pt.workflow.model.UserMenu;
import grp.pt.workflow.model.UserTaskInfo;

import java.util.List;

/**
 * Work item menus and items of the current user.
 */
public interface IWorkflowItemService extends IBackLogService{
	
	/**
	 * 查询当前用户 工作项 菜单
	 * @param userSession
	 * @return
	 */
	public List<UserMenu> getUserItemMenus(Session userSession) ;
	
	/**
	 * 获取当前用户菜单下的工作项
	 * 
	 * -1 全部工作项
	 * @param userSession 业务用户参数对象
	 * @param menu_id 用户工作项ID
	 * @param type 查询类型  ，0，取指定记录；1,之前的记录；2，之后的记录 [滚动条移动时所用的参数]
	 * @return 用户工作项列表
	 */
	@SuppressWarnings("unchecked")
	public List<UserTaskInfo> getUserMenuItems(Session userSession,long menu_id, int type) ;
	
}
