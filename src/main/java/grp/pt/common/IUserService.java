/*
 * Declares user management: adding, editing, removing, batch importing and unlocking users,
 * granting roles and authority, and loading users by organisation, ancestor, menu, code, nickname,
 * sn or id. Most methods take the caller's Session. grantUserRoles, getPath, both editPassword
 * overloads, loadUserById and the getUserBy lookups do not.
 */
package grp.pt.common;

import grp.pt.common.model.FileDTO;
import grp.pt.common.model.Organization;
import grp.pt.common.model.Role;
import grp.pt.common.model.RuleDTO;
import grp.pt.common.model.User;
import grp.pt.common.model.UserInfo;
import grp.pt.common.model.UserRoleRule;
import grp.pt.util.Pagination;
import grp.pt.util.model.Session;
import java.util.List;
import javax.servlet.ServletContext;

/**
 * Service interface implemented by grp.pt.common.bs.UserService.
 */
public interface IUserService {

	/**
	 * One of only two methods here that declare Exception; the other is saveUserInfo.
	 */
	public void removeUser(Session currrentUser, long user_id) throws Exception;

	public Pagination loadAllUser(Session user);

	/**
	 * levelnum is a plain int, and this declaration sets no range for it.
	 */
	public List<User> loadChildUser(Session user, int levelnum);

	public List<User> loadSameOrgUser(Session user);

	public void grantUserRoles(User user, Role[] role);

	public User addNewUser(Session session, User newUser);

	public void editUser(Session currrentUser, User editUser);

	public List<User> loadUserByAncestor(Session session, User ancestorUser, int levelnum);

	public void grantAuthorityToOthers(Session session, User aimUser);

	public List<User> loadUsersByMenuid(Session session, long menuId);

	public FileDTO getImportUserTemplate(Session session);

	public boolean batchImportUsers(Session session,List<User> userList, boolean isOverwrite);

	public List<User> loadUsersByAncestor(Session session, User ancestor);

	public List<User> loadUserByOrg(Session session, Organization org);

	public List<User> loadUserByOrgId(Session session, long orgId);

	public String getPath(ServletContext context);

	/**
	 * This overload takes the current password along with the new one, while the overload below
	 * takes only the new one.
	 */
	public void editPassword(long userId, String currentPass, String newPass);

	public void editPassword(long userId, String newPass);

	public User getUserByCode(String userCode);

	public User getUserByCodeAndOrg(String userCode,String top_org);

	/**
	 * Unlike the other getUserBy lookups, this one takes a password along with the name.
	 */
	public User getUserByName(String userName, String passWord);

	public User getUserByNick(String nickName);

	public List<User> getUserByOrgTypeId(String orgTypeId);

	public List<RuleDTO> loadRuleOfUser(Session userSession, long userId, long roleId);

	/**
	 * Returns a User and declares Exception, whereas editUserInfo returns nothing and declares no
	 * checked exception.
	 */
	public User saveUserInfo(Session session, UserInfo userInfo) throws Exception;

	public void editUserInfo(Session session, UserInfo userInfo);

	public List<UserRoleRule> getUserRoleRules(Session userSession, long userId);

	public User loadUserById(long userId);

	public boolean unLockForUser(Session userSession, long userId);

	public User getUserBySn(String sn);
}
