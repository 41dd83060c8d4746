/*
 * Carries seven common columns as mutable JavaBean properties: id, code, name, parent_id, org_id,
 * last_ver and create_date. No check ties parent_id to an existing row or keeps last_ver
 * increasing; each setter stores whatever it receives.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Id, code, name and tree, owner and version columns shared by menus, modules and other platform rows.
 */
public class BaseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String code;
	private String name;
	/**
	 * parent_id is a primitive long, so an unset parent reads as 0 rather than null.
	 */
	private long parent_id;
	private long org_id;
	/**
	 * last_ver is a long version stamp and, like every primitive field here, reads 0 until it is
	 * set.
	 */
	private long last_ver;
	/**
	 * create_date is the only nullable non-string field; it stays null until set.
	 */
	private Timestamp create_date;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public long getParent_id() {
		return parent_id;
	}

	public void setParent_id(long parent_id) {
		this.parent_id = parent_id;
	}

	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}

	public long getLast_ver() {
		return last_ver;
	}

	public void setLast_ver(long last_ver) {
		this.last_ver = last_ver;
	}

	public Timestamp getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}
}
