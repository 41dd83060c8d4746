/*
 * Represents a bank-side user, with identity, branch, contact details, status flags, role levels
 * and login history, each exposed through plain accessors. getId, getCode and getName are aliases
 * that read user_id, user_code and user_name; they do not read the separately declared code and
 * name fields. getFieldName maps nine field names to display labels through a static map that
 * every instance shares and that is filled on the first call. Several int fields carry coded
 * meanings, noted beside them, and the class range-checks none of them.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class PbUser  implements Serializable{
	private static final long serialVersionUID = 591180939840240063L;
	/**
	 * 职务:管理员
	 */
	public static final int MANAGER = 1;
	
	private long user_id;//主键
	/**
	 * Alias of getUser_id; both return user_id.
	 */
	public long getId() {
		return user_id;
	}
	/**
	 * Returns user_code, not the code field declared below.
	 */
	public String getCode() {
		return user_code;
	}
	/**
	 * Returns user_name, not the name field declared below.
	 */
	public String getName() {
		return user_name;
	}
	private String user_code; //员工编号
	
	/**
	 * Separate storage from user_code; no accessor in this class reads or writes it.
	 */
	private String code; //员工编号
	private String user_name;
	
	private String name;  //员工姓名
	private String password;//员工密码
	private long bank_id;//员工所属网点
	private String bank_code;//网点代码
	private String bank_name;//员工所属网点名称
	public int getBank_level() {
		return bank_level;
	}
	public void setBank_level(int bankLevel) {
		bank_level = bankLevel;
	}
	/**
	 * A primitive int, so it reads 0 until set, which is outside the two values listed beside it.
	 */
	private int bank_level;//账户类别;1-高级账户 2-特殊账户
	private int belong_org;//所属机构(省，市，县)
	
	private String telephone_number;
	private String cellphone_number;    //手机号码
	private int enabled;                 //启用标志 1是启用 0是未启用
	private String remark;               //备注
	private Timestamp create_date;       //创建时间
	private Timestamp start_date;  //启用时间
	private Timestamp latest_op_date;  	 //最近操作时间
	/**
	 * Starts at 2, so a newly built user has that staff level until setUser_type changes it.
	 */
	private int user_type=2;  		 //员工级别:1-业务主管  2-业务人员 3系统管理员
	/**
	 * manager_type and authorise both start at 0, so a new user has neither role flag nor the
	 * right to authorise.
	 */
	private int manager_type=0;  		 //默认为0，经办人为1，复核人2	
	private int authorise=0;  		 //是否可授权：1-可授权，0不可授权
	private int login_level; //后台用户等级 

	private String telephone;//联系电话
	private int pwd_isedit=0;
	private String tellercode; 
	private String identity_no;    //员工身份证号
	
	public void setIdentity_no(String identity_no) {
		this.identity_no = identity_no;
	}
	
	public String getIdentity_no() {
		return identity_no;
	}
	
	/**
	 * Static, so one map of labels serves all PbUser objects and is not written out when a user is
	 * serialized.
	 */
	private static Map<String,String> map = new HashMap<String,String>();
	/**
	 * Reads 0 until set; this class never increments it or compares it to a limit.
	 */
	private int login_fail_num;
	private Timestamp last_login_date;
	private Timestamp pwd_latest_date;
	private String rank;
	private String entry;
	private int is_lock;
	
	public int getLogin_fail_num() {
		return login_fail_num;
	}
	public void setLogin_fail_num(int login_fail_num) {
		this.login_fail_num = login_fail_num;
	}

	public Timestamp getLast_login_date() {
		return last_login_date;
	}
	public void setLast_login_date(Timestamp last_login_date) {
		this.last_login_date = last_login_date;
	}
	public String getTellercode() {
		return tellercode;
	}
	public void setTellercode(String tellercode) {
		this.tellercode = tellercode;
	}
	public int getPwd_isedit() {
		return pwd_isedit;
	}
	public void setPwd_isedit(int pwdIsedit) {
		pwd_isedit = pwdIsedit;
	}
	public Timestamp getStart_date() {
		return start_date;
	}
	public void setStart_date(Timestamp startDate) {
		start_date = startDate;
	}
	public Timestamp getLatest_op_date() {
		return latest_op_date;
	}
	public void setLatest_op_date(Timestamp latestOpDate) {
		latest_op_date = latestOpDate;
	}
	
	public long getUser_id() {
		return user_id;
	}
	public void setUser_id(long userId) {
		user_id = userId;
	}
	public String getUser_code() {
		return user_code;
	}
	public void setUser_code(String userCode) {
		user_code = userCode;
	}
	public String getUser_name() {
		return user_name;
	}
	public void setUser_name(String userName) {
		user_name = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public long getBank_id() {
		return bank_id;
	}
	public void setBank_id(long bankId) {
		bank_id = bankId;
	}
	public String getBank_code() {
		return bank_code;
	}
	public void setBank_code(String bankCode) {
		bank_code = bankCode;
	}
	public String getBank_name() {
		return bank_name;
	}
	public void setBank_name(String bankName) {
		bank_name = bankName;
	}
	public String getTelephone_number() {
		return telephone_number;
	}
	public void setTelephone_number(String telephoneNumber) {
		telephone_number = telephoneNumber;
	}
	public String getCellphone_number() {
		return cellphone_number;
	}
	public void setCellphone_number(String cellphoneNumber) {
		cellphone_number = cellphoneNumber;
	}
	public int getEnabled() {
		return enabled;
	}
	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public Timestamp getCreate_date() {
		return create_date;
	}
	public void setCreate_date(Timestamp createDate) {
		create_date = createDate;
	}
	public int getUser_type() {
		return user_type;
	}
	public void setUser_type(int user_type) {
		this.user_type = user_type;
	}
	
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getEntry() {
		return entry;
	}
	public void setEntry(String entry) {
		this.entry = entry;
	}
	
	public int getIs_lock() {
		return is_lock;
	}
	public void setIs_lock(int isLock) {
		is_lock = isLock;
	}
	public int getManager_type() {
		return manager_type;
	}
	public void setManager_type(int managerType) {
		manager_type = managerType;
	}
	public int getAuthorise() {
		return authorise;
	}
	public void setAuthorise(int authorise) {
		this.authorise = authorise;
	}
	public int getBelong_org() {
		return belong_org;
	}
	public void setBelong_org(int belongOrg) {
		belong_org = belongOrg;
	}
	public int getLogin_level() {
		return login_level;
	}
	public void setLogin_level(int loginLevel) {
		login_level = loginLevel;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public Timestamp getPwd_latest_date() {
		return pwd_latest_date;
	}
	public void setPwd_latest_date(Timestamp pwdLatestDate) {
		pwd_latest_date = pwdLatestDate;
	}
	
	/**
	 * Fills the shared map only while it is empty, so the nine labels are loaded on the first call
	 * and reused afterwards. A name outside those nine, or null, returns null. For example,
	 * getFieldName("user_type") returns the staff-level label, while getFieldName("password")
	 * returns null.
	 */
	public String getFieldName(String field) {
		if(map.isEmpty()) {
			map.put("bank_name", "所属网点名称");
			map.put("user_code", "员工编号");
			map.put("identity_no", "身份证号");
			map.put("user_name", "员工姓名");
			map.put("user_type", "员工级别");
			map.put("authorise", "是否可授权");
			map.put("cellphone_number", "手机号码");
			map.put("telephone_number", "电话号码");
			map.put("remark", "备注");
		}
		return map.get(field);
	}
}
