package grp.pt.pb.common;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.model.Role;
import grp.pt.common.model.UserRoleRule;
import grp.pt.pb.common.model.PbUser;
import grp.pt.pb.common.model.PbUserMigrateDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.util.model.Session;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 人员维护接口
 *
 */
public interface IPbUserService {

	/**
	 * 加载用户
	 * 
	 * @param session
	 *            请求session
	 * @param condition
	 *            查询条件
	 * @param paging
	 *            分页信息
	 * @return ReturnPage对象
	 */
	public ReturnPage loadPbUsers(final Session session,
			final ConditionObj condition, final Paging paging);

	/**
	 * 增加用户
	 * 
	 * @param session
	 * @param noeditUser
	 */
	public void addUser(Session session, PbUser noeditUser);

	/**
	 * 批量增加用户
	 * 
	 * @param session
	 * @param addLists
	 */
	public void addUsers(Session session, List<PbUser> addLists);

	/**
	 * 编辑用户
	 * 
	 * @param noeditUser
	 */
	public void editUser(PbUser noeditUser);

	/**
	 * 编辑用户
	 * 
	 * @param session
	 * @param noeditUser
	 */
	public void editUser(Session session, PbUser noeditUser);

	/**
	 * 锁定用户
	 * 
	 * @param users
	 */
	public void cancelPbUsers(Session session, List<PbUser> users);

	/**
	 * 删除用户
	 * 
	 * @param users
	 */

	public void delPbUsers(Session session, List<PbUser> users);

	/**
	 * 根据用户id加载用户
	 * 
	 * @param userId
	 *            用户id
	 * @return 用户对象 DBXPbUser的对象
	 */
	public PbUser loadPbUser(String userId) throws PbException;

	/**
	 * 根据用户identityNo加载用户
	 * 
	 * @param userId
	 * @return
	 * @throws PbException
	 */
	public PbUser loadPbUserByIdentityNo(String userId) throws PbException;

	/**
	 * 校验用户密码
	 * 
	 * @param userName
	 *            用户民称
	 * @param password
	 *            密码
	 * @return 用户对象
	 */
	public PbUser checkUserPassword(String userName, String password);

	/**
	 * 得到系统角色对应的人员
	 * 
	 * @param orgid
	 * @return
	 */
	public List<PbUser> loadPbUserPbUserByBankId(long orgid);

	/**
	 * 根据人员idList得到人员集合
	 * 
	 * @param ids
	 * @return
	 */
	public List<PbUser> loadPbUserByIds(long[] ids);

	/***
	 * 加载所有系统角色
	 * 
	 * @return 角色list
	 */
	public List<Role> loadBanknetzUserRoles(Session session);

	/**
	 * 获取非超管用户
	 * 
	 * @param cndDTO
	 * @param paging
	 * @return
	 */
	public List<PbUser> loadpbUsersWithOutAdmin(ConditionObj cndDTO,
			Paging paging);

	/**
	 * 保存银行的用户权限
	 * 
	 * @param ruleLst
	 * @param roleId
	 */
	public void saveUserRole(Session session, List<UserRoleRule> ruleLst,
			String roleId);

	/**
	 * 保存用户权限
	 * 
	 * @param userIdlist
	 * @param roleLst
	 */
	public void saveAllUserRole(Session session, long[] userIdlist,
			List<UserRoleRule> roleLst);
	
	/**
	 * Saves the role rules for a set of users. delAll selects whether existing rules are cleared
	 * first, and the values it accepts are defined by the implementation.
	 */
	public void saveUserRole(Session session, long[] userIdList, List<UserRoleRule> roleLst, int delAll);

	/**
	 * 读取人员配置 
	 * @param bargainCode
	 */
	public void impUserConfig(String bargainCode);

	/**
	 * 读取excel，导入人员
	 * 
	 * @param session
	 * @param stream
	 * @return
	 * @throws IOException
	 */
	public int importUsers(Session session, InputStream stream)
			throws IOException;

	/**
	 * Loads the user-role rules for the given role ids.
	 */
	public List<UserRoleRule> loadUserRole(String[] roleIds);

	/**
	 * Like the overload above, but limited to the listed user numbers.
	 */
	public List<UserRoleRule> loadUserRole(String[] roleIds, List<String> usernos);

	/**
	 * 获取角色列表
	 * @param ids
	 * @return
	 */
	public List<Role> getRoleByIds(String[] ids);
	
	
	/**
	 * Updates a batch of users. The single-user edit methods are editUser and editUserOfBank.
	 */
	public void updateUser(Session session,List<PbUser> updateLists) ;

	/**
	 * 修改用于机构
	 * 
	 * @param session
	 * @param editLst
	 */
	public void editUserOfBank(Session session, PbUser editLst);

	
	/**
	 * @param roleId
	 * @param bankCode
	 * @param args
	 * @return
	 */
	public List<PbUser> loadpbUsersExceptRoleId(String roleId,String bankCode, Object ...args);

	/**
	 * 根据银行加载用户
	 * @param session
	 * @param condition
	 * @param orgCode
	 * @param paging
	 * @return
	 */
	public List<PbUser> loadpbUsersByBankCode(Session session,ConditionObj condition,String orgCode,Paging paging);
	
	/**
	 * 登录更新
	 * @param condition
	 */
	public void editUserLastloginDate(final PbUser condition);
	
	/**
	 * 登录失败更新
	 * @param pbUser
	 */
	public void  editLoginFailNum(final PbUser pbUser);
	
	/**
	 * 锁定PbUser
	 * @param pbUser
	 */
	public void lockUser(final PbUser pbUser);
	/**
	 * 审计员角色初始化
	 * @param user
	 */
	public void  saveSystemadminRoles(PbUser user);
	
	/**
	 * 人员迁出
	 * @param session 会话
	 * @param users 人员对象列表
	 * @param targetOrg 机构迁出到目标机构
	 */
	public void migrateOutUser(Session session, List<PbUser> users,
			String targetOrg) throws Exception;

	/**
	 * 人员迁入
	 * @param session 会话
	 * @param processList 加工后的人员列表
	 * @param sameNameMigrate 是否覆盖已有用户
	 */
	public void migrateInUser(Session session,
			List<PbUserMigrateDTO> processList, boolean sameNameMigrate)
			throws Exception;

	/**
	 * Returns one page of the migration log for user migrate-in and migrate-out, filtered by
	 * condition.
	 */
	public ReturnPage loadMigrateLog(Session session, ConditionObj condition,Paging paging) throws Exception ;
	
	/**
	 * 用户级别
	 * @param parentLevel
	 * @param parentCode
	 * @param childId
	 * @param childCode
	 * @param minLevel
	 * @return
	 */
	public int estimateLevelnum(Long parentLevel,String parentCode,Long childId,String childCode,int minLevel);
	
}
