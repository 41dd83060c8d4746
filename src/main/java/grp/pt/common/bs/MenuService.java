/*
 * Manages menu groups, the menus inside them, role menu and button links, and the cached menu
 * lists used to answer lookups. Writes go through MenuDAO and MenuGroupDAO. After most writes the
 * matching cache key in cacheService is dropped and refreshAdvice notifies observers, whose
 * refreshCache call clears the menu caches. Menu lists saved for a group first pass through
 * reBuildMenu, which gives new menus ids and dates and links each menu to its parent by code
 * prefix. afterPropertiesSet fills the full menu cache at startup, and loadMenuById reads from
 * that cache.
 */
package grp.pt.common.bs;

import grp.pt.common.ICacheService;
import grp.pt.common.IMenuService;
import grp.pt.common.IModuleService;
import grp.pt.common.IRoleService;
import grp.pt.common.ITimeService;
import grp.pt.common.dao.MenuDAO;
import grp.pt.common.dao.MenuGroupDAO;
import grp.pt.common.model.Button;
import grp.pt.common.model.Menu;
import grp.pt.common.model.MenuButton;
import grp.pt.common.model.MenuGroup;
import grp.pt.common.model.MenuStatus;
import grp.pt.common.model.Module;
import grp.pt.common.model.Role;
import grp.pt.common.model.RoleMenuButton;
import grp.pt.common.model.ShowFlowMenu;
import grp.pt.idgen.IdGen;
import grp.pt.pb.cache.MenuCache;
import grp.pt.pb.common.IFinService;
import grp.pt.pb.common.IRefreshAdvice;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.BeanContextFactory;
import grp.pt.util.DateUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;

/**
 * Implements InitializingBean so Spring calls afterPropertiesSet once the properties are set, and
 * IRefreshAdvice so menu changes can be announced and cache clearing received.
 */
public class MenuService implements IMenuService, InitializingBean, IRefreshAdvice{

	
	private static Logger log = Logger.getLogger(MenuService.class);
	
	private MenuDAO menuDAO;
	private MenuGroupDAO menuGroupDAO;
    private ITimeService timeService;
    private IRoleService roleService;
    private ICacheService cacheService;
    private IModuleService moduleService;
    private IFinService finService;

	public IModuleService getModuleService() {
		return moduleService;
	}



	public void setModuleService(IModuleService moduleService) {
		this.moduleService = moduleService;
	}



	public IFinService getFinService() {
		return finService;
	}



	public void setFinService(IFinService finService) {
		this.finService = finService;
	}



	/**
     * 
     * @param timeService      时间接口
     * @param roleService      角色服务接口
     * @param cacheService     缓存服务接口
     * @param menuDAO          菜单DAO
     * @param menuGroupDAO     菜单组DAO
     * @param moduleService    模块接口
     */
    public MenuService(ITimeService timeService, IRoleService roleService,ICacheService cacheService,
            MenuDAO menuDAO, MenuGroupDAO menuGroupDAO, IModuleService moduleService) {
        this.timeService    = timeService;
        this.roleService    = roleService;
        this.cacheService   = cacheService;
        this.menuDAO        = menuDAO; 
        this.menuGroupDAO   = menuGroupDAO;
        this.moduleService  = moduleService;

    }
    
    
    /**
     * 构造函数
     *
     * @param timeService
     * @param menuDAO
     * @param roleService
     */
    public MenuService(ITimeService timeService, IRoleService roleService,
            MenuDAO menuDAO, MenuGroupDAO menuGroupDAO) {
        super();
        this.timeService  = timeService;
        this.roleService  = roleService;
        // This constructor takes the cache service from the bean context instead of a parameter
        // and leaves moduleService unset, which loadAllMenu reads for each non-root menu.
        this.cacheService = (ICacheService)BeanContextFactory.getInstance().getBean("gap.cacheService");
        this.menuDAO      = menuDAO;
        this.menuGroupDAO = menuGroupDAO;
    }

    //1、保存新建菜单组信息
    public MenuGroup addMenuGroup(Session session, MenuGroup menuGroup,List<Menu> menuList) throws Exception {
        //校验无菜单的重名
        this.checkMenuGroup(session, menuGroup);
        // The group id comes from a database sequence before the insert, so the returned group and
        // every menu below share a known id.
        long id = menuGroupDAO.getNextVal("SEQ_GAP_MENU_GROUP_ID");
        menuGroup.setId(id);
        MenuGroup _menuGroup=menuGroupDAO.addMenuGroup(menuGroup);
        //重构menuId and parent_id
        this.reBuildMenu(menuList);
        
        //保存菜单
        if (menuList != null) {
            Menu menu = null;
            Map<Long,Long> idMap = new HashMap<Long,Long>();
            Iterator<Menu> menuIt = menuList.iterator();
            while (menuIt.hasNext()) {
                menu = menuIt.next();
                // This overwrites every id, including ones reBuildMenu gave out. Parent ids are
                // then mapped to the new ids.
                long newId = menuDAO.getNextVal("SEQ_GAP_MENU_ID");
                // The key is the id the menu had before this loop; remapParentIds looks up each
                // menu's parent id here, and root menus keep parent id 0 because no menu still has
                // id 0 after reBuildMenu.
                idMap.put(menu.getId(), newId);
                menu.setId(newId);
                menu.setMenugroup_id(_menuGroup.getId());
            }
            this.remapParentIds(menuList, idMap);
            menuDAO.batchInsertMenuList(menuList);
        }
        //2、处理缓存
        cacheService.remove(this.GetMenuGroupCacheKey());
        this.refreshAdvice();
        return _menuGroup;
    }
    
    /**
     * 保存菜单信息
     * @param menuList       菜单列表
     * @param parentId       父ID
     */	
	public void saveMenu(Session session, List<Menu> menuList,String parentId) throws Exception{
		// Deletes the group's menus before reinserting. The id is parsed as a long,
		// so a non-numeric id throws before anything is deleted.
		menuDAO.deleteMenuByGroup(Long.parseLong(parentId));
		cacheService.remove(this.GetMenuCacheKey());
		this.refreshAdvice();
        if (menuList != null && menuList.size() > 0) {
        	Menu menu = null;
            Iterator<Menu> menuIt = menuList.iterator();
            int i=1;
            while (menuIt.hasNext()) {
                menu = menuIt.next();
                // Only menus with no positive id are treated as new and get dates and a generated
                // id; existing menus keep their id and only get a new display order.
                if (menu.getId() <= 0) {
                    menu.setId(menuDAO.getNextVal("SEQ_GAP_MENU_ID"));
                    
                    Timestamp startDate = timeService.getCurrentDatetime();
                    menu.setStart_date(startDate);
                    menu.setCreate_date(startDate);
                    // End date is computed by DateUtil.getEndTime from the start date with the
                    // arguments 10, 0, 0; the same call is used in reBuildMenu and addMenu.
                    menu.setEnd_date(new Timestamp(DateUtil.getEndTime(startDate, 10, 0, 0)));
                    if(menu.getAdmdiv_code() != null && "".equals(menu.getAdmdiv_code())) {
                    	menu.setCode(menu.getAdmdiv_code() + menu.getId());
                    }
                    // The sequence id set above is replaced by a hash of code and name, so a menu
                    // with a null or empty code or name makes generateMenuId throw in the middle
                    // of the list, after the group's menus were already deleted.
                    menu.setId(MenuService.generateMenuId(menu.getCode(), menu.getName()));
                }
                // Display order follows list position starting at 1, so the third menu in the list
                // gets disp_order 3.
                menu.setDisp_order(i);
                i++;
            }
            menuDAO.batchInsertMenuList(menuList);
            //更新缓存
            cacheService.remove(GetMenuCacheKey());
            this.refreshAdvice();

        }
	}
	
	/**
	 * 菜单重新构建(menuid、parentid)
	 * @param menuList
	 */
	private void reBuildMenu(List<Menu> menuList){
		//重构自己的id和父菜单的id
        if (menuList != null) {
        	//首先将自己的code添加到map，在循环生成自己的id后一起生成父菜单id，这样有父菜单的就能保持父菜单的id了
        	Map<String,Menu> menuMap = new HashMap<String,Menu>();
        	Menu menu = null;
            Iterator<Menu> menuIt = menuList.iterator();
            while (menuIt.hasNext()) {
                menu = menuIt.next();
                if (menu.getId() <= 0) {
                    // New ids here come from IdGen rather than the DAO sequence; addMenuGroup and
                    // saveMenuList replace them afterwards, while editMenuGroup inserts them as
                    // they are.
                    menu.setId(IdGen.getInstance().getNumId("SEQ_GAP_MENU_ID"));
                    
                    Timestamp startDate = timeService.getCurrentDatetime();
                    menu.setStart_date(startDate);
                    menu.setCreate_date(startDate);
                    menu.setEnd_date(new Timestamp(DateUtil.getEndTime(startDate, 10, 0, 0)));
                }
                // Keyed by menu code; if two menus share a code the later one wins and becomes the
                // parent for that code's children.
                menuMap.put(menu.getCode(), menu);
            }
            
            menuIt = menuList.iterator();
            while (menuIt.hasNext()) {
                menu = menuIt.next();
                // Every menu must have a non-null code, or length() below throws a
                // NullPointerException.
                String menuCode = menu.getCode();
                //上级id，不是根节点时大于3
                if(menuCode.length() > 3){
                	// The parent is the menu whose code is this code minus its last three
                	// characters, so code "001002" looks for "001" and "001002003" looks for
                	// "001002".
                	String parentCode = menuCode.substring(0, menuCode.length()-3);
                	if (menuMap.containsKey(parentCode)) {
                		Menu parentMenu = menuMap.get(parentCode);
                		menu.setParent_id(parentMenu.getId());
    				}else{
    					// A menu whose parent code is not in this list becomes a root with parent
    					// id 0.
    					menu.setParent_id(Long.valueOf(0));
    				}
                }else{
                	menu.setParent_id(Long.valueOf(0));
                }
            }
        }
	}

    //2、保存修改后的菜单组信息
    public void editMenuGroup(Session session, MenuGroup menuGroup,List<Menu> menuList) throws Exception {
        //校验无菜单的重名
        this.checkMenuGroup(session, menuGroup);
        //保存菜单
        //1、删除此菜单组对应的所有子模块
        menuDAO.deleteMenuByGroup(menuGroup.getId());
        
        if (menuList != null && menuList.size() > 0) {
        	//重构menuId and parent_id
	        this.reBuildMenu(menuList);
	        //保存菜单
            if (menuList != null) {
                Menu menu = null;
                Iterator<Menu> menuIt = menuList.iterator();
                while (menuIt.hasNext()) {
                    menu = menuIt.next();
                    // The group id overrides whatever group the menus carried, so menus moved from
                    // another group are reinserted under this one.
                    menu.setMenugroup_id(menuGroup.getId());
                }
                menuDAO.batchInsertMenuList(menuList);
            }
        }
        //2、修改菜单组名称
        menuGroupDAO.editMenuGroup(menuGroup);
        //3、处理缓存
        cacheService.remove(this.GetMenuGroupCacheKey());
        cacheService.remove(this.GetMenuCacheKey());
        this.refreshAdvice();
    }

	/**
	 * 删除菜单组
	 * @param currentUser  当前用户
	 * @param menuGroupId  菜单组ID
	 * @throws Exception
	 */
	public void removeMenuGroup(Session currentUser, String menuGroupId) throws Exception {
		// Menus are deleted before the group; a non-numeric menuGroupId throws
		// NumberFormatException here before anything is removed.
		menuDAO.deleteMenuByGroup(Long.parseLong(menuGroupId));
		menuGroupDAO.removeMenuGroup(menuGroupId);
		//清空菜单组与菜单的缓存
		cacheService.remove(this.GetMenuGroupCacheKey());
		cacheService.remove(this.GetMenuCacheKey());
        this.refreshAdvice();
	}
	
	/**
	 * Cache keys are the runtime class name plus a fixed suffix, so a subclass would use its own
	 * keys.
	 */
	private String GetMenuGroupCacheKey(){
		return this.getClass().getName() + ".getAllMenuGroup";
	}

    //5、获取当前单位所拥有的用所的菜单组
    public List<MenuGroup> getAllMenuGroup(Session session) throws CommonException {
    	long topOrgId = session.getTop_org();
    	
        String cacheKey = this.GetMenuGroupCacheKey();
        // The cache holds every group for all organisations; filtering by organisation happens
        // after the read, so one cache entry serves every session.
        List<MenuGroup> allMenuGroups = (List<MenuGroup>) cacheService.get(cacheKey);
        if (allMenuGroups == null) {
            allMenuGroups = menuGroupDAO.findAllMenuGroup();
            cacheService.put(cacheKey, allMenuGroups);
        }
        List<MenuGroup> returnMenuGroups = new ArrayList<MenuGroup>();
        if(allMenuGroups != null){
        	Iterator<MenuGroup> it = allMenuGroups.iterator();
            MenuGroup menuGroup = null;
            while(it.hasNext()){
            	menuGroup = it.next();
            	// Groups with org id 0 are shared by all organisations, and the others are
            	// returned only to sessions whose top organisation matches.
            	if(menuGroup.getOrg_id() == 0 || menuGroup.getOrg_id() == topOrgId){
            		returnMenuGroups.add(menuGroup);
            	}
            }
        }
        
        return returnMenuGroups;
    }
    
    //6、获取单位所拥有的用所的菜单组
    public List<MenuGroup> getOrgMenuGroups(Session session, long topOrgId) throws CommonException {
        return menuGroupDAO.findOrgMenuGroup(topOrgId);
    }

	/**
     * 加载菜单组内的具体菜单
     * @param menuGroupId     菜单组ID
     * @param session         session信息
     * @return           菜单列表
     * @throws Exception 
  	*/
	public List<Menu> loadMenuOfGroup(Session session, long menuGroupId) throws Exception {
		return menuGroupDAO.loadMenuOfGroup(menuGroupId);

	}
    
    /**
     * 新增菜单信息
     * @param session      用户Session信息
     * @param menu         菜单信息
     * @return 
     */	
	public Menu addMenu(Session session, Menu menu) throws Exception{
		menu.setCreate_date(timeService.getCurrentDatetime());
        menu.setOrg_id(session.getTop_org());
        Timestamp startDate = timeService.getCurrentDatetime();
        menu.setStart_date(startDate);
        menu.setEnd_date(new Timestamp(DateUtil.getEndTime(startDate, 10, 0, 0)));
        // The id is derived from code and name by generateMenuId, so two menus with the same code
        // and name get the same id, and a null or empty code or name throws before any insert.
        menu.setId(generateMenuId(menu.getCode(), menu.getName()));
        cacheService.remove(this.GetMenuCacheKey());
        this.refreshAdvice();
		return menuDAO.addMenu(menu);	
	}
	/**
     * 修改菜单信息
     * @param session      用户Session信息
     * @param menu         菜单信息
     */	
	public void editMenu(Session session, Menu menu) throws Exception {
		menuDAO.editMenu(menu);
		cacheService.remove(this.GetMenuCacheKey());
        this.refreshAdvice();
	}
	public void removeCacheMenu() throws Exception{
		cacheService.remove(this.GetMenuCacheKey());
        this.refreshAdvice();
	}
	public void removeMenu(Session session, long menuId) throws Exception {
		menuDAO.removeMenu(menuId);
		cacheService.remove(this.GetMenuCacheKey());
        this.refreshAdvice();
	}

    /**
     * The user id from the session is passed to the DAO along with the role id.
     */
    public long[] loadMenusByRole(Session user, long roleId) {
    	long userId = user.getUserId();
        return menuDAO.loadMenusByRole(userId, roleId);
    }
    
    private String GetMenuCacheKey(){
        return this.getClass().getName() + ".loadAllMenu";
    }
    
    private String getDeployingMenuCacheKey(){
        return this.getClass().getName() + ".loadMenusDeploying";
    }
    
    public List<Menu> loadAllMenu(){
        String cacheKey = GetMenuCacheKey();
        List<Menu> allMenus = (List<Menu>) cacheService.get(cacheKey);
        if(allMenus == null){
            allMenus = menuDAO.loadAllMenu();
            // Root menus (parent id 0) are skipped, as they carry no module; every other menu must
            // resolve to a module or the whole load fails.
            for(Menu m:allMenus){
            	if(m.getParent_id()!=0){
	                Module module = moduleService.loadModuleById(m.getModule_id());
	                if(module == null){
	                	// Throwing here leaves nothing cached, so the next call reloads from the
	                	// database and fails again until the configuration is corrected.
	                	throw new CommonException("菜单：" + m.getCode()+m.getName()+",对应的功能为空，请检查配置！");
	                }
	                m.setRef_js(module.getRef_js());
	                m.setModuleStatusList(module.getStatusList() , null);
	                m.setModuleButtonList(module.getButtons() , null);
            	}
            }
            // The enriched list is shared by every caller through the cache, so changing a
            // returned Menu changes what later callers see.
            cacheService.put(cacheKey, allMenus);
        }
        return allMenus;
    }

    public void addMenuModule(Session session, long menuId, long moduleId) {
    	menuDAO.addMenuModule(menuId, moduleId);
    }
    
    public List<Menu> loadMenusByUser(Session session, int menu_type) {
    	long userId = session.getUserId();
        return menuDAO.loadMenusByUser(menu_type, userId);
    }
    public List<Menu> loadMenusByModule(Session session, long moduleId) {
		// Filtering uses the session's rg id rather than its user id.
		long rgId = session.getRgId();
        return menuDAO.loadMenusByModule(rgId, moduleId);
    }

    public ITimeService getTimeService() {
        return timeService;
    }

    public void setTimeService(ITimeService timeService) {
        this.timeService = timeService;
    }
    
	public List<ShowFlowMenu> loadShowFlowMenuByTop(Session session,long top) {
		long rgId = session.getRgId();
		return  menuDAO.loadShowFlowMenuByTop(rgId, top);
    }
    /**
     * 增加角色结构对象以及角色的操作集合对象
     * @param sesison         用户的Session对象
     * @param roleObj         角色对象 
     * @param menus           菜单对象集合
     * @param rmbList         可用菜单和按钮对象集合
     */
    public void addRoleMenuButton(Session sesison, Role roleObj, List<Menu> menus,
            List<RoleMenuButton> rmbList,boolean isEdit) throws Exception {
        // With a null role nothing is written, not even the role edit.
        if(roleObj != null){
            if(isEdit){
                // When editing, the role itself is saved before its menu and button links are
                // written.
                roleService.editRole(sesison, roleObj);
            }
            long roleId=roleObj.getId();
            
            //角色与对象菜单进行对应//可用菜单
            List<Object[]> rmlist=new ArrayList<Object[]>();
            //角色与对象菜单及按钮进行对应//可用按钮
            List<Object[]> rmblist=new ArrayList<Object[]>();
            
            Object[] rmArray=null;
            for (int i = 0; i < menus.size(); i++) {
                rmArray=new Object[2];
                rmArray[0]= roleId;
                // Each menu becomes a pair of role id and menu id; the role id comes from roleObj,
                // while button rows below take the role id from each RoleMenuButton.
                rmArray[1]=(menus.get(i)).getId();
                rmlist.add(rmArray);
            }
            for (int i = 0; i < rmbList.size(); i++) {
                rmArray=new Object[3];
                rmArray[0] =rmbList.get(i).getRole_id();
                rmArray[1] =rmbList.get(i).getMenu_id();
                // Only the first button id of each RoleMenuButton is used, so the array must have
                // at least one element.
                rmArray[2] =rmbList.get(i).getButton_id()[0];
                rmblist.add(rmArray);
            }
            menuDAO.addRoleMenuButton(rmlist, rmblist);
        }
    }
    public List<Button> loadAllMenuButton(){
        return menuDAO.findAllMenuButton();
    }
    public List<Button> loadAllMenuAndButton(){
        return menuDAO.findAllMenuAndButton();
    }
    /**
     * 保存分组到数据库
     * @param session           session
     * @param menuGroup         分组
     * @throws Exception
     */
	@Override
	public MenuGroup saveGroup(Session session, MenuGroup menuGroup)
			throws Exception {
        //校验无菜单的重名
        this.checkMenuGroup(session, menuGroup);
        long groupId = menuGroup.getId();
        // A positive id means an existing group to update; zero or negative means a new group that
        // gets a sequence id and a creation date.
        if(groupId > 0){
        	//保存到数据库
        	menuGroupDAO.editMenuGroup(menuGroup);
        }else{
        	groupId = menuGroupDAO.getNextVal("SEQ_GAP_MENU_GROUP_ID");
        	menuGroup.setId(groupId);
        	menuGroup.setCreate_date(timeService.getCurrentDatetime());
            menuGroupDAO.addMenuGroup(menuGroup);
        }
        //3、处理缓存
        cacheService.remove(this.GetMenuGroupCacheKey());
        this.refreshAdvice();
		return menuGroup;
	}

    /**
     * 检查菜单组是否重名
     * @param session
     * @param menuGroup
     */
	private void checkMenuGroup(Session session,MenuGroup menuGroup){
		//校验无菜单的重名
        List<MenuGroup> allMenuGroups = menuGroupDAO.findAllMenuGroup();
        if(allMenuGroups!=null && allMenuGroups.size()>0){
            for (MenuGroup menuGroupLoaded : allMenuGroups) {
            	// The group being saved is skipped by id, so re-saving a group with its own code
            	// or name passes; a new group whose id is 0 clashes with any group with the same
            	// code.
            	if(menuGroupLoaded.getId()!=menuGroup.getId() && StringUtil.equals(menuGroupLoaded.getCode(), menuGroup.getCode())){
            		throw new RuntimeException("栏目["+menuGroup+"]与已有栏目编码重复");
            	}
            	if(menuGroupLoaded.getId()!=menuGroup.getId() && StringUtil.equals(menuGroupLoaded.getName(), menuGroup.getName())){
            		throw new RuntimeException("栏目["+menuGroup+"]与已有栏目名称重复");
            	}
            }
        }
	}

	/**
	 * 将父菜单id映射为新id
	 */
	private void remapParentIds(List<Menu> menuList, Map<Long,Long> idMap){
		for (Menu m : menuList) {
			// Parent ids not found in the map, such as 0 for roots, are left unchanged.
			if (idMap.containsKey(m.getParent_id())) {
				m.setParent_id(idMap.get(m.getParent_id()));
			}
		}
	}

	/**
	 * 保存菜单组内菜单
	 */
	public void saveMenuList(Session session,long menuGroupId, List<Menu> menuList) throws Exception {
		// Unlike editMenuGroup, this keeps the menus' incoming group ids and passes the list to
		// batchInsertMenuList even when it is null.
		menuDAO.deleteMenuByGroup(menuGroupId);
		
		this.reBuildMenu(menuList);
		//添加
		if(menuList!=null){
			Menu menu = null;
			Map<Long,Long> idMap = new HashMap<Long,Long>();
			Iterator<Menu> menuIt = menuList.iterator();
			while(menuIt.hasNext()){
				menu = menuIt.next();
				// The same overwrite happens here. Parent ids set by reBuildMenu are then
				// mapped to these new ones.
				long newId = menuDAO.getNextVal("SEQ_GAP_MENU_ID");
				idMap.put(menu.getId(), newId);
				menu.setId(newId);
			}
			this.remapParentIds(menuList, idMap);
		}
		menuDAO.batchInsertMenuList(menuList);
		
	}



	public IRoleService getRoleService() {
		return roleService;
	}



	public void setRoleService(IRoleService roleService) {
		this.roleService = roleService;
	}



	@Override
	public void saveMenuButtonAndStatus(long menuId, String admdivCode, List<MenuButton> buttonList,
			List<MenuStatus> statusList) throws Exception {
		// Button and status changes only touch the deploying cache, since loadMenusDeploying's
		// list is the one built from raw DAO rows.
		menuDAO.saveMenuButtonAndStatus(menuId, admdivCode, buttonList, statusList);
		cacheService.remove(getDeployingMenuCacheKey());
		this.refreshAdvice();
	}



	@Override
	public void delMenuButtonAndStatus(long menuId, String admdivCode) throws Exception {
		menuDAO.delMenuButtonAndStatus(menuId, admdivCode);
		cacheService.remove(getDeployingMenuCacheKey());
		this.refreshAdvice();
		
	}


	@Override
	public Menu loadMenuById(long id) {
		// Linear scan over the cached full list, so this can trigger a full load with module
		// lookups on a cold cache; returns null when no menu has that id.
		List<Menu> menuList = this.loadAllMenu() ;
		for(Menu m : menuList){
			if(m.getId() == id){
				return m ;
			}
		}
		return null;
	}
	
	
	/**
	 * 属性加载完成后执行
	 */
	public void afterPropertiesSet() throws Exception{
		// Fills the full menu cache at startup; a menu with a missing module makes this throw and
		// fails bean initialisation.
		this.loadAllMenu() ;
	}



	@Override
	public List<Menu> loadMenusDeploying() {
		String cacheKey = getDeployingMenuCacheKey();
        List<Menu> allMenus = (List<Menu>) cacheService.get(cacheKey);
        if(allMenus == null){
            // Unlike loadAllMenu, menus are cached without module data and without the module
            // check, under a separate key.
            allMenus = menuDAO.loadAllMenu();
            cacheService.put(cacheKey, allMenus);
        }
        	
		return allMenus;
	}
	
	
	public static long generateMenuId(String code,String menuName){
		long menuId = 0l;
		// Empty strings are checked before null, which works because "".equals(null) is false.
		if("".equals(code) || code==null || "".equals(menuName) || menuName==null){
			log.error("生成menuId失败，code或menuName为null或为空");
			throw new RuntimeException("生成menuId失败，code或menuName为null或为空");
		}
		String mergeCodAndmenuName = code + menuName;
		// String.hashCode of the joined text, so code "a" with name "b" hashes "ab" to 97*31+98 =
		// 3105 and yields menu id 3105.
		int hash = mergeCodAndmenuName.hashCode();
		
		String hashcode = String.valueOf(hash > 0 ? hash : -hash);
		if(hashcode.length() < 19){
			menuId =  mergeCodAndmenuName.hashCode();
			
			// The int hash is widened to long before negation, so a hash of Integer.MIN_VALUE
			// gives 2147483648 instead of overflowing back to a negative value.
			return menuId < 0 ? -menuId:menuId;
		}else {
			BigDecimal decimal = new BigDecimal(String.valueOf(hashcode.hashCode()));
			menuId =  decimal.abs().hashCode();
			return menuId >0 ? menuId : -menuId;
		}
	}



	@Override
	public void refreshAdvice() {
		// Tells observers under the name "gap.menuService" that menu data changed; their
		// refreshCache calls do the actual clearing.
		PbUtil.updateObserver("gap.menuService", "菜单服务实现类", "菜单信息进行了修改");
		
	}



	@Override
	public void refreshCache() {
		log.info("接到菜单信息改变进行缓存刷新操作");
		// Clears the menu button and status caches in MenuCache and both menu list keys, but not
		// the group list key, which the group writers remove themselves.
		MenuCache.clearMenuButton();
		MenuCache.clearMenuStatus();
		cacheService.remove(this.GetMenuCacheKey());
		cacheService.remove(this.getDeployingMenuCacheKey());
		
	}
}
