/*
 * Builds a user's workflow task menus with their pending counts, and returns the task list behind
 * one menu. getUserItemMenus takes org-right SQL from the data-right service and loads menus from
 * the DAO. It then goes through the user's special nodes: it adds menus for them and takes their
 * counts from the IWfSpecialItemService bean that each node names. getUserMenuItems hands a
 * special menu's node to that kind of service, and serves other menus with a right-filtered DAO
 * query. Both methods read dataRightService from the field directly, so it must be injected before
 * they run.
 */
package grp.pt.workflow.bs;

import grp.pt.common.IDataRightService;
import grp.pt.common.model.SqlParaDTO;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.CreateBeanUtil;
import grp.pt.util.model.Session;
import grp.pt.workflow.IWfSpecialItemService;
import grp.pt.workflow.IWorkflowItemService;
import grp.pt.workflow.dao.WorkflowItemDAO;
import grp.pt.workflow.model.UserMenu;
import grp.pt.workflow.model.UserTaskInfo;
import grp.pt.workflow.model.WfNodeDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * @todo 工作流代监接口实现
 */
public class WorkflowItemService implements IWorkflowItemService {
    private WorkflowItemDAO itemDao;
	private IDataRightService dataRightService;

    /**
     * @todo 获取当前用户的工作流函数菜单
     * @param userSession
     *            当前用户登陆信息
     * @return UserMenu列表
     */
    public List<UserMenu> getUserItemMenus(Session userSession) {
        long userId = userSession.getUserId();
        List<UserMenu> userTaskMenus = null; // 用户各功能代办任务列表
		userSession.setCurrMenuId(-1);		//菜单号设置为-1
		String dataRightSql = "";
		try {
			// A data-right failure here is rethrown, and dataRightService is used directly, so it
			// must already be injected.
			SqlParaDTO sqlPara = dataRightService.getUserOrgRight(userSession,"t");
			dataRightSql = sqlPara.getSql();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		// The user code "admin" gets no DAO menus, so its list starts empty and holds only menus
		// added from special nodes below; getUserCode() must not be null here.
		if(!userSession.getUserCode().equals("admin")) {
            userTaskMenus = getItemDao().findUserTaskMenus(userSession.getTop_org(),
                    userId,dataRightSql);
        }
		if (userTaskMenus == null) {
			userTaskMenus = new ArrayList<UserMenu>();
		}
        // 根据是否使用特殊工作项，进行特殊流程的处理
		if (userTaskMenus != null) {
			String strWorkItemClass = "";
			long menuId = 0;
			// Only nodes whose is_special is 1 and that are not yet in specialNodeMap are handled
			// below; each one makes sure a menu exists for its menuId and may set that menu's task
			// count.
			List<WfNodeDTO> specialNodes = getItemDao().findSpecialNodes(userId);
			Map<Long,WfNodeDTO> specialNodeMap = new HashMap<Long,WfNodeDTO>();
			for (int i = 0; i < specialNodes.size(); i++) {
				WfNodeDTO nodeDto = specialNodes.get(i);
				if (nodeDto.getIs_special() == 1){
					if(specialNodeMap.get(nodeDto.getNodeId()) == null){
						strWorkItemClass = nodeDto.getSpecial_class();
						menuId = nodeDto.getMenuId();
						// A menu already returned by the DAO is reused; otherwise a new UserMenu
						// with only menuId set is appended, so special menus appear even when the
						// DAO returned none.
						UserMenu userMenu = getUserMenuById(userTaskMenus, menuId);
						if (userMenu == null) {
							userMenu = new UserMenu();
							userMenu.setMenuId(menuId);
							userTaskMenus.add(userMenu);
						}
						if (!StringUtils.isEmpty(strWorkItemClass)) {
							// The special class string is used as a bean name for CreateBeanUtil;
							// if that yields null, the menu keeps the task number it already had.
							IWfSpecialItemService workflowItemService = (IWfSpecialItemService) CreateBeanUtil
									.getInstance().getBean(strWorkItemClass);
							if (workflowItemService != null) {
								int sumOfUndoItems = workflowItemService
										.getSumOfUndoWorkItem(userSession,
												menuId);
								// This overwrites any count the DAO put on the menu with the
								// special service's undone count.
								userMenu.setTasknum(sumOfUndoItems);
							}
						}
						specialNodeMap.put(nodeDto.getMenuId(), nodeDto);
					}
				}
			}
		}
        return userTaskMenus;
    }
    /**
     * taskState 1 selects undone items and any other value selects done items, on both the
     * special-service path and the DAO path. If the DAO finds no node for this user and menu, the
     * result is an empty list.
     */
    public List<UserTaskInfo> getUserMenuItems(Session userSession, long menuId, int taskState) {
        long userId = userSession.getUserId();
        List<UserTaskInfo> menuItems = new ArrayList<UserTaskInfo>();
        WfNodeDTO menuNode = getItemDao().getNodeByMenu(userId,menuId);
        if(menuNode == null)
            return menuItems;     
        
        if(menuNode.getIs_special() == 1) {
            String strWorkItemClass = menuNode.getSpecial_class();
            IWfSpecialItemService workflowItemService = null;
            // 获取工作项接口实现
			if(BeanContextFactory.getInstance().containsBean(strWorkItemClass)) {
				workflowItemService =(IWfSpecialItemService) BeanContextFactory.getInstance().getBean(strWorkItemClass);
			} else {
				try {
					Class<?> clazz = Class.forName(strWorkItemClass);
					Object eventClass = clazz.newInstance();
					if(eventClass instanceof IWfSpecialItemService) {
						workflowItemService = (IWfSpecialItemService) eventClass;
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
            // When no special service was obtained, control falls through to the ordinary
            // data-right filtered DAO query below.
            if (workflowItemService != null) {
// 使用接口实现特殊的工作任务逻辑
                if(taskState == 1)
                    menuItems = workflowItemService.getUndoWorkItems(userSession, menuId);
                else
                    menuItems = workflowItemService.getDoneWorkItems(userSession, menuId);
                return menuItems;
            } 
        }
      //生成过滤条件
		String dataRightSql = "";
		try {
			// Uses the field directly, so dataRightService must be injected; a failure is
			// rethrown.
			SqlParaDTO sqlPara = dataRightService.getUserRightSqlByTableName(
					userSession, "", "t");
			dataRightSql = sqlPara.getSql();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		if (taskState == 1)
			// 用户未完成任务
			menuItems = getItemDao().findUndoWorkItems(userSession, menuId,
					dataRightSql);
		else
			// 用户已完成任务
			menuItems = getItemDao().findDoneWorkItems(userSession, menuId,
					dataRightSql);
        return menuItems;
    }

    public int hasNewUserItem(long userId) {
        return getItemDao().findUserNewItems(userId);
    }
    
    public void updateNewUserItem(Session userSession) {
        getItemDao().updateUserNewItems(userSession.getUserId());
    }
    
    /**
     * A linear search that returns the first menu with a matching menuId, or null when none
     * matches or the list is empty.
     */
    private UserMenu getUserMenuById(List<UserMenu> userMenus,long menuId) {
    	for(int i=0;i<userMenus.size();i++) {
    		UserMenu userMenu = userMenus.get(i);
    		if(userMenu.getMenuId() == menuId)
    			return userMenu;
    	}
    	return null;
    }

	/**
	 * Looks up "gap.workflowItemDao" lazily when no DAO was injected; every DAO call in this class
	 * goes through this getter.
	 */
	public WorkflowItemDAO getItemDao() {
		if(itemDao == null)
			itemDao =(WorkflowItemDAO)BeanContextFactory.getInstance().getBean("gap.workflowItemDao");
		return itemDao;
	}

	public void setItemDao(WorkflowItemDAO itemDao) {
		this.itemDao = itemDao;
	}

	/**
	 * This is a lazy fallback, but getUserItemMenus and getUserMenuItems read the field directly
	 * and never call it.
	 */
	public IDataRightService getDataRightService() {
		if(dataRightService == null)
			dataRightService =(IDataRightService)BeanContextFactory.getInstance().getBean("gap.dataRightSerivce");
		return dataRightService;
	}

	public void setDataRightService(IDataRightService dataRightService) {
		this.dataRightService = dataRightService;
	}

}
