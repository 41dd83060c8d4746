/*
 * Business layer for user accounts. It checks input and hands storage to UserDAO, looks up
 * organizations through OrgDAO and takes timestamps from the injected time service. Creating or
 * editing a user always runs checkUser before any write. saveUserInfo and editUserInfo then
 * replace the user's organization rights and role grants, and genUserRoleRole expands the
 * submitted roles into one row per role and rule. Passwords are hashed with MD5.createPassword
 * before storage and checked with MD5.authenticatePassword. Several lookup methods catch any
 * exception, print it and return null instead of throwing it on.
 */
package grp.pt.common.bs;

import grp.pt.common.GapServlet;
import grp.pt.common.ITimeService;
import grp.pt.common.IUserService;
import grp.pt.common.dao.OrgDAO;
import grp.pt.common.dao.UserDAO;
import grp.pt.common.model.FileDTO;
import grp.pt.common.model.Organization;
import grp.pt.common.model.Role;
import grp.pt.common.model.RoleRuleInfo;
import grp.pt.common.model.RuleDTO;
import grp.pt.common.model.User;
import grp.pt.common.model.UserInfo;
import grp.pt.common.model.UserOrg;
import grp.pt.common.model.UserRoleRule;
import grp.pt.util.ListUtils;
import grp.pt.util.MD5;
import grp.pt.util.Pagination;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;
import grp.pt.util.exception.CommonException;
import grp.pt.util.exception.ExceptionConstant;
import grp.pt.util.exception.IllegalPropertyException;
import grp.pt.util.model.Session;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletContext;

public class UserService implements IUserService
{
    private UserDAO userDAO;

    private OrgDAO orgDAO;
    
    private ITimeService timeService;

    public UserService(ITimeService timeService,UserDAO userDAO,OrgDAO orgDAO)
    {
        super();
        this.timeService = timeService;
        this.userDAO = userDAO;
        this.orgDAO = orgDAO;
    }

    /**
     * Only the id is set on the User handed to removeUser, and the role grants for the same id are
     * cleared afterwards.
     */
    public void removeUser(Session currrentUser, long user_id) throws Exception
    {
        User u = new User();
        u.setId(user_id);
        userDAO.removeUser(u);
        userDAO.removeUserRoles(user_id);
    }

    public Pagination loadAllUser(Session user)
    {

        
        return userDAO.loadAllUser(user.getUserId());
        
    }

    public List<User> loadChildUser(Session user, int levelnum)
    {
        
        return userDAO.loadChildUser(levelnum);

    }

    public List<User> loadSameOrgUser(Session user)
    {
        
        return userDAO.loadSameOrgUser(user.getBelongOrgId());

    }
    

    /**
     * The array is read before anything is removed, so a null array throws NullPointerException
     * and leaves the existing grants in place. Otherwise all current grants are deleted first and
     * then the new list is inserted, so the user ends with exactly the given roles. An empty array
     * leaves the user with none.
     */
    public void grantUserRoles(User user, Role[] role)
    {
        long userId = user.getId();
        List<UserRoleRule> userRoleList = new ArrayList<UserRoleRule>();
        UserRoleRule ur = null;
        for (int i = 0; i < role.length; i++)
        {
            ur = new UserRoleRule();
            ur.setUser_id(userId);
            ur.setRole_id(role[i].getId());
            userRoleList.add(ur);
        }
        
        UserRoleRule userRole = new UserRoleRule();
        userRole.setUser_id(userId);
        userDAO.removeUserRoles(userId);
        userDAO.grantUserRoles(userRoleList);
        
        
    }

    public User addNewUser(Session session, User newUser)
    {
        // Validation comes first, so nothing is stored for invalid input.
        checkUser(session, newUser, true);
        
        // Creation, last-login and password-change times all get the same current timestamp.
        Timestamp curTime = timeService.getCurrentDatetime();
        newUser.setCreate_date(curTime);
        newUser.setLast_login_time(curTime);
        newUser.setPwd_latest_date(curTime);
        
        // The plain password is replaced by its hash before insertion, so only the hash reaches
        // the DAO.
        newUser.setPassword(MD5.createPassword(newUser.getPassword()));
        return userDAO.addNewUser(newUser);
        
        
       
    }
  
    
    /**
     * Each failed check throws IllegalPropertyException naming the field, and the checks run in
     * order, so one call reports only the first problem. A password is required only when
     * isNewUser is true.
     */
    private void checkUser(Session session, User newUser,boolean isNewUser)
    {
        if(StringUtil.isEmpty(newUser.getCode()))
        {
            throw new IllegalPropertyException("code", "用户编码为空，请重新输入");
        }
        
        if(StringUtil.isEmpty(newUser.getName()))
        {
            throw new IllegalPropertyException("name", "用户名称为空，请重新输入");
        }
        
        // The pattern allows letters, digits, @ and underscore. Because * also matches zero
        // characters, the emptiness check above is what rejects an empty code.
        if(!newUser.getCode().matches("^[a-zA-Z0-9@_]*$"))
        {
            throw new IllegalPropertyException("code", "用户编码只能输入数字和字母，请重新输入");
        }
        
        // A belong_org of 0 is treated as no organization.
        if(newUser.getBelong_org() == 0)
        {
            throw new IllegalPropertyException("belong_org", "用户[" + newUser + "]缺少所属机构");
        }
        
        if(isNewUser)
        {
            if(StringUtil.isEmpty(newUser.getPassword()))
            {
                throw new IllegalPropertyException("password", "用户[" + newUser + "]密码不能为空！");
            }
        }
        
       // Only types 0, 1 and 2 pass. For example, -1 or 3 is rejected.
       if(!(newUser.getUser_type() >= 0 && newUser.getUser_type() <= 2))
       {
          throw new IllegalPropertyException("user_type", "用户[" + newUser + "]类型没有录入，请重新选择！");
       }
        
       if(newUser.getStart_date() == null)
       {
          throw new IllegalPropertyException("start_date", "用户[" + newUser + "]启用时间不能为空！");
       }
       
       if(newUser.getEnd_date() == null)
       {
          throw new IllegalPropertyException("end_date", "用户[" + newUser + "]停用时间不能为空！");
       }
       
       // Equal start and end dates pass. Only a start strictly later than the end is rejected.
       if(newUser.getStart_date().compareTo(newUser.getEnd_date()) > 0)
       {
          throw new IllegalPropertyException("start_date", "用户[" + newUser + "]启用时间不能大于停用时间！");
       }
       
       // Login level 2 requires a certificate serial number.
       if(newUser.getLogin_level() == 2 && StringUtil.isEmpty(newUser.getSn()))
       {
           throw new IllegalPropertyException("sn", "用户[" + newUser + "]选择证书登陆请输入证书SN码！");
       }
        
       Organization userBelongOrganization = orgDAO.loadOrgById(newUser.getBelong_org());
        
       // Codes are checked for uniqueness inside the organization itself when its org_type_id is
       // 2, and otherwise inside its parent. For example, an organization of type 3 whose
       // belong_org is 10 checks codes under 10.
       User userInSelectOrg = userDAO.loadUserByCode(userBelongOrganization.getOrg_type_id() == 2 ?
        		userBelongOrganization.getId() : userBelongOrganization.getBelong_org(),newUser.getCode());
       // A match with the same id is the user being edited, so saving an edit without changing the
       // code passes.
       if(userInSelectOrg != null && userInSelectOrg.getId() != newUser.getId())
       {
           throw new IllegalPropertyException("code", "用户编码[" + newUser.getCode() + "]已存在，请重新输入");
       }
       // 用户编码在当前会话的顶级机构范围内也必须唯一
       User userInSessionTopOrg = userDAO.loadUserByCode(session.getTop_org(),newUser.getCode());
       if(userInSessionTopOrg != null && userInSessionTopOrg.getId() != newUser.getId())
       {
       	   throw new IllegalPropertyException("code", "用户编码[" + newUser.getCode() + "]已存在，请重新输入");
       }
    }
    
    /**
     * Password presence is not checked here, and the password field is stored without hashing.
     * Password changes go through editPassword.
     */
    public void editUser(Session currrentUser, User editUser)
    {
        checkUser(currrentUser, editUser, false);
        Timestamp curTime = timeService.getCurrentDatetime();
        editUser.setCreate_date(curTime);
        editUser.setLast_login_time(curTime);
        editUser.setPwd_latest_date(curTime);
        userDAO.editUser(editUser);
        
    }

    public List<User> loadUserByAncestor(Session session, User ancestorUser, int levelnum)
    {
        return userDAO.loadUserByAncestor(ancestorUser, levelnum);
       
    }

    /**
     * The session's own user id is passed as the grantor and aimUser's id as the recipient.
     */
    public void grantAuthorityToOthers(Session session, User aimUser)
    {
        
        userDAO.grantAuthorityToOthers(session.getUserId(), aimUser.getId());
    }

    public List<User> loadUsersByMenuid(Session session, long menuId)
    {
        
        // The lookup is scoped by the session's rgId as well as the menu id.
        return userDAO.loadUsersByMenuid(menuId, session.getRgId());
    }
    
    /**
     * _ID and _MESSAGE make up the CommonException thrown when the template file is absent.
     */
    private static String _ID = "100003001";
    private static String _MESSAGE = "没有用户模板";
    
    public FileDTO getImportUserTemplate(Session session)
    {
        // The template is read from download/gap/user.xls under GapServlet.PATH. Its whole content
        // is loaded into memory and returned together with the file name.
        final String path = GapServlet.PATH + "/download/gap/user.xls" ;
        File file = new File(path);
        if(!file.exists())
        {
            throw new CommonException(_ID,_MESSAGE);
        }
        byte[] content = PlatformUtils.convertFileToBytes(file);
        FileDTO fileDTO = new FileDTO();
        fileDTO.setFileName(file.getName());
        fileDTO.setFileContent(content);
        return fileDTO;
    }
    public boolean batchImportUsers(Session session,List<User> userList, boolean isOverwrite)
    {
        return userDAO.batchImportUsers(userList, isOverwrite);
    }
    public List<User> loadUsersByAncestor(Session session, User ancestor)
    {
       return userDAO.loadUsersByAncestor(ancestor);
    }
    
    /**
     * 根据组织加载该组织下属的用户
     */
    public List<User> loadUserByOrg(Session session, Organization org)
    {
       String parentInCode = org.getIn_code();
       // Child users are selected by the organization's in_code together with its belong_org.
       return userDAO.findOrgChildUser(parentInCode,org.getBelong_org());
    }
    /**
     * Returns null both when the organization lookup throws and when it yields anything other than
     * exactly one organization. Otherwise the call goes on to loadUserByOrg.
     */
    public List<User> loadUserByOrgId(Session session, long orgId){
    	List<Organization> list = null;
    	try {
    		list = orgDAO.loadOrganization(orgId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    	
    	// 只取第一个（由于组织id唯一，所以集合中总只有一个结果）
    	if(list != null && list.size() == 1){
    		return loadUserByOrg(session,list.get(0));
    	}
    	return null;
    }
    
   
    public String getPath(ServletContext context)
    {
      // Resolves the template under WEB-INF from the servlet context's real root, whereas
      // getImportUserTemplate builds its path from GapServlet.PATH.
      return context.getRealPath("/") + "WEB-INF/download/gap/user.xls";
    }
  
    /**
    * 修改用户密码
    */ 
	public void editPassword(long userId, String currentPass, String newPass) 
	{
		User user = userDAO.loadUserById(userId);
		// A non-empty currentPass must match the stored hash, or a CommonException is thrown
		// before anything changes; on success pwd_isEdit becomes 1. An empty currentPass skips the
		// check and sets pwd_isEdit to 0. A null currentPass throws NullPointerException here.
		if (!currentPass.equals(""))
		{
			if(!MD5.authenticatePassword(user.getPassword(), currentPass))
			{
				throw new CommonException(ExceptionConstant.PF_UE_PASSWORD_ERROR, "密码不正确，请重新输入");
			}
			user.setPassword(MD5.createPassword(newPass));
			user.setPwd_isEdit(1);
			
		} else 			{
			//第一次登陆修改其密码
			user.setPassword(MD5.createPassword(newPass));
			user.setPwd_isEdit(0);
		}
		userDAO.editPassword(user);
		
	}
	
	/**
    * 修改用户密码
    */ 
	public void editPassword(long userId, String newPass) {
		// The new hash is stored without checking the old password, and pwd_isEdit is set to 0 as
		// in the empty-currentPass branch above.
		User user = userDAO.loadUserById(userId);
	
		//第一次登陆修改其密码
		user.setPassword(MD5.createPassword(newPass));
		user.setPwd_isEdit(0);
	
		userDAO.editPassword(user);
		
	}

    public User getUserByCode(String userCode)
    {
        User user = null;
        try
        {
            // Any DAO exception is printed and swallowed, so null means either no match or a
            // failed lookup. The same holds for the lookups below.
            user = userDAO.findUserByCode(userCode);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return user;
	}
	
    public User getUserByCodeAndOrg(String userCode,String top_org)
    {
        User user = null;
        try
        {
            user = userDAO.findUserByCodeAndOrg(userCode,top_org);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return user;
    }
	
	
    public User getUserByName(String userName, String passWord)
    {
        User user = null;
        try
        {
            // The password is passed to the DAO exactly as given, with no hashing in this method.
            user = userDAO.findUserByName(userName, passWord);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return user;
	}
	
    public User getUserByNick(String nickName)
    {
        User user = null;
        try
        {
            user = userDAO.findUserByNick(nickName);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return user;
	}
	
	@Override
	public List<User> getUserByOrgTypeId(String orgTypeId) {
		List<User> user = null;
	        try
	        {
	            user = userDAO.getUserByOrgTypeId(orgTypeId);
	        }
	        catch (Exception ex)
	        {
	            ex.printStackTrace();
	        }
	        return user;
	}

    @Override
    public List<RuleDTO> loadRuleOfUser(Session userSession, long userId, long roleId)
    {
        return userDAO.loadRuleOfUser(userId, roleId);
    }

    @Override
    public User saveUserInfo(Session session, UserInfo userInfo) throws Exception
    {
        // The user is inserted first. Organization rights are then written with the id of the
        // returned user, and finally the expanded role grants are inserted.
        User user=addNewUser(session, userInfo.getUser());
        saveUserOrgRgiht(session,user.getId(),userInfo.getOrgId());
        userDAO.grantUserRoles(genUserRoleRole(userInfo.getUser().getId(), userInfo.getRoleRuleList(),userInfo.getUserRuleList()));
        return user;
    }

   

    public void editUserInfo(Session session, UserInfo userInfo)
    {
        editUser(session,  userInfo.getUser());
        
        saveUserOrgRgiht(session,userInfo.getUser().getId(),userInfo.getOrgId());
        
        // All role grants are removed before any are regenerated, so a null or empty role list
        // leaves the user with no roles. Organization rights are replaced the same way inside
        // saveUserOrgRgiht.
        userDAO.removeUserRoles(userInfo.getUser().getId());
        
        List<RoleRuleInfo> userRoleRuleList=userInfo.getRoleRuleList();
        List<RuleDTO> userRuleList=userInfo.getUserRuleList();
        if(userRoleRuleList != null && !userRoleRuleList.isEmpty())
        {
            List<UserRoleRule> newUserRoleRuleList=genUserRoleRole(userInfo.getUser().getId(), userRoleRuleList, userRuleList);
            userDAO.grantUserRoles(newUserRoleRuleList);
        }
    }

    @Override
    public List<UserRoleRule> getUserRoleRules(Session userSession, long userId)
    {
        return userDAO.findUserRoleRules(userId);
    }
   
    /**
     * Expands each role into UserRoleRule rows. A role with is_userright 1 gets one row per entry
     * of the shared userRuleList, or a single row without a rule when that list is empty, each
     * flagged 1. Any other role does the same with its own ruleList, flagged 0. Example: role A
     * (is_userright 1) with user rules r1 and r2, plus role B (0) with no rules, gives three rows:
     * A/r1, A/r2 and B without a rule.
     */
    private List<UserRoleRule> genUserRoleRole(long user_id,List<RoleRuleInfo> userRoleList,List<RuleDTO> userRuleList)
    {
    	if (ListUtils.isEmpty(userRoleList))
    	{
    		// The list from Collections.emptyList cannot be added to.
    		return Collections.emptyList();
    	}
        List<UserRoleRule> tempList=new ArrayList<UserRoleRule>();
        UserRoleRule userRoleRule=null;
        for (Iterator userRoleIt = userRoleList.iterator();userRoleIt.hasNext();)
        {
            RoleRuleInfo roleRuleInfo=(RoleRuleInfo)userRoleIt.next();
            if(1 == roleRuleInfo.getRole().getIs_userright())
            {
                if(ListUtils.isEmpty(userRuleList))
                {
                    userRoleRule=new UserRoleRule();
                    userRoleRule.setUser_id(user_id);
                    userRoleRule.setRole_id(roleRuleInfo.getRole().getId());
                    userRoleRule.setIs_userright(1);
                    tempList.add(userRoleRule);
                } 
                else
                {
                    for (Iterator userRuleIt=userRuleList.iterator();userRuleIt.hasNext();)
                    {
                        RuleDTO ruleDto=(RuleDTO)userRuleIt.next();
                        userRoleRule=new UserRoleRule();
                        userRoleRule.setUser_id(user_id);
                        userRoleRule.setRole_id(roleRuleInfo.getRole().getId());
                        userRoleRule.setRule_id(ruleDto.getRule_id());
                        userRoleRule.setIs_userright(1);
                        tempList.add(userRoleRule);
                    }
                }
            } 
            else
            {
                List<RuleDTO> ruleList=roleRuleInfo.getRuleList();
                if(!ListUtils.isEmpty(ruleList))
                {
                    for(int i=0;i<ruleList.size();i++)
                    {
                        RuleDTO ruleDto=ruleList.get(i);
                        userRoleRule=new UserRoleRule();
                        userRoleRule.setUser_id(user_id);
                        userRoleRule.setRole_id(roleRuleInfo.getRole().getId());
                        userRoleRule.setRule_id(ruleDto.getRule_id());
                        userRoleRule.setIs_userright(0);
                        tempList.add(userRoleRule);
                    } 
                }
                else
                {
                    userRoleRule=new UserRoleRule();
                    userRoleRule.setUser_id(user_id);
                    userRoleRule.setRole_id(roleRuleInfo.getRole().getId());
                    userRoleRule.setIs_userright(0);
                    tempList.add(userRoleRule);
                }    
            }
        }
        return tempList;
    }

    @Override
    public User loadUserById(long userId)
    {
        return userDAO.loadUserById(userId);
    }
  
	/**
	 * Replaces rather than merges. All existing organization rights are deleted, then one row is
	 * inserted for each id in orgIds. A null or empty array leaves the user with none, though
	 * saveUserOrgRight is still called with an empty list. Always returns true.
	 */
	private boolean saveUserOrgRgiht(Session session, long userId,
			long[] orgIds) {

		List<UserOrg> list = new ArrayList<UserOrg>();

		// 为防止出现重复数据，先删除该用户的所有机构权限信息
		userDAO.removeUserOrgRight(userId);

		// The null test sits in the loop condition, so a null orgIds simply produces no rows.
		for (int i = 0; null != orgIds && i < orgIds.length; i++) {
			UserOrg uo = new UserOrg();
			uo.setUser_id(userId);
			uo.setOrg_id(orgIds[i]);
			list.add(uo);
		}

		// 批量插入到数据库
		userDAO.saveUserOrgRight(list);

		return true;

	}
	
	/**
	 * 解锁用户
	 */
	@Override
	public boolean unLockForUser(Session userSession, long userId)
	{
		return userDAO.unLockUser(userId);
	}
	
	@Override
    public User getUserBySn(String sn)
    {
        User user = null;
        try
        {
        	// As in the other lookups, any exception is printed and null is returned.
        	user = userDAO.findUserBySn(sn);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return user;
	}
	
}
