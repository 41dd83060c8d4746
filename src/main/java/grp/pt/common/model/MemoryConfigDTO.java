/*
 * Holds the connection settings for one in-memory database entry: its id and name, server address,
 * port, DSN name, two account name and password pairs (one for administration, one for queries)
 * and the owning organization id. It is a serializable value object with only getters and setters,
 * so whoever reads it must open any connection itself.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class MemoryConfigDTO implements Serializable {

	/**
	 * Fixed serialization id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 2191873358599664094L;

	//内存ID
	private long memorydb_id;
	
	//内存数据库名称
	private String memorydb_name;
	
	//服务器IP
	private String service_ip;
	
	//端口号
	private int port_no;
	
	//DSN名
	private String dsn_name;
	
	//管理账号
	private String memory_admin_user;
	
	//管理密码
	private String memory_admin_pwd;
	
	//查询账号
	private String memory_select_user;
	
	//查询密码
	private String memory_select_pwd;
    
    //组织ID
    private long org_id;

	/**
	 * The ids are primitive longs, so unset values read as 0.
	 */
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

	/**
	 * The port is an int with no range check; an unset port reads as 0.
	 */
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
