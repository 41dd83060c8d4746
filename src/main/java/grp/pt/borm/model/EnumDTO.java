/*
 * A serializable bean for one enumeration value: its id, an object code, its own code and name, an
 * int enabled flag, and start and end Timestamps.
 */
package grp.pt.borm.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A value of an enumeration object.
 */
public class EnumDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String obj_code;
	private String code;
	private String name;
	/**
	 * Stored as an int rather than a boolean, so it reads 0 until set.
	 */
	private int enabled;
	/**
	 * Both Timestamps stay null until set.
	 */
	private Timestamp start_date;
	private Timestamp end_date;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getObj_code() {
		return obj_code;
	}

	public void setObj_code(String obj_code) {
		this.obj_code = obj_code;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public Timestamp getStart_date() {
		return start_date;
	}

	public void setStart_date(Timestamp start_date) {
		this.start_date = start_date;
	}

	public Timestamp getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Timestamp end_date) {
		this.end_date = end_date;
	}
}
