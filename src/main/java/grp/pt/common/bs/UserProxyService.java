/*
 * Records user delegations in GAP_USER_PROXY through BaseDAO, with ids drawn from IdGen sequences.
 * Creating a new delegation also inserts a companion GAP_USER row copied from the delegating user
 * and keyed by the proxy user id. Queries read rows by delegator, by id, or by delegatee within
 * the current time window. timeService, userService and dao must be injected through the setters
 * before any call.
 */
package grp.pt.common.bs;

import grp.pt.common.ITimeService;
import grp.pt.common.IUserProxyService;
import grp.pt.common.IUserService;
import grp.pt.common.model.User;
import grp.pt.common.model.UserProxy;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.ComplexMapper;
import grp.pt.util.model.Session;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

@SuppressWarnings("unchecked")
public class UserProxyService implements IUserProxyService {

	private ITimeService timeService;
	private IUserService userService;
	private BaseDAO dao;

	public ITimeService getTimeService() {
		return timeService;
	}

	public void setTimeService(ITimeService timeService) {
		this.timeService = timeService;
	}

	public IUserService getUserService() {
		return userService;
	}

	public void setUserService(IUserService userService) {
		this.userService = userService;
	}

	public BaseDAO getDao() {
		return dao;
	}

	public void setDao(BaseDAO dao) {
		this.dao = dao;
	}

	@Override
	public void addUserProxy(Session session, UserProxy newUserProxy) throws Exception {
		// 查看是否已存在
		List<UserProxy> list = loadUsersById(newUserProxy.getId());
		long proxyId = -1;
		boolean isAddUser = true;
		if (list.size() > 0) {
			proxyId = list.get(0).getProxy_user_id();
			isAddUser = false;
		} else {
			// 获取userProxy的ProxyId
			proxyId = IdGen.getInstance().genNumIds("SEQ_GAP_USER_ID", 1).get(0);
		}
		newUserProxy.setProxy_user_id(proxyId);
		// 设置id
		newUserProxy.setId(IdGen.getInstance().genNumIds("SEQ_GAP_USER_PROXY_ID", 1).get(0));

		dao.insertData("GAP_USER_PROXY", newUserProxy);

		if (isAddUser) {
			addUserProxyToUser(session, newUserProxy);
		}
	}

	private void addUserProxyToUser(Session session, UserProxy userProxy) {
		try {
			User newUser = userService.loadUserById(userProxy.getUser_id());
			// The delegator's user record is reused under the proxy id, named
			// "<to_user_name>(<user_name>授权)" and coded with an "SQ" suffix, so to_user_code
			// "0012" gives "0012SQ". It is stored with is_deleted set to 1.
			newUser.setId(userProxy.getProxy_user_id());
			newUser.setName(userProxy.getTo_user_name() + "(" + userProxy.getUser_name() + "授权)");
			newUser.setCode(userProxy.getTo_user_code() + "SQ");
			newUser.setIs_deleted(1);
			dao.insertData("GAP_USER", newUser);
		} catch (Exception e) {
			// Checked exceptions are rethrown unchecked with the original as the cause.
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	@Override
	public void modifyUserProxy(Session session, UserProxy modifyUserProxy) throws Exception {
		String sql = "update gap_user_proxy set start_date=?,end_date=? where id=?";
		// end_date is always overwritten with the current time, whatever the caller supplied,
		// while start_date is taken from the caller.
		Timestamp end_date = timeService.getCurrentDatetime();
		modifyUserProxy.setEnd_date(end_date);
		dao.execute(sql, new Object[] { modifyUserProxy.getStart_date(), modifyUserProxy.getEnd_date(),
				modifyUserProxy.getId() });
	}

	@Override
	public List<UserProxy> loadAllUserProxy() throws Exception {
		String sql = "select * from gap_user_proxy gup";
		return dao.queryForList(sql, new Object[] {}, new ComplexMapper(UserProxy.class));
	}

	@Override
	public List<UserProxy> loadUsersByUserId(long userId) throws Exception {
		String sql = "select * from gap_user_proxy gup where user_id=?";
		List<UserProxy> userProxyList = dao.queryForList(sql, new Object[] { userId }, new ComplexMapper(
				UserProxy.class));
		return userProxyList;
	}

	@Override
	public List<UserProxy> loadUsersByToUserId(long toUserId) throws Exception {
		Timestamp date = timeService.getCurrentDatetime();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss E");
		String timeStr = dateFormat.format(date);

		// Start and end dates are rendered with Oracle to_char and compared as strings against
		// timeStr, so only rows whose window covers the current time are returned.
		String sql = "select * from gap_user_proxy"
				+ " gup where to_user_id=? and to_char(end_date,'yyyy/mm/dd hh24:mi:ss') >= ?"
				+ " and to_char(start_date,'yyyy/mm/dd hh24:mi:ss') <= ?";
		List<UserProxy> userProxyList = dao.queryForList(sql, new Object[] { toUserId, timeStr, timeStr },
				new ComplexMapper(UserProxy.class));
		return userProxyList;
	}

	private List<UserProxy> loadUsersById(long id) throws Exception {
		String sql = "select * from gap_user_proxy gup where id=?";
		// Used only by addUserProxy to detect an existing row with the same id.
		return dao.queryForList(sql, new Object[] { id }, new ComplexMapper(UserProxy.class));
	}
}
