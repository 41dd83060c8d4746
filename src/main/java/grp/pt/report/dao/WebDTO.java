/*
 * Holds creation time, version and organisation id, storing the version as a String while getter
 * and setter exchange it as BigDecimal through PlatformUtils.
 */
package grp.pt.report.dao;

import grp.pt.util.PlatformUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;

public class WebDTO {
	
	//创建时间
	private Timestamp create_date;
	
	//版本号
	private String last_ver;
	
	/** 所属组织 */
	private long org_id;

	/**
	 * The BigDecimal is converted to text on set and converted back on every get.
	 */
	public void setLast_ver(BigDecimal last_ver) {
		this.last_ver = PlatformUtils.bigDecimal2String(last_ver);
	}
	
	public BigDecimal getLast_ver() {
		return PlatformUtils.string2BigDecimal(last_ver);
	}

	public Timestamp getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}

	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}
	
}
