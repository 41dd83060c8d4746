/*
 * A serializable bean for one report group, with accessors named after its snake_case fields. The
 * two long ids default to 0 and the other fields to null until set.
 */
package grp.pt.report.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * A group of reports.
 */
public class ReportGroupDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long group_id;
	private String group_name;
	private long org_id;
	/**
	 * BigDecimal holds the version number exactly, with no floating-point rounding.
	 */
	private BigDecimal last_ver;
	/**
	 * Timestamp keeps the date, the time and fractions of a second.
	 */
	private Timestamp create_date;

	public long getGroup_id() {
		return group_id;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}

	public BigDecimal getLast_ver() {
		return last_ver;
	}

	public void setLast_ver(BigDecimal last_ver) {
		this.last_ver = last_ver;
	}

	public Timestamp getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}
}
