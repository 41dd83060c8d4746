/*
 * Serializable bean recording, for one organisation and year, a date and an int holiday flag. No
 * check ties year to workDate.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.util.Date;

public class WorkDay implements Serializable {

	private static final long serialVersionUID = -8008256185234529039L;

	private int year;

	private long orgId;

	/**
	 * A mutable Date held by reference; the getter returns the same object.
	 */
	private Date workDate;

	/**
	 * An int, not a boolean, so any value can be stored; it reads 0 until set.
	 */
	private int isHoliday;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public Date getWorkDate() {
		return workDate;
	}

	public void setWorkDate(Date workDate) {
		this.workDate = workDate;
	}

	public int getIsHoliday() {
		return isHoliday;
	}

	public void setIsHoliday(int isHoliday) {
		this.isHoliday = isHoliday;
	}

}
