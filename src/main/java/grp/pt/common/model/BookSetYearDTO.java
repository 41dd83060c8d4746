/*
 * Holds one year of a book set: its own id, set_id, org_id and top_org, the year, start_date and
 * acc_month, and the int flags acc_initialized, acc_finished and is_deleted. Values are stored as
 * given, without range checks.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A business year of a book set (GAP_BOOK_SET_YEAR).
 */
public class BookSetYearDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long org_id;
	private long set_id;
	private long top_org;
	private int year;
	/**
	 * start_date is a java.sql.Timestamp and stays null until set.
	 */
	private Timestamp start_date;
	/**
	 * acc_month is an int with no range enforced, so 0 or 13 would be stored as is.
	 */
	private int acc_month;
	/**
	 * acc_initialized and acc_finished are ints rather than booleans, and nothing here keeps the
	 * two consistent with each other.
	 */
	private int acc_initialized;
	private int acc_finished;
	private int is_deleted;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}

	public long getSet_id() {
		return set_id;
	}

	public void setSet_id(long set_id) {
		this.set_id = set_id;
	}

	public long getTop_org() {
		return top_org;
	}

	public void setTop_org(long top_org) {
		this.top_org = top_org;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public Timestamp getStart_date() {
		return start_date;
	}

	public void setStart_date(Timestamp start_date) {
		this.start_date = start_date;
	}

	public int getAcc_month() {
		return acc_month;
	}

	public void setAcc_month(int acc_month) {
		this.acc_month = acc_month;
	}

	public int getAcc_initialized() {
		return acc_initialized;
	}

	public void setAcc_initialized(int acc_initialized) {
		this.acc_initialized = acc_initialized;
	}

	public int getAcc_finished() {
		return acc_finished;
	}

	public void setAcc_finished(int acc_finished) {
		this.acc_finished = acc_finished;
	}

	public int getIs_deleted() {
		return is_deleted;
	}

	public void setIs_deleted(int is_deleted) {
		this.is_deleted = is_deleted;
	}
}
