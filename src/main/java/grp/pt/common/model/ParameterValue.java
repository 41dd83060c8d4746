/*
 * One parameter value scoped to an organization and a business year, keyed by para_id. The value
 * is kept as text, and the numeric ids and year read 0 when not set.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class ParameterValue implements Serializable {

	private static final long serialVersionUID = 1038473689293763468L;
	
	private long org_id;
	private String  para_value;
	private int busiYear;
	private long para_id;
	
	public long getOrg_id() {
		return org_id;
	}
	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}
	public String getPara_value() {
		return para_value;
	}
	public void setPara_value(String para_value) {
		this.para_value = para_value;
	}
	public int getBusiYear() {
		return busiYear;
	}
	public void setBusiYear(int busiYear) {
		this.busiYear = busiYear;
	}
	public long getPara_id() {
		return para_id;
	}
	public void setPara_id(long para_id) {
		this.para_id = para_id;
	}
	
	

}
