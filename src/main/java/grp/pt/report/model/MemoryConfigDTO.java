/*
 * Holds the settings for one memory database: an id and name, a host address and port, a DSN name,
 * two separate login pairs, and the owning organization id. MemoryConfigMapper fills every field
 * from one row. No value is checked, so null strings or a zero port are stored as given.
 */
package grp.pt.report.model;

import java.io.Serializable;

public class MemoryConfigDTO implements Serializable{

	private static final long serialVersionUID = 2191873358599664094L;

	private long memorydb_id;
	private String memorydb_name;
	private String service_ip;
	/**
	 * The port is an int filled by getInt, so a missing value arrives as 0 rather than null.
	 */
	private int port_no;
	private String dsn_name;
	/**
	 * Two distinct user/password pairs are stored: the mapper fills the admin pair from the
	 * MEMORY_ADMIN_* columns and the select pair from the MEMORY_SELECT_* columns.
	 */
	private String memory_admin_user;
	private String memory_admin_pwd;
	private String memory_select_user;
	private String memory_select_pwd;
	private long org_id;
	
	public long getMemorydb_id() {
		return memorydb_id;
	}
	public void setMemorydb_id(long memorydbId) {
		memorydb_id = memorydbId;
	}
	public long getOrg_id() {
		return org_id;
	}
	public void setOrg_id(long orgId) {
		org_id = orgId;
	}
	public String getMemorydb_name() {
		return memorydb_name;
	}
	public void setMemorydb_name(String memorydbName) {
		memorydb_name = memorydbName;
	}
	public String getService_ip() {
		return service_ip;
	}
	public void setService_ip(String serviceIp) {
		service_ip = serviceIp;
	}
	public int getPort_no() {
		return port_no;
	}
	public void setPort_no(int portNo) {
		port_no = portNo;
	}
	public String getDsn_name() {
		return dsn_name;
	}
	public void setDsn_name(String dsnName) {
		dsn_name = dsnName;
	}
	public String getMemory_admin_user() {
		return memory_admin_user;
	}
	public void setMemory_admin_user(String memoryAdminUser) {
		memory_admin_user = memoryAdminUser;
	}
	public String getMemory_admin_pwd() {
		return memory_admin_pwd;
	}
	public void setMemory_admin_pwd(String memoryAdminPwd) {
		memory_admin_pwd = memoryAdminPwd;
	}
	public String getMemory_select_user() {
		return memory_select_user;
	}
	public void setMemory_select_user(String memorySelectUser) {
		memory_select_user = memorySelectUser;
	}
	public String getMemory_select_pwd() {
		return memory_select_pwd;
	}
	public void setMemory_select_pwd(String memorySelectPwd) {
		memory_select_pwd = memorySelectPwd;
	}
	
	

}
