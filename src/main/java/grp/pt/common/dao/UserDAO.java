/*
 * Reads and writes GAP_USER rows, plus the user's links in gap_user_role_rule and
 * GAP_SYS_USER_ORG, through an injected BaseDAO that must be set with setDao before any method
 * runs. Most lookups join gap_organize so the organization's belong_org comes back as top_org
 * along with its rg_id. Some ids or codes skip that join and return constant 0 columns instead.
 * Rows are mapped by UserMapper, UserOrgMapper or a ComplexMapper built for the target class. New
 * rows take ids from a user sequence through IdGen, and batch import sorts incoming users into
 * updates and inserts by matching code against stored rows.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.UserMapper;
import grp.pt.common.dao.mapper.UserOrgMapper;
import grp.pt.common.model.Role;
import grp.pt.common.model.RuleDTO;
import grp.pt.common.model.SqlParaDTO;
import grp.pt.common.model.User;
import grp.pt.common.model.UserOrg;
import grp.pt.common.model.UserRoleRule;
import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.NotEq;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.DatabaseUtils;
import grp.pt.util.Pagination;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @description 用户模块DAO
 */
public class UserDAO {
    /**
     * Shared data-access helper that every method here goes through; it stays null until setDao is
     * called.
     */
    private BaseDAO dao;


    public BaseDAO getDao() {
        return dao;
    }

    public void setDao(BaseDAO dao) {
        this.dao = dao;
    }


    //根据userId查找用户
    public User findUserById(String userId) throws Exception {
        String sql = null;
        // Id "1" is read from gap_user alone, with constant 0 for top_org and rg_id. The inner
        // join used for other ids returns nothing when belong_org matches no gap_organize row, and
        // takes both values from the joined organization.
        if ("1".equals(userId)) {
            sql = "select u.*, 0 as top_org , 0 as rg_id from gap_user u where u.id = ?";
        } else {
            sql = "select u.*, o.belong_org top_org,o.rg_id from gap_user u, gap_organize o where u.belong_org = o.id and u.id = ? ";
        }
        // new Long parses the string id, so a non-numeric id throws NumberFormatException before
        // any query runs; queryForOne's result is cast to User.
        return (User) getDao().queryForOne(sql, new Object[]{new Long(userId)}, new UserMapper());
    }

    /**
     * orgId is bound to the user_code column. The caller's page gets every matching row as its
     * result list with no size limit, and the same page object is returned.
     */
    public Pagination getOrgUserList(String orgId, Pagination page) throws Exception {
        String sql = "select * from gap_user where user_code=?";
        List list = getDao().queryForList(sql, new Object[]{orgId});
        page.setResultList(list);
        return page;

    }

    //根据用户登录账号查找用户
    public User findUserByCode(String userCode) throws Exception {
        String sql = null;
        // Code "admin" skips the organization join and the enabled check, so it is found even when
        // disabled, and this query has no rg_id column. Other codes need is_deleted=0, enabled=1
        // and an existing organization.
        if ("admin".equals(userCode)) {
            sql = "select u.*, 0 as top_org from gap_user u where code=? and is_deleted=0";
        } else {
            sql = "select u.*, o.belong_org top_org,o.rg_id from gap_user u, gap_organize o where u.belong_org = o.id and u.code = ? and u.is_deleted=0 and u.enabled=1";
        }
        List<User> userList = getDao().queryForList(sql, new Object[]{userCode}, new UserMapper());
        User user = null;
        // When several rows share the code, the first one returned wins; a null or empty list
        // gives null.
        if (userList != null && userList.size() > 0) {
            user = userList.get(0);
        }
        return user;
    }

    /**
     * Uses the same filters as the non-admin code lookup, keyed on sn, and returns the first match
     * or null.
     */
    public User findUserBySn(String sn) throws Exception {
        String sql = "select u.*, o.belong_org top_org,o.rg_id from gap_user u, gap_organize o where u.belong_org = o.id and u.sn = ? and u.is_deleted=0 and u.enabled=1";
        List<User> userList = getDao().queryForList(sql, new Object[]{sn}, new UserMapper());
        if (userList != null && userList.size() > 0) {
            return userList.get(0);
        }
        return null;
    }

    //根据归属机构表示、用户登录账号查找用户
    public User findUserByCodeAndOrg(String userCode, String top_org)
            throws Exception {
        String sql = null;
        // In the non-admin query, o.belong_org = ? limits the match to users whose organization
        // has belong_org equal to top_org; for "admin", top_org plays no part.
        if ("admin".equals(userCode)) {
            sql = "select u.*, 0 as top_org from gap_user u where code=? and is_deleted=0";
        } else {
            sql = "select u.*, o.belong_org top_org,o.rg_id from gap_user u, gap_organize o where u.belong_org = o.id and u.code = ? and u.is_deleted=0 and u.enabled=1 and o.belong_org = ?";
        }
        // The admin query has only one placeholder, so top_org is only bound by the non-admin
        // query.
        Object[] params = "admin".equals(userCode) ? new Object[]{userCode} : new Object[]{userCode, top_org};
        return (User) getDao().queryForOne(sql, params, new UserMapper());
    }

    //根据用户名、密码查询用户
    public User findUserByName(String userName, String passWord) throws Exception {
        String sql = null;
        // rownum is an Oracle pseudo-column, so this query is tied to Oracle; rownum = 1 keeps a
        // single row when several users share name and password. Deleted users are excluded, but
        // disabled users are not.
        sql = "select * from (select u.*, o.belong_org top_org,o.rg_id from gap_user u, gap_organize o where u.belong_org = o.id and u.name = ? and u.is_deleted=0 and password=? ) where rownum =1";
        return (User) getDao().queryForOne(sql, new Object[]{userName, passWord}, new UserMapper());
    }

    //	根据用户登录信息查找用户名
    public User findUserOrgByCode(String userCode) throws Exception {
        String sql = null;
        // Unlike findUserByCode, neither query filters is_deleted or enabled, and rows go through
        // UserOrgMapper instead of UserMapper.
        if ("admin".equals(userCode)) {
            sql = "select u.*, 0 as top_org from gap_user u where code=?";
        } else {
            sql = "select u.*, o.belong_org top_org,o.rg_id from gap_user u, gap_organize o where u.belong_org = o.id and u.code = ?";
        }

        return (User) getDao().queryForOne(sql, new Object[]{userCode}, new UserOrgMapper());
    }

    //根据用户昵称查询用户
    public User findUserByNick(String nickName) throws Exception {
        String sql = "select * from gap_user where nickname=?";
        // A nickname of "admin" reads gap_user alone with top_org 0; other nicknames need a
        // matching organization to return a row.
        if ("admin".equals(nickName)) {
            sql = "select u.*, 0 as top_org from gap_user u where nickname=?";
        } else {
            sql = "select u.*, o.belong_org top_org,o.rg_id from gap_user u, gap_organize o where u.belong_org = o.id and u.nickname = ?";
        }
        return (User) getDao().queryForOne(sql, new Object[]{nickName}, new UserMapper());
    }

    //根据组织机构Id查询用户是否已经存在
    public List<User> getUserByOrgTypeId(String orgTypeId) throws Exception {
        String sql = "select * from gap_user where org_type_id=?";
        return getDao().queryForList(sql, new Object[]{orgTypeId}, new ComplexMapper(User.class));
    }

    //添加用户
    public User addNewUser(User newUser) {
        IdGen idg = IdGen.getInstance();
        // genNumIds returns a list of ids of the requested count. The single id is set on newUser
        // before insertData, so the returned object carries the stored id.
        long id = idg.genNumIds("SEQ_GAP_USER_ID", 1).get(0);
        newUser.setId(id);
        dao.insertData("GAP_USER", newUser);
        return newUser;
    }

    //编辑用户
    public void editUser(User editUser) {
        // Every listed column is overwritten from editUser, so a null getter stores null.
        // Password, level_num, rg_id and lock columns are left as they are.
        String sql = "update gap_user set code=?,name=?,nickname=?,enabled=?,user_type=?,start_date=?,end_date=?,create_date=?,org_type_id=?,belong_org=?,last_login_time=?,telephone=?,login_level=?,login_type=?,sn=? where id=?";

        dao.execute(
                sql,
                new Object[]{
                        editUser.getCode(),
                        editUser.getName(),
                        editUser.getNickname(),
                        editUser.getEnabled(),
                        editUser.getUser_type(),
                        editUser.getStart_date(),
                        editUser.getEnd_date(),
                        editUser.getCreate_date(),
                        editUser.getOrg_type_id(),
                        editUser.getBelong_org(),
                        editUser.getLast_login_time(),
                        editUser.getTelephone(),
                        editUser.getLogin_level(),
                        editUser.getLogin_type(),
                        editUser.getSn(),
                        editUser.getId()});

    }

    //删除用户
    public void removeUser(User user) throws Exception {
        // deleteData is given id as the key column, so the row is matched by the user's id.
        dao.deleteData("GAP_USER", "id", user);
    }

    /**
     * 读取所有用户
     *
     * @param userId
     * @return
     */
    public Pagination loadAllUser(long userId) {

        // The subquery yields userId's rg_id only when that user has user_type=1. For any other
        // user it yields no row, the comparison is null and the list comes back empty.
        String sql = "select * from gap_user gu1 where gu1.rg_id=(select rg_id from gap_user gu2 where gu2.user_type=1 and gu2.id = ?)";
        List<User> userList = dao.queryForList(sql, new Object[]{userId}, new ComplexMapper(User.class));
        Pagination page = new Pagination();
        page.setResultList(userList);
        return page;
    }

    /**
     * 根据等级获取用户
     *
     * @return
     */
    public List<User> loadChildUser(int levelnum) {
        // Selects users whose level_num is at most levelnum, across all organizations.
        String sql = "select * from gap_user gu where level_num<=?";
        return dao.queryForList(sql, new Object[]{levelnum}, new ComplexMapper(User.class));
    }

    /**
     * 加载某个级别的用户
     *
     * @return
     */
    public List<User> loadUserByAncestor(User ancestorUser, int levelnum) {
        // The level picks the column id1 through id5 that holds the ancestor's id. Level 0 or a
        // level above 5 returns null, not an empty list.
        if (ancestorUser.getLevel_num() == 0 || ancestorUser.getLevel_num() > 5) {
            return null;
        } else {
            String sql = "select * from gap_user where id" + String.valueOf(ancestorUser.getLevel_num()) + "=? and level_num <= ?";
            // The depth limit is relative to the ancestor. For example, an ancestor at level 2
            // with levelnum 1 queries id2 = ancestor id and level_num <= 3.
            return dao.queryForList(sql, new Object[]{ancestorUser.getId(), (levelnum + ancestorUser.getLevel_num())}, new ComplexMapper(User.class));
        }

    }

    /**
     * 读取同一机构下的用户列表
     *
     * @return
     */
    public List<User> loadSameOrgUser(long belongOrgId) {
        String sql = "select * from gap_user gu1 where belong_org=?";
        return dao.queryForList(sql, new Object[]{belongOrgId}, new ComplexMapper(User.class));
    }

    /**
     * 赋予用户权限
     *
     * @param currentUserId
     * @param aimUserId
     */
    public void grantAuthorityToOthers(long currentUserId, long aimUserId) {
        // Copies the current user's org_right_id onto the target user. If currentUserId has no
        // row, the scalar subquery gives null and the target's value is cleared.
        String sql = "update gap_user gu1 set org_right_id=(select org_right_id from gap_user gu2 where gu2.id=?) where gu1.id=?";
        dao.execute(sql, new Object[]{currentUserId, aimUserId});
    }

    /**
     * 向用户分配角色
     *
     * @param userRoleList
     */
    public void grantUserRoles(List<UserRoleRule> userRoleList) {
        String sql = "insert into gap_user_role_rule(user_id,role_id,rule_id,is_userright) values(?,?,?,?)";
        // Runs one execute call per entry, in list order, with no batching; an empty list inserts
        // nothing.
        for (int i = 0; i < userRoleList.size(); i++) {
            UserRoleRule userRole = userRoleList.get(i);
            dao.execute(sql, new Object[]{userRole.getUser_id(), userRole.getRole_id(), userRole.getRule_id(), userRole.getIs_userright()});
        }
    }

    /**
     * 删除用户角色
     *
     * @param userId
     */
    public void removeUserRoles(long userId) {
        // Removes every role-rule row of the user, whatever its is_userright value.
        String sql = "delete from gap_user_role_rule where user_id=?";
        dao.execute(sql, new Object[]{userId});
    }


    /**
     * 读取这个菜单下所有用户列表
     *
     * @param menuId
     * @param rgId
     * @return
     */
    public List<User> loadUsersByMenuid(long menuId, long rgId) {
        StringBuffer sql = new StringBuffer();
        // Finds users that hold any role mapped to menuId and have rg_id equal to rgId. There is
        // no distinct, so a user with two such roles appears twice.
        sql.append("select gu.* from gap_role_menu grm, gap_user_role_rule gur, gap_user gu ");
        sql.append("where grm.role_id=gur.role_id ");
        sql.append("and gur.user_id=gu.id ");
        sql.append("and grm.menu_id=? ");
        sql.append("and gu.rg_id=?");

        return dao.queryForList(sql.toString(), new Object[]{menuId, rgId}, new ComplexMapper(User.class));
    }

    /**
     * 批量导入用户
     *
     * @param userList 用户数据列表
     * @return
     */
    public boolean batchImportUsers(List<User> userList, boolean isOverwrite) {
        //查看哪些是存在的，那些是不存在的
        StringBuffer searchSql = new StringBuffer("select * from gap_user gu where ");
        SqlParaDTO gap = new SqlParaDTO();
        // combineInSQL returns both the in-condition on gu.code for userList and its bind
        // parameters, replacing the empty SqlParaDTO created above.
        gap = DatabaseUtils.combineInSQL("code", "gu", userList);
        searchSql.append(gap.getWhereClause());
        List resultList = dao.queryForList(searchSql.toString(), gap.getParam(), new ComplexMapper(User.class));

        List<User> updateList = new ArrayList<User>();
        List<User> inserteList = new ArrayList<User>();
        // Classification runs when overwriting or when some users are missing; otherwise both
        // lists stay empty.
        if (isOverwrite || resultList.size() < userList.size()) {
            for (int i = 0; i < userList.size(); i++) {
                // flag records whether this incoming user matched a stored code.
                boolean flag = false;
                for (int j = 0; j < resultList.size(); j++) {
                    // Matching is by code, as in the search; the stored id is kept for the update.
                    if (((User) resultList.get(j)).getCode().equals(userList.get(i).getCode())) {
                        userList.get(i).setId(((User) resultList.get(j)).getId());
                        updateList.add(userList.get(i));
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    User user = userList.get(i);
                    IdGen idg = IdGen.getInstance();
                    // An unmatched user gets a fresh sequence id and goes to the insert list.
                    user.setId(idg.genNumIds("seq_gap_user_id", 1).get(0));
                    inserteList.add(userList.get(i));
                }
            }

        }
        // With overwrite on, matched users are batch-updated by id and unmatched ones
        // batch-inserted. An empty list skips its batch call and counts as 0 before the return
        // check.
        if (isOverwrite) {
            //已存在的用户覆盖更新，不存在的用户插入
            int result = updateList.isEmpty() ? 0 : dao.batchUpdate("GAP_USER", getUserColumnList(), updateList);
            int resultNum = inserteList.isEmpty() ? 0 : dao.batchInsert("GAP_USER", inserteList);
            if (result > 0 || resultNum >= 0) {
                return true;
            }
        }
        //为所有用户生成新ID并全部插入
        for (int i = 0; i < userList.size(); i++) {
            User user = userList.get(i);
            IdGen idg = IdGen.getInstance();
            user.setId(idg.genNumIds("seq_gap_user_id", 1).get(0));
        }
        // Reached when overwrite is off or its check fails. By now the loop above has given every
        // user a new id, matched users included, and the whole list is inserted.
        int result = dao.batchInsert("GAP_USER", userList);
        // The method returns true only when batchInsert reports more than zero rows.
        if (result > 0) {
            return true;
        }

        return false;
    }


    /**
     * 加载某个级别的用户
     *
     * @return
     */
    public List<User> loadUsersByAncestor(User ancestor) {

        // Reads every user whose id column for the ancestor's level holds the ancestor's id, e.g.
        // level 3 reads id3. Unlike loadUserByAncestor, it has no level range check and no depth
        // limit.
        String sql = "select * from gap_user where id" + String.valueOf(ancestor.getLevel_num()) + "=?";
        List<User> userList = dao.queryForList(sql, new Object[]{ancestor.getId()}, new ComplexMapper(User.class));

        return userList;
    }

    /**
     * 读取用户属性信息
     *
     * @return
     */
    public String getUserColumnList() {
        // Builds the column spec passed to batchUpdate: table columns joined by "+", then "#id".
        // For columns code, name and id, the result is "code+name+id#id".
        StringBuffer str = new StringBuffer();
        List list = dao.getColumnList("GAP_USER");
        for (int i = 0; i < list.size(); i++) {
            str.append(list.get(i)).append("+");
        }
        // Drops the trailing "+". With an empty column list, length is 0 and deleteCharAt(-1)
        // throws StringIndexOutOfBoundsException.
        str.deleteCharAt(str.length() - 1);
        str.append("#id");
        return str.toString();
    }

    /**
     * 加载某机构下的用户
     *
     * @param orgId
     * @param orgLevelNum
     * @return
     */
    public List<User> loadUserByOrganization(long orgId, int orgLevelNum) {
        String sql = "select * from gap_user a  where exists(" +
                "\t\t select 1 from gap_organize b where b.id#level_num# =? and a.belong_org = b.id )";
        // The #level_num# marker becomes orgLevelNum, so level 3 tests b.id3 = orgId. Users of
        // every organization holding orgId at that level are returned.
        sql = sql.replaceAll("#level_num#", String.valueOf(orgLevelNum));
        return dao.queryForList(sql, new Object[]{orgId}, new ComplexMapper(User.class));
    }


    /**
     * Does the same as findUserById but takes a numeric id, so no string parsing is needed.
     */
    public User loadUserById(long userId) {
        String sql = null;
        if (1 == userId) {
            sql = "select u.*, 0 as top_org ,0 as rg_id from gap_user u where u.id = ?";
        } else {
            sql = "select u.*, o.belong_org top_org,o.rg_id from gap_user u, gap_organize o where u.belong_org = o.id and u.id = ? ";
        }
        return (User) getDao().queryForOne(sql, new Object[]{new Long(userId)}, new UserMapper());
    }

    /**
     * 修改密码，同时更新pwd_latest_date为当前时间并解除锁定
     *
     * @param user
     */
    public void editPassword(User user) {
        Calendar c = Calendar.getInstance();

        String sql =
                "update gap_user set password=?, pwd_isedit=?,pwd_latest_date=? ,is_lock = ?,login_fail_num = ? where id=?";
        // The timestamp is taken when the method runs. The two zeros fill is_lock and
        // login_fail_num.
        dao.execute(
                sql,
                new Object[]{
                        user.getPassword(),
                        user.getPwd_isEdit(),
                        new Timestamp(c.getTimeInMillis()),
                        0, 0,
                        user.getId()});

    }

    /**
     * 加载机构及其下级机构的用户
     *
     * @param orgInCode
     * @return
     */
    public List<User> findOrgChildUser(String orgInCode, long belongOrgId) {
        String sql = "select a.*,0 as top_org,0 rg_id from gap_user a  where exists(" +
                "select 1 from gap_organize b where b.in_code like ? and a.belong_org = b.id and b.belong_org=? ) and is_deleted <> 1 ";
        // Appending "%" matches organizations whose in_code starts with orgInCode, restricted to
        // those with belong_org equal to belongOrgId. top_org and rg_id come back as constant 0.
        return dao.queryForList(sql, new Object[]{orgInCode + "%", belongOrgId}, new UserMapper());
    }

    /**
     * 加载指定机构的用户
     *
     * @param topOrg
     * @return
     */
    public List<User> findUserByBelongOrgs(List<Long> topOrg) {
        // Builds the statement through SqlGenerator: a.* plus constant 0 columns top_org and
        // rg_id, rows with is_deleted other than 1, and belong_org in the given list.
        Select select = new Select();
        select.addField(new Field("a", "*", null));
        select.addField(new Field(null, "0", "top_org"));
        select.addField(new Field(null, "0", "rg_id"));
        select.from(new Table("gap_user", "a"));
        select.where().addLogic(new NotEq("is_deleted", 1));
        select.where().and(new In("a", "belong_org", topOrg));
        return dao.queryForList(SqlGenerator.generateSql(select), new UserMapper());
    }

    /**
     * 获取上级机构可获得的用户信息
     *
     * @param topOrg 上级机构id
     * @param code   用户编号
     * @return
     */
    public User loadUserByCode(long topOrg, String code) {
        // topOrg is written into the SQL text twice, as the returned top_org value and in the
        // exists condition; only code is bound. A match needs the user's organization to have
        // belong_org equal to topOrg.
        StringBuffer sbsql = new StringBuffer("select u.*, " + topOrg + " as top_org, 0 as rg_id from gap_user u where u.code = ?");
        sbsql.append(" and exists(select 1 from gap_organize o where u.belong_org=o.id and o.belong_org=").append(topOrg).append(")");
        return (User) dao.queryForOne(sbsql.toString(), new Object[]{code}, new UserMapper());
    }

    public List<Role> loadRoleOfUser(long userId) {
        // distinct collapses duplicate role rows, but a role granted with different is_userright
        // values still appears once for each value.
        String sql = " select distinct b.*,a.is_userright from gap_user_role_rule a, gap_role b  where a.user_id = ? and a.role_id = b.id ";
        return dao.queryForList(sql, new Object[]{userId}, new ComplexMapper(Role.class));
    }

    public List<RuleDTO> loadRuleOfUser(long userId, long roleId) {
        // Joins the user's grants for one role to gap_sys_rule by rule_id and returns only the
        // rule columns.
        String sql = "select b.* from gap_user_role_rule a,gap_sys_rule b " +
                " where a.user_id = ? and role_id = ? and a.rule_id = b.rule_id ";
        return dao.queryForList(sql, new Object[]{userId, roleId}, new ComplexMapper(RuleDTO.class));
    }

    public List<UserRoleRule> findUserRoleRules(long userId) {
        String sql = "select * from gap_user_role_rule where user_id=?";
        return dao.queryForList(sql, new Object[]{userId}, new ComplexMapper(UserRoleRule.class));
    }

    public void removeUserOrgRight(long userId) {

        String sql = "delete from GAP_SYS_USER_ORG where user_id=?";
        dao.execute(sql, new Object[]{userId});
    }

    public void saveUserOrgRight(List<UserOrg> list) {

        // A null or empty list returns before any SQL is built.
        if (list == null || list.size() == 0) return;
        String[] sqlStr = new String[list.size()];
        StringBuffer tempStr = null;
        String sql = "insert into GAP_SYS_USER_ORG(org_id,user_id) values(";
        UserOrg userOrg = null;
        for (int i = 0; i < list.size(); i++) {
            userOrg = list.get(i);
            tempStr = new StringBuffer(sql);
            // Each insert carries org_id and user_id as literals in the statement text. All
            // statements then go to batchExcuteSql in one call.
            tempStr.append(userOrg.getOrg_id()).append(",").append(userOrg.getUser_id()).append(")");
            sqlStr[i] = tempStr.toString();
        }
        dao.batchExcuteSql(sqlStr);
    }


    public boolean unLockUser(long userId) {
        // Clears is_lock and error_num, unlike editPassword, which resets login_fail_num. Any
        // exception from execute is caught and reported as false.
        String sql = "update GAP_USER set is_lock = 0,error_num = 0 where id = ?";
        try {
            dao.execute(sql, new Object[]{userId});
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
