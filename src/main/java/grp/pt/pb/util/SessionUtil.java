/*
 * Builds Session objects for work that runs without a logged-in user. getSession takes the default
 * user id from the system parameter USERID. getTopUserSession queries users of type 2 with their
 * organisations and keeps one session per distinct top organisation. Both paths set the business
 * year to the current calendar year and a top org of 1, then pass the session to the platform
 * SessionUtil.initSession.
 */
package grp.pt.pb.util;

import grp.pt.common.IUserService;
import grp.pt.common.model.Parameter;
import grp.pt.common.model.User;
import grp.pt.pb.exception.PbException;
import grp.pt.util.BaseDAO;
import grp.pt.util.BeanFactoryUtil;
import grp.pt.util.Parameters;
import grp.pt.util.model.Session;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.springframework.jdbc.core.RowMapper;

public class SessionUtil {

    public static Session getSession() {
        Session sc = new Session();
        Parameter parameter = Parameters.getParameterService().getParameterByKey("USERID");
        if (parameter == null) {
            throw new PbException("系统参数表中未配置默认的系统管理员USERID");
        }
        // The parameter's default value must parse as a long, otherwise NumberFormatException
        // propagates to the caller.
        long userId = Long.parseLong(parameter.getDefault_value());
        IUserService userDao = (IUserService) BeanFactoryUtil.getBean("gap.userService");
        User user = userDao.loadUserById(userId);
        //获取动态会计年度
        Calendar calendar = Calendar.getInstance();
        // The business year follows the server clock at call time, not a stored accounting year.
        int stYear = calendar.get(Calendar.YEAR);
        sc.setBusiYear(stYear);
        sc.setTop_org(1);
        sc.setUserId(user.getId());
        sc.setUserName(user.getName());
        grp.pt.util.SessionUtil.initSession(sc);
        return sc;
    }

    //获取各个top_org下第一个USER
    public static List<Session> getTopUserSession() {
        // Joins each user to its organisation and reads that organisation's own belong_org as the
        // user's top_org.
        String sql = "select a.id id,a.code code, a.name name,b.id belong_org,b.belong_org top_org  from gap_user a, gap_organize b "
                     + "where a.belong_org = b.id  and user_type = 2 "
                     + "order by user_type";
        BaseDAO baseDao = (BaseDAO) BeanFactoryUtil.getBean("baseDAO");
        List<User> userList = baseDao.queryForList(sql, new RowMapper() {
            @Override
            public Object mapRow(ResultSet rs, int i)
                                                     throws SQLException {
                User user = new User();
                user.setId(rs.getLong("id"));
                user.setCode(rs.getString("code"));
                user.setName(rs.getString("name"));
                user.setBelong_org(rs.getLong("belong_org"));
                user.setTop_org(rs.getLong("top_org"));
                return user;
            }
        });
        List<Session> sessionList = new ArrayList<Session>();
        List<Long> orgIdList = new ArrayList<Long>();//存储已经添加的orgid

        // Rows are handled in query order, so the first user returned for a top_org gets the
        // session and later users of the same top_org are skipped.
        for (User user : userList) {
            if (!isExist(orgIdList, user.getTop_org())) {
                sessionList.add(createSessionOfUser(user));
            }
        }
        return sessionList;
    }

    private static Session createSessionOfUser(User user) {
        Session sc = new Session();
        //获取动态会计年度
        Calendar calendar = Calendar.getInstance();
        int stYear = calendar.get(Calendar.YEAR);
        sc.setBusiYear(stYear);
        sc.setTop_org(1);
        sc.setUserId(user.getId());
        // The belong org id is narrowed from long to int.
        sc.setBelongOrgId((int) user.getBelong_org());
        sc.setUserName(user.getName());
        grp.pt.util.SessionUtil.initSession(sc);
        return sc;
    }

    /**
     * 判断id是否已在ids中，不在则加入ids
     * @param ids
     * @param id
     */
    private static boolean isExist(List<Long> ids, long id) {
        // A linear scan that compares by value after unboxing; on a miss the id is recorded, so a
        // later call with the same id returns true.
        for (Long curId : ids) {
            if (curId == id) {
                return true;
            }
        }
        ids.add(id);
        return false;
    }
}
