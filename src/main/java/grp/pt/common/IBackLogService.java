package grp.pt.common;

import grp.pt.util.model.Session;

import java.util.List;

/**
 * 表示用户的代办
 * 
 */
public interface IBackLogService{
	/**
	 * 获取用户所挂的流程菜单
	 * 
	 * @param se
	 *            Session 会话对象
	 * @return
	 */
	List<? extends  UserMenuInfo> getUserItemMenus(Session se);


	/**
	 * 用户是否收到新任务
	 * @param userId
	 * 用户ID
	 * @return int
	 */
	int hasNewUserItem(long userId);
	/**
	 * 置空用户任务信息（// 任务刷新标志，刷新代办任务信息等。 ）
	 * @param se
	 * Session
	 */
	void updateNewUserItem(Session se);
	/**
	 * 某类权限菜单对应的任务列表（代办项 ）
	 * @param se
	 * Session
	 * @param menuId
	 * long 菜单权限id
	 * @param type
	 * int 0->表示待办条目及为转资料的条目；1->已办工单条目；2->待办条目中为附加的项；3->待办条目与已办条目的差操作.
	 * @return
	 */
	List<? extends  BackLogInfo> getUserMenuItems(Session se, long menuId, int type);
	
	

}
