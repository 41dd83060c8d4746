/*
 * Describes a business year of the organisation in orgId: the year number, a name and remark,
 * start and end Timestamps, and the int flags is_default and is_end. Property names mix camel case
 * (orgId, startDate) with underscores (year_name, is_default), so name-based mappings must use the
 * exact spelling.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A business year of an organisation.
 */
public class BusinessYear implements Serializable {

	private static final long serialVersionUID = 1L;

	private long orgId;
	private int year;
	private String year_name;
	private String year_remark;
	/**
	 * Nothing in this class checks that startDate comes before endDate, and either one may be
	 * null.
	 */
	private Timestamp startDate;
	private Timestamp endDate;
	/**
	 * is_default is an int flag; nothing in this class stops several years of one organisation
	 * from having it set.
	 */
	private int is_default;
	/**
	 * is_end is likewise an int, stored as given, with no link to endDate.
	 */
	private int is_end;

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public String getYear_name() {
		return year_name;
	}

	public void setYear_name(String year_name) {
		this.year_name = year_name;
	}

	public String getYear_remark() {
		return year_remark;
	}

	public void setYear_remark(String year_remark) {
		this.year_remark = year_remark;
	}

	public Timestamp getStartDate() {
		return startDate;
	}

	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}

	public Timestamp getEndDate() {
		return endDate;
	}

	public void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}

	public int getIs_default() {
		return is_default;
	}

	public void setIs_default(int is_default) {
		this.is_default = is_default;
	}

	public int getIs_end() {
		return is_end;
	}

	public void setIs_end(int is_end) {
		this.is_end = is_end;
	}
}
