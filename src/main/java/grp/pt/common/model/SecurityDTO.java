package grp.pt.common.model;

import java.io.Serializable;

/**
 * Security value record tied to an organization, with an int id and an int enabled flag. The value
 * is a String, and the numeric fields read 0 until set.
 */
public class SecurityDTO implements Serializable{
	private static final long serialVersionUID = -1380121483882240229L;
	
	private int id;
	private String security_value;
	private int enabled;
	private long org_id;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSecurity_value() {
		return security_value;
	}
	public void setSecurity_value(String securityValue) {
		security_value = securityValue;
	}
	public int getEnabled() {
		return enabled;
	}
	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}
	public long getOrg_id() {
		return org_id;
	}
	public void setOrg_id(long orgId) {
		org_id = orgId;
	}

}
