/*
 * Serializable bean for one log entry: user id and name, client IP, full class and method name, a
 * timestamp, an error flag and message, and menu and org data, each with a plain getter and setter
 * and no checks.
 */
package grp.pt.util.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class HessianLog implements Serializable{

	/**
	 * Fixed so that serialized instances stay readable across builds as long as field changes stay
	 * compatible.
	 */
	private static final long serialVersionUID = -6392706221658191606L;
	private long id;
	private String username;
	private String methodname;
	private long userid;
	private String clientip;
	private String fullclassname;
	private Timestamp datetimenow;
	/**
	 * Primitive fields start at 0, so an unset id, userid, menu_id, org_id or is_error_log reads
	 * as 0 rather than as missing.
	 */
	private int is_error_log;
	private String error_message;
	private long menu_id;
	private long org_id;
	/**
	 * Has package access, so other classes in grp.pt.util.model can read or set it without the
	 * accessors.
	 */
	String menu_name;
	public String getMenu_name() {
		return menu_name;
	}
	public void setMenu_name(String menuName) {
		menu_name = menuName;
	}
	public int getIs_error_log() {
		return is_error_log;
	}
	public void setIs_error_log(int isErrorLog) {
		is_error_log = isErrorLog;
	}
	public String getError_message() {
		return error_message;
	}
	public void setError_message(String errorMessage) {
		error_message = errorMessage;
	}
	public long getMenu_id() {
		return menu_id;
	}
	public void setMenu_id(long menuId) {
		menu_id = menuId;
	}
	
	public long getOrg_id() {
		return org_id;
	}
	public void setOrg_id(long orgId) {
		org_id = orgId;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getMethodname() {
		return methodname;
	}
	public void setMethodname(String methodname) {
		this.methodname = methodname;
	}
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public String getClientip() {
		return clientip;
	}
	public void setClientip(String clientip) {
		this.clientip = clientip;
	}
	public String getFullclassname() {
		return fullclassname;
	}
	public void setFullclassname(String fullclassname) {
		this.fullclassname = fullclassname;
	}
	public Timestamp getDatetimenow() {
		return datetimenow;
	}
	/**
	 * Stores the caller's Timestamp object itself, so later changes to that object show up here.
	 */
	public void setDatetimenow(Timestamp datetimenow) {
		this.datetimenow = datetimenow;
	}
	
}
