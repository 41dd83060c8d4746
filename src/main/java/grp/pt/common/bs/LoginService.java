/*
 * Signs users in by checking a user code and password against the record that UserDAO returns, and
 * builds a LoginSession that expires 30 minutes later. It also enforces account rules: failed
 * passwords are counted within a window of error_time days, the lock flag is set once the count
 * reaches three, and it is also set when the last login is long_time days or more in the past. The
 * user code "admin", in any letter case, skips the checks in checkForLongTime, checkPassWord and
 * getUserIsLock. Both DAOs come in through setters and must be set before any method that uses
 * them is called.
 */
package grp.pt.common.bs;

import grp.pt.common.ILoginService;
import grp.pt.common.dao.LoginDAO;
import grp.pt.common.dao.UserDAO;
import grp.pt.common.model.Organization;
import grp.pt.common.model.User;
import grp.pt.util.DateUtil;
import grp.pt.util.MD5;
import grp.pt.util.exception.CommonException;
import grp.pt.util.exception.ExceptionConstant;
import grp.pt.util.model.LoginSession;

import java.sql.Timestamp;
import java.util.List;
import java.util.UUID;

public class LoginService implements ILoginService {
	private LoginDAO loginDAO;

	private UserDAO userDAO;

	public UserDAO getUserDAO() {
		return userDAO;
	}

	public void setUserDAO(UserDAO userDAO) {
		this.userDAO = userDAO;
	}

	public LoginDAO getLoginDAO() {
		return loginDAO;
	}

	public void setLoginDAO(LoginDAO loginDAO) {
		this.loginDAO = loginDAO;
	}

	public LoginService() {
	}

	/**
	 * An exception from the lookup is printed and then handled like a missing user, so both cases
	 * end in PF_UE_USER_NOT_EXIST.
	 */
	public LoginSession login(String userCode, String password) throws CommonException {
		LoginSession loginSession = new LoginSession();
		User user = null;
		try {
			user = getUserDAO().findUserByCode(userCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (user == null) {
			throw new CommonException(ExceptionConstant.PF_UE_USER_NOT_EXIST, "系统不存在【" + userCode + "】用户，请重新输入");
		}
		String strPassword = user.getPassword();

		// 将传入的密码与服务器保存的密码进行校验
		if (!MD5.authenticatePassword(strPassword, password)) {
			throw new CommonException(ExceptionConstant.PF_UE_PASSWORD_ERROR, "用户密码不正确，请重新输入");
		}
		loginSession.setUserId(user.getId());
		// Each successful login gets a fresh random UUID as its session id, and the login time and
		// last time start out equal.
		loginSession.setSessionId(UUID.randomUUID().toString());
		long curTime = DateUtil.getCurTime();
		loginSession.setLoginTime(curTime);
		loginSession.setLastTime(curTime);
		loginSession.setUserCode(user.getCode());
		loginSession.setUserName(user.getName());
		// 1000*60*30 = 1,800,000 ms, which is 30 minutes after the login time.
		loginSession.setExpireTime(curTime + 1000 * 60 * 30);
		loginSession.setOrgTypeId(user.getOrg_type_id());
		return loginSession;
	}

	public LoginSession loginByNickName(String nickName, String password) throws CommonException {
		return null;
	}

	public boolean testConnect() {
		return true;
	}
	
	/**
	 * These fields are public, static and mutable, so a change here affects every instance;
	 * long_time is the number of days of inactivity before an account is locked, and error_time is
	 * the length in days of the failure-counting window.
	 */
	public static long long_time = 30;
	public static long error_time = 1;
	/**
	 * Returns false, after setting the lock flag, when the user has not logged in for long_time
	 * days; it returns true otherwise.
	 */
	public boolean checkForLongTime(String userCode,String org_id) {
		
		if(userCode.equalsIgnoreCase("admin"))return true;
		
		User user = null;
		try {
			user = getUserDAO().findUserByCodeAndOrg(userCode,org_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (user == null) {
			throw new CommonException(ExceptionConstant.PF_UE_USER_NOT_EXIST, "系统不存在【" + userCode + "】用户，请重新输入");
		}
		Timestamp last_login = user.getLast_login_time();
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// A user who has never logged in counts as active.
		if(last_login == null)return true;
		
		// With long_time = 30 this is 86,400,000 * 30 = 2,592,000,000 ms; the int product
		// 86,400,000 fits, and multiplying by the long field widens the result.
		long lockWindow = 1000*60*60*24*long_time; 
		long last = last_login.getTime();
		long curr = now.getTime();
		long diff = curr-last;
		if(diff>=lockWindow){
			this.getLoginDAO().operateLockFlag(userCode, org_id, 1);
			return false;
		}
		
		return true;
	}
	//返回错误的次数（0表示密码正确或为管理员）
	public int checkPassWord(String userCode,String passWord,String org_id) {
		//管理员的不验证
		if(userCode.equalsIgnoreCase("admin"))return 0;

		User user = null;
		try {
			user = getUserDAO().findUserByCodeAndOrg(userCode,org_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (user == null) {
			throw new CommonException(ExceptionConstant.PF_UE_USER_NOT_EXIST, "系统不存在【" + userCode + "】用户，请重新输入");
		}
		String strPassword = user.getPassword();
		Timestamp last_error =  user.getLast_error_time();
		int error_num = user.getError_num();
		Timestamp curr = new Timestamp(System.currentTimeMillis());

		long errorWindow = 1000*60*60*24*error_time; //错误次数累计的时间窗口（毫秒）
		
		// 将传入的密码与服务器保存的密码进行校验
		if (!MD5.authenticatePassword(strPassword, passWord)) {
			// Example: error_num = 2 and the last error was 2 hours ago, so diff < 86,400,000; the
			// count is stored as 3, the lock flag is set and 3 is returned. If the last error was
			// 2 days ago, the count restarts at 1.
			if(last_error != null){
				long last = last_error.getTime();
				long currMillis = curr.getTime();
				long diff = currMillis-last;
				if(diff<errorWindow){
					this.getLoginDAO().updateLastErrorTime(curr, userCode,org_id,error_num+1);
					// The lock is set only when the new count equals exactly 3.
					if(error_num+1==3)this.getLoginDAO().operateLockFlag(userCode, org_id, 1);//锁定用户
					return error_num+1;
				}else{
					this.getLoginDAO().updateLastErrorTime(curr, userCode,org_id,1);
					return 1;
				}
			}else{
				this.getLoginDAO().updateLastErrorTime(curr, userCode,org_id,1);
				return 1;
			}
		} else{
			// A correct password resets the error state and stores the current time as the last
			// login.
			this.getLoginDAO().clearLastErrorTime(userCode,org_id);
			this.getLoginDAO().updateLastLoginTime(curr, userCode,org_id);
			return 0;
		}
	}
	
	/**
	 * Returns the stored is_lock value; admin gets 0 without any lookup.
	 */
	public int getUserIsLock(String userCode,String org_id) {
		//管理员的不验证
		if(userCode.equalsIgnoreCase("admin"))return 0;
		
		User user = null;
		try {
			user = getUserDAO().findUserByCodeAndOrg(userCode,org_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (user == null) {
			throw new CommonException(ExceptionConstant.PF_UE_USER_NOT_EXIST, "系统不存在【" + userCode + "】用户，请重新输入");
		}
		return user.getIs_lock();
	}
	
	public List<Organization> getAllOrgs(){
		return this.getLoginDAO().getAllOrgs();
	}
}
