/*
 * User account bean extending ElementDTO with login, organisation, rights, password-change, lock
 * and error-count fields, plus three user-type constants. It only stores values: no method checks
 * or links them, so rules such as lock state or error counting rest with callers. Array and list
 * fields are held by reference, so getter callers share the stored objects.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class User extends ElementDTO implements Serializable {

	private static final long serialVersionUID = 5722773940544534498L;

	/**
	 * The three constants give user_type values 0, 1 and 2; the field itself accepts any int.
	 */
	public static final int USER_TYPE_SUPPER = 0;
	public static final int USER_TYPE_ADMIN = 1;
	public static final int USER_TYPE_BUSI = 2;

	private String nickname;
	private String password;
	/**
	 * Nothing here limits it to the USER_TYPE_ constants.
	 */
	private int user_type;
	private int login_mode;

	private long belong_org;

	private String card_id;

	private int enabled;

	private long granted_user_id;

	private long org_right_id;

	private long org_type_id;

	private long rg_id;

	private long top_org;

	/**
	 * The leading underscore carries into the accessor names get_userRoleRules and
	 * set_userRoleRules, which code that finds properties by name must match.
	 */
	private List<UserRoleRule> _userRoleRules;

	/**
	 * Held as given; getUserOrgRights returns this same array, so changes made through it show up
	 * in this object.
	 */
	private long[] userOrgRights;

	private int pwd_isEdit;
	private Timestamp pwd_latest_date;
	private Timestamp last_login_time;
	private Timestamp last_error_time;
	/**
	 * Plain counter with no increment or reset here; callers update it through setError_num.
	 */
	private int error_num;
	private int is_lock;
	private int is_autorefresh;
	public int getIs_lock() {
		return is_lock;
	}

	public void setIs_lock(int is_lock) {
		this.is_lock = is_lock;
	}

	private String telephone;
	

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	private int login_level;
	private int login_type;
	public int getLogin_level() {
		return login_level;
	}

	public void setLogin_level(int loginLevel) {
		login_level = loginLevel;
	}

	public int getLogin_type() {
		return login_type;
	}

	public void setLogin_type(int loginType) {
		login_type = loginType;
	}
	
	private String sn;
	
	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getPwd_isEdit() {
		return pwd_isEdit;
	}

	public void setPwd_isEdit(int pwdIsEdit) {
		pwd_isEdit = pwdIsEdit;
	}
	
	public Timestamp getPwd_latest_date() {
		return pwd_latest_date;
	}

	public void setPwd_latest_date(Timestamp pwdLatestDate) {
		pwd_latest_date = pwdLatestDate;
	}

	public long getBelong_org() {
		return belong_org;
	}

	public void setBelong_org(long belong_org) {
		this.belong_org = belong_org;
	}

	public String getCard_id() {
		return card_id;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public int getLogin_mode() {
		return login_mode;
	}

	public void setLogin_mode(int login_mode) {
		this.login_mode = login_mode;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getUser_type() {
		return user_type;
	}

	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}

	public long getGranted_user_id() {
		return granted_user_id;
	}

	public void setGranted_user_id(long granted_user_id) {
		this.granted_user_id = granted_user_id;
	}

	public long getOrg_right_id() {
		return org_right_id;
	}

	/**
	 * Takes an int, which Java widens into the long field, while the getter returns long.
	 */
	public void setOrg_right_id(int org_right_id) {
		this.org_right_id = org_right_id;
	}

	public long getOrg_type_id() {
		return org_type_id;
	}

	public void setOrg_type_id(long org_type_id) {
		this.org_type_id = org_type_id;
	}

	public long getRg_id() {
		return rg_id;
	}

	public void setRg_id(long rg_id) {
		this.rg_id = rg_id;
	}

	public long getTop_org() {
		return top_org;
	}

	public void setTop_org(long top_org) {
		this.top_org = top_org;
	}

	public List<UserRoleRule> get_userRoleRules() {
		return _userRoleRules;
	}

	public void set_userRoleRules(List<UserRoleRule> _userRoleRules) {
		this._userRoleRules = _userRoleRules;
	}

	/**
	 * Returns the stored array itself rather than a copy.
	 */
	public long[] getUserOrgRights() {
		return userOrgRights;
	}

	public void setUserOrgRights(long[] userOrgRights) {
		this.userOrgRights = userOrgRights;
	}

	public Timestamp getLast_login_time() {
		return last_login_time;
	}

	public void setLast_login_time(Timestamp last_login_time) {
		this.last_login_time = last_login_time;
	}

	public Timestamp getLast_error_time() {
		return last_error_time;
	}

	public void setLast_error_time(Timestamp last_error_time) {
		this.last_error_time = last_error_time;
	}

	public int getError_num() {
		return error_num;
	}

	public void setError_num(int error_num) {
		this.error_num = error_num;
	}

	public int getIs_autorefresh() {
		return is_autorefresh;
	}

	public void setIs_autorefresh(int is_autorefresh) {
		this.is_autorefresh = is_autorefresh;
	}
}
