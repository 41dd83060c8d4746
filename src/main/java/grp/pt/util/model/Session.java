/*
 * Holds one logged-in user's context: identity, organisation and bank data, current menu and
 * module, business year, roles, book set, proxy details and a free-form parameter map. The class
 * is serializable, and clone gives a shallow copy whose scalar fields can be changed without
 * touching the original. Apart from getCustomParam, which creates its map on demand, every
 * accessor just reads or writes its field.
 */
package grp.pt.util.model;

import grp.pt.util.exception.CommonException;

import java.io.Serializable;
import java.util.HashMap;

public class Session implements Serializable, Cloneable {
	private static final long serialVersionUID = 5722773940544534498L;
	
	private long userId;					//用户ID
	private String userCode;				//用户代码
	private String userName;				//用户名
	private String nickName;				//用户昵称
	private int userType;					//用户类型
	private long rgId;						//机构ID：根ORGID
	/**
	 * -1 is the default until a real organisation ID is set, while userId, rgId and the other
	 * longs without an initialiser start at 0.
	 */
	private long belongOrgId = -1;			//用户所属组织ID
	private String belongOrgCode;		//组织机构编码
	private int manager_type = 0;		//管理类型
	
	
	public int getManager_type() {
		return manager_type;
	}
	public void setManager_type(int managerType) {
		manager_type = managerType;
	}
	public String getBelongOrgCode() {
		return belongOrgCode;
	}
	public void setBelongOrgCode(String belongOrgCode) {
		this.belongOrgCode = belongOrgCode;
	}
	private String entry;
	/**
	 * currMenuId, currModuleId and orgTypeId also default to -1, and bankType defaults to the
	 * empty string rather than null.
	 */
	private int currMenuId  = -1;				//当前页面ID
	private int currModuleId  = -1;				//当前模块ID
	private String bankType = "";	
	private int orgTypeId = -1;
	private int busiYear;					//当前业务年度：yyyy
	private String tellerCode;					//窗口号
	private long top_org;						//企业根
	/**
	 * The array is stored and returned as the same object, and clone copies only the reference, so
	 * a copy shares it.
	 */
	private long[] roleId;//角色ID
	private long bookSetId;//账套ID
	private String ip;
	
	
	/**
	 * Stays null until first read through getCustomParam, and holds arbitrary keys and values.
	 */
	private HashMap<Object,Object> customParam;
	private int is_proxy;//owner 是否是代理
	private long proxy_user_id;//owner 是谁代理
	
	private String clearVoucherTaskID;
	
	
	
	private String bankcode;//绑定账套的机构编码
	private String bankname;//机构名称
	
	
	
	private int bankLevel;
	
	private String author_user;//账套授权用户组
	
	public long[] getRoleId() {
		return roleId;
	}
	public void setRoleId(long[] role_id) {
		this.roleId = role_id;
	}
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
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	public String getEntry() {
		return entry;
	}
	public void setEntry(String entry) {
		this.entry = entry;
	}
	public long getRgId() {
		return rgId;
	}
	public void setRgId(long rgId) {
		this.rgId = rgId;
	}
	public long getBelongOrgId() {
		return belongOrgId;
	}
	public void setBelongOrgId(long belongOrgId) {
		this.belongOrgId = belongOrgId;
	}
	public int getCurrMenuId() {
		return currMenuId;
	}
	public void setCurrMenuId(int currMenuId) {
		this.currMenuId = currMenuId;
	}
	public int getCurrModuleId() {
		return currModuleId;
	}
	public void setCurrModuleId(int currModuleId) {
		this.currModuleId = currModuleId;
	}
	public String getBankType() {
		return bankType;
	}
	public void setBankType(String bankType) {
		this.bankType = bankType;
	}
	public int getBusiYear() {
		return busiYear;
	}
	public void setBusiYear(int busiYear) {
		this.busiYear = busiYear;
	}
	public int getOrgTypeId() {
		return orgTypeId;
	}
	public void setOrgTypeId(int orgTypeId) {
		this.orgTypeId = orgTypeId;
	}
	public long getTop_org() {
		return top_org;
	}
	public void setTop_org(long top_org) {
		this.top_org = top_org;
	}
	public long getBookSetId() {
		return bookSetId;
	}
	public void setBookSetId(long bookSetId) {
		this.bookSetId = bookSetId;
	}
	public HashMap<Object, Object> getCustomParam() {
		// Creates an empty map on first use, so callers never get null here; after
		// setCustomParam(null), the next call installs a fresh empty map.
		if(customParam==null){
			customParam=new HashMap<Object, Object>();
		}
		return customParam;
	}
	public void setCustomParam(HashMap<Object, Object> customParam) {
		// Keeps the caller's map itself, so the caller and this session see each other's changes.
		this.customParam = customParam;
	}
	public int getIs_proxy() {
		return is_proxy;
	}
	public void setIs_proxy(int is_proxy) {
		this.is_proxy = is_proxy;
	}
	public long getProxy_user_id() {
		return proxy_user_id;
	}
	public void setProxy_user_id(long proxy_user_id) {
		this.proxy_user_id = proxy_user_id;
	}
	public String getTellerCode() {
		return tellerCode;
	}
	public void setTellerCode(String tellerCode) {
		this.tellerCode = tellerCode;
	}
	@Override
	public Object clone(){
		Object o = null;
	     try{
		       // Because the class implements Cloneable, Object.clone does not throw here; the
		       // catch only turns the checked exception into a CommonException.
		       o=(Session)super.clone();
	  	}catch(CloneNotSupportedException e){
	     	throw new CommonException("session对象克隆失败，原因："+e.getMessage());
	  	}
	     return o;
	}
	public String getClearVoucherTaskID() {
		return clearVoucherTaskID;
	}
	public void setClearVoucherTaskID(String clearVoucherTaskID) {
		this.clearVoucherTaskID = clearVoucherTaskID;
	}
	public String getBankcode() {
		return bankcode;
	}
	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}
	public String getBankname() {
		return bankname;
	}
	public void setBankname(String bankname) {
		this.bankname = bankname;
	}
	public int getBankLevel() {
		return bankLevel;
	}
	public void setBankLevel(int bankLevel) {
		this.bankLevel = bankLevel;
	}
	public String getAuthor_user() {
		return author_user;
	}
	public void setAuthor_user(String authorUser) {
		author_user = authorUser;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getIp() {
		return ip;
	}
}
