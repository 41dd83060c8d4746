/*
 * Serializable value object for one login: the user's identity fields, the session id and three
 * millisecond timestamps. It only holds data and checks nothing itself.
 */
package grp.pt.util.model;

import java.io.Serializable;

/**
 * 登录结果：用户、会话号和登录、最近访问、过期时间（毫秒）。
 */
public class LoginSession implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All ids and times are primitive longs, so any field left unset reads as 0, not null.
	 */
	private long userId;

	private String userCode;

	private String userName;

	private String sessionId;

	/**
	 * loginTime, lastTime and expireTime are all longs in milliseconds, so each can be compared
	 * directly with DateUtil.getCurTime().
	 */
	private long loginTime;

	private long lastTime;

	private long expireTime;

	private long orgTypeId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public long getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public long getLastTime() {
		return lastTime;
	}

	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public long getOrgTypeId() {
		return orgTypeId;
	}

	public void setOrgTypeId(long orgTypeId) {
		this.orgTypeId = orgTypeId;
	}
}
