/*
 * Reads and writes user records and user-to-role links. Inserts and updates go to the gap_user
 * table, most reads come from the vw_pb_user view, and role assignments live in
 * gap_user_role_rule. Most statements run through the injected BaseDAO with positional parameters,
 * while the batch insert and the batch deletes go through DaoSupport with #property# placeholders
 * filled from each PbUser. Both collaborators must be set through their setters before any call.
 * Some filters depend on runtime settings read from PbParameters, such as the two operator role
 * codes and the user-management switch.
 */
package grp.pt.pb.common.dao;

import grp.pt.bill.DaoSupport;
import grp.pt.common.model.Role;
import grp.pt.common.model.UserRoleRule;
import grp.pt.database.sql.Delete;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.In;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Where;
import grp.pt.pb.common.model.PbUser;
import grp.pt.pb.exception.PbException;
import grp.pt.pb.util.PbParameters;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.ListUtils;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PbUserDAO{

	private BaseDAO baseDao = null;
	private DaoSupport daoSupport = null;
	public void addUser(PbUser pbUser) {
		String sql = "insert into gap_user (id, code, name, belong_org,  telephone, card_id, enabled, sn, create_date,is_deleted,password,user_type,identity_No,authorise) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		// Values are positional and must follow the column list: the cellphone number is stored in
		// card_id, the remark in sn, and is_deleted is always written as 0.
		Object[] obj = new Object[] { pbUser.getUser_id(), pbUser.getUser_code(), pbUser.getUser_name(),
				pbUser.getBank_id(), pbUser.getTelephone_number(), pbUser.getCellphone_number(), pbUser.getEnabled(),
				pbUser.getRemark(), pbUser.getCreate_date(), 0, pbUser.getPassword(), pbUser.getUser_type(),
				pbUser.getIdentity_no(), pbUser.getAuthorise() };
		baseDao.execute(sql, obj);
	}

	public int addUsersBatch(List<PbUser> userList) {
		int[] i = daoSupport.excuteUpdateBatch(
				"insert into gap_user(id,code,name,belong_org,telephone,enabled,identity_no,create_date,start_date,latest_op_date,password,user_type,manager_type,authorise) values(#user_id#,#user_code#,#user_name#,#bank_id#,#telephone_number#,#enabled#,#identity_no#,#create_date#,#start_date#,#latest_op_date#,#password#,#user_type#,#manager_type#,#authorise#)",
				userList);
		// Returns the length of the batch result array, one entry per statement, not a sum of
		// affected rows; a null result counts as 0.
		return i == null ? 0 : i.length;
	}

	public void editUser(PbUser pbUser) {
		// Every listed column is overwritten from the bean, including last login date and failure
		// count, so the bean must carry current values for all of them; the id only selects the
		// row.
		String sql = "update gap_user  set code = ? ,name = ?, user_type = ? ,belong_org = ?,authorise = ?,  telephone = ? ,card_id = ? ,enabled = ? ,sn = ?,tellerCode=?, identity_no = ?, last_login_date = ?, login_fail_num = ? where id = ?";
		Object[] obj = new Object[] { pbUser.getUser_code(), pbUser.getUser_name(), pbUser.getUser_type(),
				pbUser.getBank_id(), pbUser.getAuthorise(), pbUser.getTelephone_number(), pbUser.getCellphone_number(),
				pbUser.getEnabled(), pbUser.getRemark(), pbUser.getTellercode(), pbUser.getIdentity_no(),
				pbUser.getLast_login_date(), pbUser.getLogin_fail_num(), pbUser.getUser_id() };
		baseDao.execute(sql, obj);
	}

	public void editUserLastloginDate(PbUser pbUser) {
		// Touches only the login bookkeeping columns and leaves the rest of the user row as it is.
		String sql = "update gap_user  set  last_login_date = ?, login_fail_num = ? where id = ?";
		Object[] obj = new Object[] { pbUser.getLast_login_date(), pbUser.getLogin_fail_num(), pbUser.getUser_id() };
		baseDao.execute(sql, obj);
	}

	public List<PbUser> loadPbUserByBankId(long bankId,boolean userManage) {
		// Bank id 1 returns an empty list at once, without querying.
		if (bankId == 1) {
			return new ArrayList<PbUser>();
		}
		String sql = "SELECT * FROM VW_PB_USER T WHERE T.BANK_ID=?";
		// In user-management mode, rows with user_type 1 are left out.
		if(userManage){
			sql = "SELECT * FROM VW_PB_USER T WHERE T.BANK_ID=? AND USER_TYPE <> 1";
		}
		return baseDao.queryForList(sql, new Object[] { bankId }, new ComplexMapper(PbUser.class));
	}

	public List<Role> loadBanknetzUserRoles(Session sc) {
		// The two role codes come from configuration and are matched against GAP_ROLE.CODE, not
		// against the role id.
		String firstRoleId = PbParameters.getStringParameter("operator.first.role");
		String secondRoleId = PbParameters.getStringParameter("operator.second.role");
		String sql = "SELECT T.* FROM GAP_ROLE T WHERE T.CODE IN(?,?)";
		return baseDao.queryForList(sql, new Object[] { firstRoleId, secondRoleId }, new ComplexMapper(Role.class));
	}

	public List<UserRoleRule> loadUserRole(String[] roleIds) {
		StringBuffer sb = new StringBuffer("SELECT * FROM GAP_USER_ROLE_RULE T WHERE T.ROLE_ID IN (");
		for (String roleId : roleIds) {
			// Each id is parsed as an int before it is appended, so a non-numeric id throws
			// NumberFormatException; the trailing comma is cut off by the substring below.
			sb.append(Integer.parseInt(roleId)).append(",");
		}
		return baseDao.queryForList(sb.substring(0, sb.length() - 1) + ")", new ComplexMapper(UserRoleRule.class));
	}

	public List<UserRoleRule> loadUserRoleByIds(String[] roleIds, List<String> userIds) {
		StringBuffer sb = new StringBuffer("SELECT * FROM GAP_USER_ROLE_RULE T WHERE T.ROLE_ID IN (");
		for (String roleId : roleIds) {
			sb.append(Integer.parseInt(roleId)).append(",");
		}
		// Rewrites the buffer without its trailing comma before the role list is closed.
		sb.replace(0, sb.length(), sb.substring(0, sb.length() - 1));
		sb.append(")");
		// A null or empty user list leaves the query filtered by role only.
		if (userIds != null && userIds.size() > 0) {
			sb.append(" AND T.USER_ID IN ( ");
			for (String userId : userIds) {
				sb.append(Integer.parseInt(userId)).append(",");
			}
			sb.delete(sb.length() - 1, sb.length());
			sb.append(")");
		}
		return baseDao.queryForList(sb.toString(), new ComplexMapper(UserRoleRule.class));
	}

	public void saveUserRole(Session sc, List<UserRoleRule> urrList, String userType) {
		if (ListUtils.isEmpty(urrList)) {
			return;
		}
		// Each user/role pair is deleted first, so the batch insert that follows does not
		// duplicate an existing link; a null or empty list has already returned before any SQL
		// runs.
		for (int i = 0; i < urrList.size(); i++) {
			Delete delete = new Delete().from(new Table("gap_user_role_rule"));
			delete.where(new Where().addLogic(new Eq("user_id", urrList.get(i).getUser_id()))
					.and(new Eq("role_id", urrList.get(i).getRole_id())));
			baseDao.execute(SqlGenerator.generateSql(delete));
		}
		baseDao.batchInsert("gap_user_role_rule", urrList);
	}

	public void delUserRole(Session sc, long[] userIds, long[] roleId) {
		Delete delete = new Delete().from(new Table("gap_user_role_rule"));
		Where w = new Where();
		// Removes every combination of the given users and roles, user_id IN userIds AND role_id
		// IN roleId: users {5,6} with roles {2} drop both (5,2) and (6,2).
		In inUserId = new In(null, "user_id", userIds);
		w.add(inUserId);
		In inRoleId = new In(null, "role_id", roleId);
		w.and(inRoleId);
		delete.add(w);
		baseDao.execute(SqlGenerator.generateSql(delete));
	}

	public PbUser loadPbUser(String userCode) throws PbException {
		String sql = "SELECT * FROM vw_pb_user WHERE user_code = ?";
		List<PbUser> list = baseDao.queryForList(sql, new Object[] { userCode }, new ComplexMapper(PbUser.class));
		// The view rows are checked again with an exact, case-sensitive equals on the code; the
		// first match wins, and null means none matched.
		for (PbUser pbUser : list) {
			if (userCode.equals(pbUser.getUser_code())) {
				return pbUser;
			}
		}
		return null;
	}

	/**
	 * 判断密码是否正确
	 * 
	 * @param userCode
	 * @param password
	 */
	public PbUser checkUserPassword(String userCode, String password) {
		// Returns the single row whose code and password both equal the arguments, compared in SQL
		// exactly as passed in.
		String sql = "select * from vw_pb_user where user_code = ? and password = ?";
		Object[] obj = new Object[] { userCode, password };
		return (PbUser) baseDao.queryForOne(sql, obj, new ComplexMapper(PbUser.class));
	}

	/**
	 * 根据ID获取用户
	 * 
	 * @param userId
	 */
	public PbUser getUserByUserId(long userId) {
		String sql = "select * from vw_pb_user where user_id=?";
		Object[] obj = new Object[] { userId };
		return (PbUser) baseDao.queryForOne(sql, obj, new ComplexMapper(PbUser.class));
	}

	/**
	 * 判断该员工工号是否已存在
	 * 
	 * @param pbUser
	 */
	public void checkUserInfo(PbUser pbUser) {
		if (pbUser == null) {
			throw new PbException("传入的员工对象为空！");
		}
		// The code is read through getCode while rows are compared through getUser_code; only
		// enabled users count as duplicates, and a match throws instead of returning.
		String userCode = pbUser.getCode();
		String sql = "select * from vw_pb_user where user_code =? and enabled=1 ";
		List<PbUser> list = baseDao.queryForList(sql, new Object[] { userCode }, new ComplexMapper(PbUser.class));
		for (PbUser u : list) {
			if (userCode.equals(u.getUser_code())) {
				throw new PbException("已存在员工编号[" + userCode + "]！");
			}
		}
	}
	
	public boolean isExistUser(PbUser pbUser) {
		if (pbUser == null) {
			throw new PbException("传入的员工对象为空！");
		}
		// Excluding the user's own id lets an edited user keep its code; only another enabled user
		// with the same code makes this true.
		List<PbUser> list = baseDao.queryForList("select * from vw_pb_user where user_code =? and USER_ID <> ? and enabled=1 ",
				new Object[] { pbUser.getUser_code(), pbUser.getUser_id() }, new ComplexMapper(PbUser.class));
		for (PbUser user : list) {
			if (pbUser.getUser_code().equals(user.getUser_code())) {
				return true;
			}
		}
		return false;
	}

	public BaseDAO getBaseDao() {
		return baseDao;
	}

	public void setBaseDao(BaseDAO baseDao) {
		this.baseDao = baseDao;
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public static void main(String[] args) {
		Delete delete = new Delete().from(new Table("gap_user_role_rule"));
		Where w = new Where();
		w.addLogic(new Eq("user_id", 1222));
		In in = new In(null, "role_id", new long[] { 1, 3, 4 });
		w.and(in);
		delete.add(w);
		System.out.println(SqlGenerator.generateSql(delete));
	}

	public PbUser loadPbUserByIdentityNo(String identityNo) {
		String sql = "SELECT * FROM vw_pb_user WHERE identity_no = ?";
		return (PbUser) baseDao.queryForOne(sql, new Object[] { identityNo }, new ComplexMapper(PbUser.class));
	}

	public List<PbUser> loadpbUsersExceptRoleId(String code,String name ,Object... roleId) {
		StringBuffer sb = new StringBuffer();
		sb.append("SELECT u.* ");
		sb.append("FROM  vw_pb_user u ");
		sb.append("WHERE NOT EXISTS( SELECT  r.user_id FROM GAP_USER_ROLE_RULE r WHERE u.user_id = r.user_id AND r.role_id IN( ");
		// Writes one placeholder per role id: the loop emits length-1 copies of " ?," and the next
		// line adds the last "?", so three ids give " ?, ?,? )". At least one role id is expected,
		// because the final placeholder is always written.
		for (int i = 0; i < roleId.length - 1; i++) {
			sb.append(" ?,");
		}
		sb.append("? )) ");
		// Parameters follow placeholder order: role ids first, then code, then name.
		List<Object> params = new ArrayList<Object>(Arrays.asList(roleId));
		if (isManage()) {
			sb.append(" AND u.user_type != 1 ");
		}
		if (code != null && !code.equals("")) {
			sb.append(" and u.user_code = ?");
			params.add(code);
		}
		if (name != null && !name.equals("")) {
			sb.append(" and u.user_name like ?");
			// The name is wrapped in % so that any user whose name contains it matches.
			params.add("%" + name + "%");
		}
		String sql = sb.toString();
		return baseDao.queryForList(sql, params.toArray(), new ComplexMapper(PbUser.class));
	}

	private boolean isManage(){
		// Management mode is on whenever pb.usermanage is anything other than 1.
		boolean pbUserManage = PbParameters.getIntParameter("pb.usermanage") != 1;
		return pbUserManage;		
	}

	public void editLoginFailNum(PbUser pbUser) {
		String sql = "update gap_user  set  login_fail_num = ? where id = ?";
		Object[] obj = new Object[] { pbUser.getLogin_fail_num(), pbUser.getUser_id() };
		baseDao.execute(sql, obj);
	}
	
	public void updateIsLock(PbUser pbUser) {
		// Locks the account and stores the failure count in one update.
		String sql = "update gap_user  set  is_lock = 1 ,login_fail_num = ?  where id = ?";
		Object[] obj = new Object[] { pbUser.getLogin_fail_num(), pbUser.getUser_id() };
		baseDao.execute(sql, obj);
	}
	
	public void delPbUsers(Session sc, List<PbUser> pbUsers) {
		   // Role links are removed before the user rows, and each batch runs one statement per
		   // user id.
		   daoSupport.excuteUpdateBatch("delete from gap_user_role_rule where user_id=#user_id#",
				pbUsers);
		   daoSupport.excuteUpdateBatch("delete from gap_user where id=#user_id#", pbUsers);
	}

}
