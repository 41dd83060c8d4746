/*
 * Manages bank-network operator accounts: paged user queries, creating, editing, disabling,
 * deleting and importing users, role assignment with change logging, and moving users between
 * network branches. Query methods build a Select over the vw_pb_user view, merge caller conditions
 * from the ConditionObj, fill the Paging total first and then wrap rows with createReturnPage.
 * Writes go through pbUserDao or batched daoSupport statements whose #name# placeholders are bound
 * from each bean in the list, with a system log entry written afterwards. Migration is two-step:
 * migrateOutUser records a pending log row (flag 0) and disables the user, then migrateInUser
 * accepts (flag 1) or rejects (flag 2) that row.
 */
package grp.pt.pb.common.impl;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.bill.DaoSupport;
import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;
import grp.pt.common.model.Role;
import grp.pt.common.model.UserRoleRule;
import grp.pt.database.PageCountHelper;
import grp.pt.database.SQLUtil;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.Expression;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.NotEq;
import grp.pt.database.sql.Order;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.idgen.IdGen;
import grp.pt.pb.common.INetworkService;
import grp.pt.pb.common.IPbLogService;
import grp.pt.pb.common.IPbUserService;
import grp.pt.pb.common.dao.PbUserDAO;
import grp.pt.pb.common.model.BanknetzDTO;
import grp.pt.pb.common.model.Network;
import grp.pt.pb.common.model.PbUser;
import grp.pt.pb.common.model.PbUserMigrateDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.util.OperateTextUtils;
import grp.pt.pb.util.PbParameters;
import grp.pt.pb.util.PbUtil;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.MD5;
import grp.pt.util.NumberUtil;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.RowMapper;

/**
 * Collaborators are supplied through the setters below before use; no constructor sets them.
 */
public class PbUserServiceImpl implements IPbUserService {
	/**
	 * Receives only informational messages when writing the audit log fails, so those failures
	 * never stop the main operation.
	 */
	private static Logger logger = Logger.getLogger(PbUserServiceImpl.class);
	/**
	 * Used for the raw single-row and list queries in migrateInUser, loadPbUserByIds and
	 * estimateLevelnum.
	 */
	private BaseDAO baseDao = null;
	/**
	 * Runs the generated paged selects and the batched updates whose #field# placeholders are
	 * filled from each list element.
	 */
	private DaoSupport daoSupport = null;
	/**
	 * Holds the user-specific persistence calls (validation, insert, edit, role rules); also
	 * supplies the base DAO used for some list queries.
	 */
	private PbUserDAO pbUserDao = null;
	/**
	 * Supplies branch data: the query-right condition that limits users by bank_id, the full
	 * branch list for imports and branch lookup by code during migration.
	 */
	private INetworkService networkService;
	private IPbLogService logService;

	/**
	 * Excludes user_type 0 and disabled users, restricts results to banks the session may see and,
	 * when pb.usermanage is "0", the current operator; ordered by user_code. The page total is
	 * counted before the rows are fetched so createReturnPage can derive the page count from it.
	 */
	@Override
	public ReturnPage loadPbUsers(Session sc, ConditionObj obj, Paging page) {

		Select select = new Select();
		select.from(new Table("vw_pb_user"));
		Where where = new Where();
		where.addLogic(SQLUtil.ONE_EQUALS_ONE);
		where.addLogic(new NotEq("and", null, "user_type", "0")); // 要把超级管理员排除在外
		// Only the string "0" hides the current operator; any other value, including a missing
		// one, keeps them in the list.
		String isLoad = PbParameters.getStringParameter("pb.usermanage");

		if("0".equals(isLoad)) {
			where.addLogic(new NotEq(" and user_id", sc.getUserId()));// 要把当前登录的操作员过滤掉
		}
		
		// The rights condition is added to the caller's ConditionObj, so it is merged into the
		// Where together with the caller's own conditions by SQLUtil.addCondition below.
		ConditionPartObj pcpo = networkService.getQueryRightSqlCondtion(sc, "bank_id", 1);
		obj.addSQLObj(pcpo);

		where.and(new Eq("enabled", 1)); // 只查询启用的用户
		Order order = new Order("user_code");
		// The Where object is attached before SQLUtil.addCondition adds to it; this works because
		// the same object is modified, not a copy.
		select.where(where);
		select.orderBy(order);
		SQLUtil.addCondition(where, obj);
		Expression exp = SQLUtil.createPageSelect(select, page);

		PageCountHelper pch = new PageCountHelper(daoSupport);
		pch.setPageTotleCount(page, select);

		List<PbUser> bc = null;
		// On Sybase the page number and page size are passed to the query call; on other databases
		// the generated statement is run as it stands.
		if (DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB()) {
			bc = daoSupport.query(SqlGenerator.generateSql(exp), PbUser.class, page.getNowPageNo(), page.getNowPage());
		} else {
			bc = daoSupport.query(SqlGenerator.generateSql(exp), PbUser.class);
		}
		return createReturnPage(bc, page);
	}

	// 获取当前用户所属机构下的用户
	public ReturnPage loadPbUsersByBankid(Session sc, ConditionObj obj, Paging page) {
		Select select = new Select();
		select.from(new Table("vw_pb_user"));
		Where where = new Where();
		where.add(new Eq("bank_id", sc.getBelongOrgId()));
		select.where(where);
		SQLUtil.addCondition(where, obj);
		Expression exp = SQLUtil.createPageSelect(select, page);
		SQLUtil.setPageTotleCount(page, select, daoSupport);
		System.out.println(SqlGenerator.generateSql(exp));
		List<PbUser> bc = pbUserDao.getBaseDao().queryForList(SqlGenerator.generateSql(exp), new ComplexMapper(PbUser.class));
		return createReturnPage(bc, page);
	}

	// 构造返回体
	public ReturnPage createReturnPage(List<?> pageData, Paging page) {
		ReturnPage retPage = new ReturnPage();
		retPage.setPageData(pageData);
		if (page != null) {
			retPage.setDataCount(page.getDataCount());
			int tmpPage = page.getDataCount() / page.getNowPageNo();
			int subPage = page.getDataCount() % page.getNowPageNo();
			retPage.setPageCount(subPage == 0 ? tmpPage : tmpPage + 1);
			retPage.setPageSize(page.getNowPageNo());
		}
		return retPage;
	}

	/**
	 * 添加员工对象
	 * @param pbUser
	 */
	@Override
	public void addUser(Session sc, PbUser pbUser) {
		// Order matters: validation runs before setValue assigns the new id, dates and default
		// password, and the insert comes last.
		pbUserDao.checkUserInfo(pbUser); // 校验员工信息
		setValue(sc, pbUser); // 设置员工信息
		pbUserDao.addUser(pbUser); // 保存员工信息
		// 保存记录
		try {
			String remark = "新增用户" + pbUser.getUser_code();
			logService.saveSystemLogInfo(sc, remark, 6, pbUser.getCode());
		} catch (Exception e) {
			logger.info("操作员【" + pbUser.getCode() + "】添加日志记录失败！");
			e.printStackTrace();
		}
	}

	@Override
	public void addUsers(Session sc, List<PbUser> pbUsers) {
		if (pbUsers == null || pbUsers.size() == 0) {
			throw new PbException("传入的员工对象为空！");
		}
		for (PbUser pbUser : pbUsers) {
			addUser(sc, pbUser);
		}
	}

	// 生成员工表的ID值
	public long getNextOrgVal() {
		return IdGen.getInstance().getNumId("SEQ_GAP_USER_ID");
	}

	@Override
	public void editUser(PbUser pbUser) {
		if (pbUserDao.isExistUser(pbUser)) {
			throw new PbException("已存在员工编号[" + pbUser.getUser_code() + "]！");
		}
		pbUser.setEnabled(1);

		Date date = new Date();
		Timestamp ts = new Timestamp(date.getTime());
		pbUser.setLast_login_date(ts);
		pbUser.setLogin_fail_num(0);

		pbUserDao.editUser(pbUser);

	}

	@Override
	public void editUser(Session sc, PbUser pbUser) {

		if (pbUserDao.isExistUser(pbUser)) {
			throw new PbException("已存在员工编号[" + pbUser.getUser_code() + "]！");
		}
		pbUser.setEnabled(1);
		Date date = new Date();
		Timestamp ts = new Timestamp(date.getTime());
		pbUser.setLast_login_date(ts);
		pbUser.setLogin_fail_num(0);
		// The stored record is read before editUser writes, so ComparaPOJO compares the old values
		// with the new ones instead of the saved result with itself.
		PbUser oriUser = pbUserDao.getUserByUserId(pbUser.getUser_id());
		pbUserDao.editUser(pbUser);
		try {
			String remark = PbUtil.ComparaPOJO(oriUser, pbUser);
			logService.saveSystemLogInfo(sc, remark, 6, pbUser.getCode());
		} catch (Exception e) {
			logger.info("用户编码[" + pbUser.getCode() + "]的操作员修改日志记录失败!！");
		}

	}

	// 记录登录时间和登录错误次数
	@Override
	public void editUserLastloginDate(PbUser pbUser) {

		// 更新用户最后登录时间
		Date date = new Date();
		Timestamp ts = new Timestamp(date.getTime());
		pbUser.setLast_login_date(ts);
		pbUser.setLogin_fail_num(0);
		pbUserDao.editUserLastloginDate(pbUser);

	}

	/**
	 * 注销员工
	 */
	@Override
	public void cancelPbUsers(Session sc, List<PbUser> pbUsers) {
		if (pbUsers == null || pbUsers.size() == 0) {
			throw new PbException("传入的员工对象为空！");
		}

		StringBuffer strBuffer = new StringBuffer();
		for(int i = 0; i< pbUsers.size(); i++){
			strBuffer.append(pbUsers.get(i).getCode() + ",");
		}
		
		String userRoleSql = "delete from gap_user_role_rule where user_id=#user_id#";
		daoSupport.excuteUpdateBatch(userRoleSql, pbUsers);
		String userSql = "update gap_user set enabled=0 where id=#user_id#";
		daoSupport.excuteUpdateBatch(userSql, pbUsers);
		//保存记录
		try {
			
			// One log entry per user; the first logging failure ends the loop, so later users get
			// no entry.
			for (PbUser user : pbUsers) {
				logService.saveSystemLogInfo(sc, "注销用户", 6, user.getCode());
			}

		} catch (Exception e) {
			logger.info("网点操作员注销日志没有记录!");
		}
		
		
	}

	/**
	 * 删除员工
	 */
	@Override
	public void delPbUsers(Session sc, List<PbUser> pbUsers) {
		if (pbUsers == null || pbUsers.size() == 0) {
			throw new PbException("传入的员工对象为空！");
		}
		
		StringBuffer strBuffer = new StringBuffer();
		for(int i = 0; i< pbUsers.size(); i++){
			strBuffer.append(pbUsers.get(i).getCode() + ",");
		}
		
		String userRoleSql = "delete from gap_user_role_rule where user_id=#user_id#";
		daoSupport.excuteUpdateBatch(userRoleSql, pbUsers);
		String userSql = "delete from gap_user where id=#user_id#";
		daoSupport.excuteUpdateBatch(userSql, pbUsers);
		//保存记录
		try {
			// Codes were joined with commas above and are split back here so each remark names the
			// user at the same position in the list.
			String [] userNames = strBuffer.toString().split("\\,");
			int i = 0;
			for (PbUser user : pbUsers) {
				String remark = "删除用户" + userNames[i++];
				logService.saveSystemLogInfo(sc, remark, 6, user.getCode());
			}

		} catch (Exception e) {
			logger.info("操作员删除日志记录失败!！");
		}
	}

	/**
	 * 获取角色列表
	 */
	@Override
	public List<Role> loadBanknetzUserRoles(Session sc) {
		return pbUserDao.loadBanknetzUserRoles(sc);
	}

	/**
	 * 保存权限(系统管理员、机构管理员)
	 */
	@Override
	public void saveUserRole(Session sc, List<UserRoleRule> urrList, String userType) {
		pbUserDao.saveUserRole(sc, urrList, userType);

	}

	/**
	 * 同一网点机构选择保存权限
	 */
	@Override
	public void saveAllUserRole(Session sc, long[] userIds, List<UserRoleRule> urrList) {
		// 1.获取参数配置的角色
		String strRole = PbParameters.getStringParameter("operator.first.role");
		// The parameter is a comma-separated list of role ids, for example "3,4" becomes {3, 4}.
		long[] longRoleId = PbUtil.str2LongArray(strRole, ",");
		// 2.删除所有的权限
		pbUserDao.delUserRole(sc, userIds, longRoleId);
		// 3.添加前台勾选的权限
		pbUserDao.saveUserRole(sc, urrList, "1");

	}

	/**
	 * 更新角色
	 */
	@Override
	public void saveUserRole(Session sc, long[] userIds, List<UserRoleRule> urrList, int isHost) {
		// 1.获取参数配置的角色
		String strRole = "";
		if (isHost == 0) {
			strRole = PbParameters.getStringParameter("operator.admin.role");
		} else {
			strRole = PbParameters.getStringParameter("operator.first.role");
			strRole += "," + PbParameters.getStringParameter("operator.second.role");
		}

		long[] longRoleId = PbUtil.str2LongArray(strRole, ",");
		
		List<String> userList = new ArrayList<String>();
		for (Long id : userIds) {
			// User ids are turned into strings because loadUserRoleByIds takes string lists.
			userList.add(id+ "");
		}
		
		//获取原始权限
		List<UserRoleRule> oldUserRole = pbUserDao.loadUserRoleByIds(strRole.split(","), userList);
		
		// Each map holds a "remark" and a "voucher" (the user id) and becomes one log row; an
		// empty result writes nothing.
		List<Map> result = comparaUserRole(urrList, oldUserRole);
		try{
			if(!result.isEmpty()){
				logService.batchSaveSystemLogInfo(sc, result, 6);
				
			}
		
		}catch(Exception e){
			logger.info("保存修改用户角色授权日志失败！");
			e.printStackTrace();
		}
		
		// 2.删除所有的权限
		pbUserDao.delUserRole(sc, userIds, longRoleId);
		// 3.添加前台勾选的权限
		pbUserDao.saveUserRole(sc, urrList, "1");
	}
	
	/**
	 * 比较修改前后用户角色权限
	 */
	private List<Map> comparaUserRole(List<UserRoleRule> newUserRole, List<UserRoleRule> oldUserRole){
		List<Map> result = new ArrayList<Map>();//保存最终操作记录返回结果
		Map<String,String>  info = new HashMap<String, String>();
		
		Map<String,StringBuffer>  newUserRoleMap = new HashMap<String, StringBuffer>();//存放修改后用户角色权限信息
		Map<String,StringBuffer>  oldUserRoleMap = new HashMap<String, StringBuffer>();//存放修改前用户角色权限信息
		for(UserRoleRule userRoleRule : newUserRole){
			String userId = userRoleRule.getUser_id() + "";
			if(newUserRoleMap.get(userId) == null){//给stringBuffer  赋初始值
				newUserRoleMap.put(userId, new StringBuffer(userRoleRule.getRole_id() + ""));
			}else {//stringBuffer 追加新值
				newUserRoleMap.get(userId).append("," + userRoleRule.getRole_id());
			}
		}
		
		for(UserRoleRule userRoleRule : oldUserRole){
			String userId = userRoleRule.getUser_id() + "";
			if(oldUserRoleMap.get(userId) == null){//给stringBuffer  赋初始值
				oldUserRoleMap.put(userId, new StringBuffer(userRoleRule.getRole_id() + ""));
			}else{
				oldUserRoleMap.get(userId).append("," + userRoleRule.getRole_id());
			}
		}
		
		//拼接新的权限与原始权限相同的给与剔除
		for(Entry<String, StringBuffer> entry : newUserRoleMap.entrySet()){
			String rolesNew = entry.getValue().toString();
			StringBuffer rolesOld =   oldUserRoleMap.get(entry.getKey());
			if(rolesOld == null){//用户原来没有角色
				info = new HashMap<String, String>();
				info.put("remark", "原始角色：无" +" ,"+"修改后角色："+ entry.getValue() +"");
				info.put("voucher", entry.getKey());
				result.add(info);
				
			}else if(!rolesNew.equals(rolesOld.toString())){
				info = new HashMap<String, String>();
				info.put("remark", "原始角色："+oldUserRoleMap.get(entry.getKey())+"修改后角色："+ entry.getValue() +"");
				info.put("voucher", entry.getKey());
				result.add(info);
			}
		}
		
		//判断用户权限是否被删除
		for(Entry<String, StringBuffer> entry : oldUserRoleMap.entrySet()){
			StringBuffer roles = newUserRoleMap.get(entry.getKey());
			if(roles == null){
				info = new HashMap<String, String>();
				info.put("remark",entry.getKey()+"原始角色："+entry.getValue()+"修改后角色：无");
				info.put("voucher", entry.getKey());
				result.add(info);
			}
		}
		return result;//返回执行结果
	}

	@Override
	public PbUser loadPbUser(String userCode) throws PbException {
		return pbUserDao.loadPbUser(userCode);
	}

	@Override
	public PbUser checkUserPassword(String userCode, String password) {
		return pbUserDao.checkUserPassword(userCode, password);
	}

	@Override
	public List<PbUser> loadPbUserPbUserByBankId(long bankId) {
		// True whenever the parameter is anything other than 1; the flag is passed to the DAO
		// unchanged.
		boolean pbUserManage = PbParameters.getIntParameter("pb.usermanage") != 1;
		return pbUserDao.loadPbUserByBankId(bankId, pbUserManage);
	}

	@Override
	public List<UserRoleRule> loadUserRole(String[] roleIds) {
		return pbUserDao.loadUserRole(roleIds);
	}

	@Override
	public void impUserConfig(String userConfig) {

	}

	@Override
	public int importUsers(Session sc, InputStream in) throws IOException {
		BufferedReader bufr = OperateTextUtils.getBufferedReader(in);
		List<String> dataList = new ArrayList<String>();
		String names = bufr.readLine();
		String str = null;
		while ((str = bufr.readLine()) != null) {
			if (StringUtil.isEmpty(str.trim()))
				continue;
			dataList.add(str);
		}
		List<PbUser> userList = getUser(dataList, names);

		addUsersBatch(sc, userList);
		try {
			logService.saveSystemLogInfo(sc, "导入用户", 6, null);
		} catch (Exception e) {
			logger.info("导入操作员信息记录失败！");
		}
		return userList.size();
	}

	@Override
	public void saveSystemadminRoles(PbUser pbUser) {

		// Both parameters must parse as long values, or Long.parseLong throws
		// NumberFormatException.
		String roleId = PbParameters.getStringParameter("operator.admin.role");
		String superRoleId = PbParameters.getStringParameter("operator.superAdmin.role");

		List<UserRoleRule> userRoleList = new ArrayList<UserRoleRule>();
		UserRoleRule userRole = null;
		userRole = new UserRoleRule();// 用户角色
		userRole.setIs_userright(1);
		userRole.setRule_id(0L);

		// Bank levels "1" and "2" get the super-admin role; every other level, including null,
		// gets the ordinary admin role.
		if ("1".equals(pbUser.getBank_level()) || "2".equals(pbUser.getBank_level())) {
			userRole.setRole_id(Long.parseLong(superRoleId));
		} else {
			userRole.setRole_id(Long.parseLong(roleId));
		}

		userRole.setUser_id(pbUser.getUser_id());// 设置用户表中对应的i字段
		userRoleList.add(userRole);
		// A fresh Session is passed, so the save does not run with any caller's session data.
		saveUserRole(new Session(), userRoleList, pbUser.getUser_type() + "");
	}

	/**
	 * Each user is validated and given id, dates and default password first; all of them then go
	 * in with one batch insert, whose count is returned.
	 */
	public int addUsersBatch(Session sc, List<PbUser> userList) {
		if (userList == null || userList.size() < 1)
			throw new PbException("传入的员工信息为空！");

		for (PbUser user : userList) {
			pbUserDao.checkUserInfo(user); // 校验员工信息
			setValue(sc, user); // 设置员工信息
		}

		int num = pbUserDao.addUsersBatch(userList); // 保存员工
		return num;
	}

	/**
	 * Turns text lines into PbUser objects using the header names and checks each row in turn,
	 * throwing on the first error with the row number. The branch code must match a loaded
	 * network, whose id becomes the user's bank_id.
	 */
	public List<PbUser> getUser(List<String> dataList, String names) {
		List<PbUser> users = new ArrayList<PbUser>();
		Set<String> userCodeSet = new HashSet<String>();
		Map<String, Long> networkAll = new HashMap<String, Long>(); // code<-->id
		
		// Branches must exist before users can be imported; the map links branch code to branch id
		// for the lookups below.
		List<Network> networks = networkService.loadAllNetwork(null);
		if (networks == null || networks.size() <= 0) {
			throw new PbException("导入员工信息失败，原因：请导入网点信息");
		}
		for (Network network : networks)
			networkAll.put(network.getCode(), network.getId());
		int lineNo = 2;
		for (String dataLine : dataList) {
			PbUser pbUser = OperateTextUtils.getObject(lineNo, dataLine, names, PbUser.class);
			// Required fields are checked in order: code (up to 20 characters), name (up to 50),
			// then branch code, which must exist in the loaded branches.
			if (pbUser.getUser_code() == null || pbUser.getUser_code().trim().length() == 0)
				throw new PbException("导入员工信息失败，原因：第[" + lineNo + "]行 员工编号不可为空!");
			else if (pbUser.getUser_code().length() > 20)
				throw new PbException("导入员工信息失败，原因：第[" + lineNo + "]行 员工编号长度不可大于20!");
			else if(pbUser.getUser_name() == null || pbUser.getUser_name().trim().length() == 0) 
				throw new PbException("导入员工信息失败，原因：第[" + lineNo + "]行 员工姓名不可为空!");
			else if(pbUser.getUser_name().length() > 50)
				throw new PbException("导入员工信息失败，原因：第[" + lineNo + "]行 员工姓名长度不可大于50!");
			else if (pbUser.getBank_code() == null || pbUser.getBank_code().trim().length() == 0)
				throw new PbException("导入员工信息失败，原因：第[" + lineNo + "]行 网点编码为空!");
			else if (!networkAll.containsKey(pbUser.getBank_code()))  // 导入的员工所在网点是否存在
				throw new PbException("导入员工信息失败，原因：第[" + lineNo + "]行 网点编码[" + pbUser.getBank_code() + "]不存在!");
			else {
				
				pbUser.setBank_id(networkAll.get(pbUser.getBank_code())); // 填充belong_org
				
				if(pbUser.getTelephone_number() != null && pbUser.getTelephone_number().length() > 40)
					throw new PbException("导入员工信息失败，原因：第[" + lineNo + "]行 电话号码长度不可大于40!");
				if(pbUser.getCellphone_number() != null && pbUser.getCellphone_number().length() > 40)
					throw new PbException("导入员工信息失败，原因：第[" + lineNo + "]行 手机号码长度不可大于40!");
				if(pbUser.getRemark() != null && pbUser.getRemark().length() > 250)
					throw new PbException("导入员工信息失败，原因：第[" + lineNo + "]行 备注长度不可大于250!");
				// Authorise may only be 0 or 1; user_type may only be 0 to 3, with 2 as the
				// default for a blank value.
				if (StringUtil.isTrimEmpty(pbUser.getAuthorise() + ""))
					pbUser.setAuthorise(0);
				else if (pbUser.getAuthorise() != 0 && pbUser.getAuthorise() != 1)
					throw new PbException("导入员工信息失败，原因：第[" + lineNo + "]行 是否有授权属性配置错误!");
				//用户类型为空时默认为2
				if (StringUtil.isTrimEmpty(pbUser.getUser_type() + ""))
					pbUser.setUser_type(2);
				else if (pbUser.getUser_type() > 3 || pbUser.getUser_type() < 0)
					throw new PbException("导入员工信息失败，原因：第[" + lineNo + "]行 用户类型配置错误!");
				users.add(pbUser);
			}
			lineNo++;
		}
		return users;
	}

	/**
	 * Prepares a new user: enabled, a new sequence id, create, start and latest-op dates from the
	 * database clock, and the default password hashed with MD5.createPassword. Any id or password
	 * already on the bean is overwritten.
	 */
	private void setValue(Session sc, PbUser pbUser) {
		Timestamp curTime = pbUserDao.getBaseDao().getCurrentDateTime();
		pbUser.setEnabled(1);
		pbUser.setUser_id(getNextOrgVal());
		pbUser.setCreate_date(curTime);
		pbUser.setStart_date(curTime);
		pbUser.setLatest_op_date(curTime);
		// 初始化密码为：123456
		pbUser.setPassword(MD5.createPassword("123456"));// 修改用户密码
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public PbUserDAO getPbUserDao() {
		return pbUserDao;
	}

	public void setPbUserDao(PbUserDAO pbUserDao) {
		this.pbUserDao = pbUserDao;
	}

	public INetworkService getNetworkService() {
		return networkService;
	}

	public void setNetworkService(INetworkService networkService) {
		this.networkService = networkService;
	}

	public IPbLogService getLogService() {
		return logService;
	}

	public void setLogService(IPbLogService logService) {
		this.logService = logService;
	}

	@Override
	public List<Role> getRoleByIds(String[] roleIds) {

		Select select = new Select().from(new Table("gap_role"));
		In in = new In(new Field("id"));
		for (String r : roleIds) {
			in.addValue(Integer.parseInt(r));
		}
		select.where(in);
		return daoSupport.query(SqlGenerator.generateSql(select), Role.class);
	}

	@Override
	public void updateUser(Session sc, List<PbUser> userList) {
		// 更新用类型
		daoSupport.excuteUpdateBatch("update gap_user set manager_type=#manager_type# where id=#user_id# ", userList);

	}

	@Override
	public void editUserOfBank(Session sc, PbUser pbUser) {

		List<PbUser> users = new ArrayList<PbUser>();
		users.add(pbUser);
		daoSupport.excuteUpdateBatch("update gap_user set code=#user_code#, name=#user_name#, telephone=#telephone_number#,"
				+ " card_id=#cellphone_number#, sn=#remark# where id=#user_id#", users);

	}

	@Override
	public PbUser loadPbUserByIdentityNo(String identityNo) throws PbException {
		return pbUserDao.loadPbUserByIdentityNo(identityNo);
	}

	@Override
	public List<PbUser> loadpbUsersExceptRoleId(String code, String name, Object... roleId) {
		if (roleId == null || roleId.length == 0) {
			return null;
		}
		return pbUserDao.loadpbUsersExceptRoleId(code, name, roleId);

	}

	@Override
	public List<PbUser> loadpbUsersWithOutAdmin(ConditionObj obj, Paging page) {
		Select select = new Select();
		select.from(new Table("vw_pb_user"));
		Where where = new Where();
		where.add(new NotEq("user_type", 0)); // 要把超级管理员排除在外
		select.where(where);
		SQLUtil.addCondition(where, obj);
		Expression exp = SQLUtil.createPageSelect(select, page);
		SQLUtil.setPageTotleCount(page, select, daoSupport);
		return pbUserDao.getBaseDao().queryForList(SqlGenerator.generateSql(exp), new ComplexMapper(PbUser.class));
	}

	@Override
	public List<UserRoleRule> loadUserRole(String[] roleIds, List<String> userIds) {
		return pbUserDao.loadUserRoleByIds(roleIds, userIds);
	}

	@Override
	public List<PbUser> loadpbUsersByBankCode(Session sc, ConditionObj obj, String bankCode, Paging page) {
		Select select = new Select();
		select.from(new Table("vw_pb_user"));
		Where where = new Where();

		where.add(new Eq("bank_code", "'" + (bankCode == null ? null : bankCode.replace("'", "''")) + "'"));
		String isUserManageLoad = PbParameters.getStringParameter("pb.usermanage");
		// 要把当前登录的操作员过滤掉
		if ("0".equals(isUserManageLoad)) {
			where.addLogic(new NotEq(" and user_id", sc.getUserId()));
		}
		select.where(where);
		SQLUtil.addCondition(where, obj);
		Expression exp = SQLUtil.createPageSelect(select, page);
		SQLUtil.setPageTotleCount(page, select, daoSupport);
		return pbUserDao.getBaseDao().queryForList(SqlGenerator.generateSql(exp), new ComplexMapper(PbUser.class));
	}

	@Override
	public void editLoginFailNum(PbUser pbUser) {
		pbUserDao.editLoginFailNum(pbUser);

	}

	@Override
	public void lockUser(PbUser pbUser) {
		pbUserDao.updateIsLock(pbUser);

	}

	@Override
	public void migrateOutUser(Session sc, List<PbUser> pbUsers, String inBankCode) throws Exception {
		List<PbUserMigrateDTO> migrateUserLog = new ArrayList<PbUserMigrateDTO>();
		// 生成用户迁出日志集合
		for (PbUser pbUser : pbUsers) {
			PbUserMigrateDTO tempMigrateLog = new PbUserMigrateDTO();
			tempMigrateLog.setUser_id(pbUser.getUser_id());
			tempMigrateLog.setUser_code(pbUser.getUser_code());
			tempMigrateLog.setLog_id(IdGen.getInstance().getNumId("SEQ_GAP_USER_ID"));
			tempMigrateLog.setMigrate_flag(0);
			tempMigrateLog.setOut_user_code(sc.getUserCode());
			tempMigrateLog.setOut_date(DateTimeUtils.nowDatetime());
			tempMigrateLog.setOut_bank_code(pbUser.getBank_code());
			tempMigrateLog.setIn_bank_code(inBankCode);
			tempMigrateLog.setIdentity_no(pbUser.getIdentity_no());
			migrateUserLog.add(tempMigrateLog);

		}
		saveMigrateLog(sc, migrateUserLog, pbUsers);

	}

	@Override
	public void migrateInUser(Session sc, List<PbUserMigrateDTO> migrateArgsList , boolean is_exe) throws Exception {
		List<PbUser> users = new ArrayList<PbUser>();
		List<PbUserMigrateDTO> migrate = new ArrayList<PbUserMigrateDTO>();
		for (PbUserMigrateDTO pmd : migrateArgsList) {
			// Each row is fetched separately; a log id that returns no row leaves migObj null and
			// stops the loop with a NullPointerException.
			PbUserMigrateDTO migObj = (PbUserMigrateDTO) baseDao.queryForOne("select * from pb_user_migrate_log where log_id =?",
					new Object[]{pmd.getLog_id()}, new ComplexMapper(PbUserMigrateDTO.class));
			migObj.setIn_user_code(sc.getUserCode());
			PbUser user = new PbUser();
			user.setUser_id(migObj.getUser_id());
			user.setEnabled(1);
			if (is_exe) {
				BanknetzDTO bank = this.networkService.getBanknetzDTOByBankCode(migObj.getIn_bank_code());
				user.setBank_id(bank.getBank_id());
			} else {
				BanknetzDTO bank = this.networkService.getBanknetzDTOByBankCode(migObj.getOut_bank_code());
				user.setBank_id(bank.getBank_id());
			}
			users.add(user);
			migrate.add(migObj);
		}
		this.daoSupport.excuteUpdateBatch("update gap_user set enabled=1, belong_org=#bank_id# where id=#user_id#", users);
		if (is_exe) {
			PbUtil.batchSetValue(migrate, "in_date", DateTimeUtils.nowDatetime());
			this.daoSupport.excuteUpdateBatch(
					"update pb_user_migrate_log set migrate_flag=1 ,in_date = #in_date#,in_user_code =#in_user_code# where log_id=#log_id#", migrate);
		}
		if (!is_exe) {
			this.daoSupport.excuteUpdateBatch(
					"update pb_user_migrate_log set migrate_flag=2 where log_id=#log_id#", migrate);
		}

	}

	@Override
	public ReturnPage loadMigrateLog(Session sc, ConditionObj obj, Paging page) throws Exception {
		OrderBy order =	SQLUtil.convertOrder(obj);
		
		Select select = new Select();
		select.from(new Table("pb_user_migrate_log"));
		Where where = new Where();
		
		where.add(new Eq("1", 1));
		select.where(where);
		SQLUtil.addCondition(where, obj);
		select.orderBy(order);
		Expression exp = SQLUtil.createPageSelect(select, page);
		SQLUtil.setPageTotleCount(page, select, daoSupport);
		

		List<PbUserMigrateDTO> dtoList = null;
		if (DatabaseUtils.SYSBASE_DB == DatabaseUtils.findLocalDB()) {
			dtoList = daoSupport.query(SqlGenerator.generateSql(exp), PbUserMigrateDTO.class, page.getNowPageNo(), page.getNowPage());
		} else {
			dtoList = daoSupport.query(SqlGenerator.generateSql(exp), PbUserMigrateDTO.class);
		}
		
		return createReturnPage(dtoList, page);
		
	}

	/**
	 * Removes only a user's still-pending (flag 0) log row, so accepted or rejected moves stay in
	 * the history.
	 */
	public static String DELETEMIGRATEOUTUSERLOG = "delete from pb_user_migrate_log where user_id = #user_id# and migrate_flag = 0";
	/**
	 * Field names in the #...# placeholders must match PbUserMigrateDTO properties, since the
	 * batch binds them from each element.
	 */
	public static String SAVEMIGRATEOUTUSERLOG = "insert into pb_user_migrate_log (log_id, user_code, user_id, migrate_flag, out_date, out_bank_code,out_user_code,in_bank_code,identity_no) values(#log_id#, #user_code#, #user_id#,#migrate_flag#, #out_date#, #out_bank_code#,#out_user_code#,#in_bank_code#,#identity_no#)";

	// 保存用户迁出的日志记录
	public void saveMigrateLog(Session sc, List<PbUserMigrateDTO> migrateLogs, List<PbUser> pbUser) {
		// Deleting first means a user moved out again before acceptance keeps a single pending row
		// instead of two.
		daoSupport.excuteUpdateBatch(DELETEMIGRATEOUTUSERLOG, migrateLogs); // 如果用户已经保存了迁出日志记录,就将其删除,再重新添加
		daoSupport.excuteUpdateBatch(SAVEMIGRATEOUTUSERLOG, migrateLogs);

		// 注销迁出的用户
		this.cancelPbUsers(sc, pbUser);

	}

	@Override
	public List<PbUser> loadPbUserByIds(long[] ids) {
		Select select = new Select();
		select.from(new Table("vw_pb_user"));
		Where where = new Where();
		In in = new In(null, "user_id", NumberUtil.toObjectList(ids));
		where.add(in);
		select.where(where);
		return baseDao.queryForList(SqlGenerator.generateSql(select), new ComplexMapper(PbUser.class));
	}

	@Override
	public int estimateLevelnum(Long userId, String userCode, Long curUserId,
			String curUserCode, int UserType) {
		if (0 == UserType) {
			return 1;	
		}
		
		//比较两个用户所属机构的级别
		String SQL = "SELECT O.LEVEL_NUM FROM GAP_USER U,GAP_ORGANIZE O WHERE U.ID=? AND U.CODE=? AND U.BELONG_ORG=O.ID";
		Object levelNum1 = baseDao.queryForOneObject(SQL, new Object[] {userId, userCode}, new RowMapper() {
			@Override
			public Object mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				return rs.getInt("LEVEL_NUM");
			}
		});
		Object levelNum2 = baseDao.queryForOneObject(SQL, new Object[] {curUserId, curUserCode}, new RowMapper() {
			@Override
			public Object mapRow(ResultSet rs, int rowNum)
					throws SQLException {
				return rs.getInt("LEVEL_NUM");
			}
		});
		
		if ((Integer)levelNum2 == 2) {
			if ((Integer)levelNum2 < (Integer)levelNum1) {
				return 1;
			}
			return 0;	
		} else {
			return 1;
		}
		
	}

}
