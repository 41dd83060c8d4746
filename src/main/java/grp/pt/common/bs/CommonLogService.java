/*
 * Builds a user's to-do counts and items by combining the workflow backlog with module-specific
 * backlog beans. A menu counts as special when its module has a backlog_class_name. That name is
 * looked up as a bean implementing IModuleBackLogService, which supplies counts, items and task
 * history for that menu. getUserItemMenus merges special counts into the workflow list. Item and
 * history queries go to the module bean when the menu is special and to the workflow services
 * otherwise. New-item checks always use the workflow service.
 */
package grp.pt.common.bs;

import grp.pt.common.BackLogInfo;
import grp.pt.common.IBackLogService;
import grp.pt.common.ICommonLogService;
import grp.pt.common.IMenuService;
import grp.pt.common.IModuleBackLogService;
import grp.pt.common.IModuleService;
import grp.pt.common.ITaskLogService;
import grp.pt.common.TaskLogInfo;
import grp.pt.common.UserMenuInfo;
import grp.pt.common.model.CommonUserMenuInfo;
import grp.pt.common.model.Menu;
import grp.pt.common.model.Module;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * ClassName:CommonLogService <br/>
 * Function: 通用的待办接口，各个单据的待办个数展示服务接口.
 */
public class CommonLogService implements ICommonLogService {

	private static final Logger log = Logger
			.getLogger(CommonLogService.class.getName());

	private IBackLogService workFlowBacklogService;

	private ITaskLogService workFlowTaskLogService;

	private IMenuService menuService;

	private IModuleService moduleService;

	/**
	 * @param workFlowBacklogService
	 * @param workFlowTaskLogService
	 * @param menuService
	 * @param moduleService
	 */
	public CommonLogService(IBackLogService workFlowBacklogService,
			ITaskLogService workFlowTaskLogService, IMenuService menuService,
			IModuleService moduleService) {

		// All four collaborators are required; a null one fails construction with a
		// NullPointerException.
		if (workFlowBacklogService == null)
			throw new NullPointerException("工作流待办服务不可为空！");

		if (workFlowTaskLogService == null)
			throw new NullPointerException("工作流任务日志服务不可为空！");

		if (menuService == null)
			throw new NullPointerException("菜单服务不可为空！");
		
		if (moduleService == null)
			throw new NullPointerException("功能服务不可为空！");
		
		this.workFlowBacklogService = workFlowBacklogService;

		this.workFlowTaskLogService = workFlowTaskLogService;

		this.menuService = menuService;
		
		this.moduleService = moduleService;
	}
	
	/**
	 * 
	 * 获取单据代办列表信息
	 * 
	 * 
	 */
	public List<? extends UserMenuInfo> getUserItemMenus(Session userSession) {

		// The workflow list is modified in place further down when special counts replace its
		// entries.
		List<UserMenuInfo> workFlowUserMenus = (List<UserMenuInfo>) workFlowBacklogService.getUserItemMenus(userSession);
		
		// 获取权限范围内的业务单据菜单
		List<UserMenuInfo> specialUserMenus = new ArrayList<UserMenuInfo>();
		List<Menu> menus = menuService.loadMenusByUser(userSession, 1);
		if(menus != null)
		{
			for (Menu m : menus)
			{
				// An empty string means the menu has no special backlog module.
				String backLogObjName = findSpecialModule(userSession, m);
				if(!"".equals(backLogObjName))
				{
					IModuleBackLogService moduleBackLogService = null;
					try
					{
						// A bean that fails to load is logged, and that menu is skipped.
						moduleBackLogService = (IModuleBackLogService) BeanContextFactory.getInstance().getBean(backLogObjName);
					} 
					catch(Exception ex)
					{
						log.error("特殊待办对象加载失败: " + ex.getMessage());
						continue;
					}
					
					int num = moduleBackLogService.getSumOfBackLog(userSession, m.getId(), "001|004");
					// Menus with no pending items are left out.
					if(num > 0)
					{
						UserMenuInfo specialUserMenu = buildUserMenu(m.getId(), num);
						specialUserMenus.add(specialUserMenu);
					}
				}
			}
		}
		
		if(specialUserMenus != null && specialUserMenus.size()!=0)
		{
			if(workFlowUserMenus != null && workFlowUserMenus.size()!=0)
			{
				for(UserMenuInfo um : specialUserMenus)
				{
					// i ends at the index of the matching workflow entry, or at the list size when
					// none matches. For example, with [A,B,C] a special B replaces B at index 1,
					// while a special D is appended at index 3.
					int i = 0;
					for(UserMenuInfo uum : workFlowUserMenus)
					{
						if(um.getMenuId() == uum.getMenuId())
						{
							// The break right after the removal stops iterating over a list that
							// has just been changed.
							workFlowUserMenus.remove(uum);
							break;
						}
						
						i++;
					}
					
					workFlowUserMenus.add(i, um);
				}
				
				return workFlowUserMenus;
			}
			else
			{
				// With no workflow counts, only the special counts are returned.
				return specialUserMenus;
			}
		}
		else
		{
			return workFlowUserMenus;
		}
	}
	
	/**
	 * 查询菜单对应的待办对象名
	 */
	private String queryBackLogObjName(Session session, long menu_id)
	{
		// A menu outside the user's type-1 menus yields "", so the request falls back to the
		// workflow services.
		List<Menu> menus = menuService.loadMenusByUser(session, 1);
		if(menus != null)
			for (Menu m : menus)
			{
				if(menu_id == m.getId())
				{
					return findSpecialModule(session,m);
				}
			}
		return "";
	}
	
	private UserMenuInfo buildUserMenu(long menu_id, int num)
	{
		UserMenuInfo userMenu = new CommonUserMenuInfo();
		userMenu.setMenuId(menu_id);
		userMenu.setTasknum(num);
		
		return userMenu;
	}
	
	/**
	 * 查找模块
	 * @param menu
	 * @return
	 */
	private String findSpecialModule(Session userSession, Menu menu)
	{
		//找到特殊模块
        List<Module> modules = moduleService.loadAllModule();
        
        // Every module is reloaded on each call, and the first module matching the menu's
        // module_id with a non-empty backlog class wins.
        for(Module m: modules)
        {
        	if(menu.getModule_id() == m.getId() && m.getBacklog_class_name()!=null && !m.getBacklog_class_name().equals(""))
        	{
        		return m.getBacklog_class_name();
        	}
        }
		
		return ""; 
	}

	/**
	 * 
	 * 获取用户待办列表具体内容项
	 * 
	 * 
	 */
	public List<? extends BackLogInfo> getUserMenuItems(Session userSession,
			long menuId, int taskState) {
		
		String objName = queryBackLogObjName(userSession, menuId);
		
		if(!"".equals(objName))
		{
			IModuleBackLogService moduleBackLogService = null;
			try
			{
				moduleBackLogService = (IModuleBackLogService) BeanContextFactory.getInstance().getBean(objName);
			} 
			catch(Exception ex)
			{
				log.error("特殊待办对象加载失败: " + ex.getMessage());
			}
			
			// Special menus get their items from the module bean instead of the workflow backlog.
			return moduleBackLogService.getUserMenuItems(userSession, menuId, taskState);
		}
		else
		{
			return workFlowBacklogService.getUserMenuItems(userSession, menuId, taskState);
		}
	}

	/**
	 * 首页提醒单据状态变更
	 */
	public int hasNewUserItem(long userId) {

		// Only workflow items are checked here; special module backlogs are not consulted.
		return workFlowBacklogService.hasNewUserItem(userId);
	}

	/**
	 * 点击状态变更
	 */
	public void updateNewUserItem(Session userSession) {
		workFlowBacklogService.updateNewUserItem(userSession);
	}

	/**
	 * 
	 * 查询待办任务历史列表
	 * 
	 * 
	 */
	public List<? extends TaskLogInfo> getTaskLog(Session session,
			long taskId, long menuId) {
		
		String objName = queryBackLogObjName(session, menuId);
				
		if(!"".equals(objName))
		{
			IModuleBackLogService moduleBackLogService = null;
			try
			{
				moduleBackLogService = (IModuleBackLogService) BeanContextFactory.getInstance().getBean(objName);
			} 
			catch(Exception ex)
			{
				log.error("特殊待办对象加载失败: " + ex.getMessage());
			}
						
			// History for special menus comes from the module bean, which is given only the task
			// id.
			return moduleBackLogService.getTaskLog(session,taskId);
		}
		else
		{
			return workFlowTaskLogService.getTaskLog(session, taskId);
		}
	}

}
