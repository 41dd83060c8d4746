/*
 * A serializable bean for one group of business objects: id, code, name, a parent id and an int
 * is_sys flag, each behind a getter and setter.
 */
package grp.pt.borm.model;

import java.io.Serializable;

/**
 * A group of business objects.
 */
public class ObjectGroupDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long group_id;
	private String group_code;
	private String group_name;
	/**
	 * A long, so it reads 0 until set rather than null.
	 */
	private long parent_id;
	private int is_sys;

	public long getGroup_id() {
		return group_id;
	}

	public void setGroup_id(long group_id) {
		this.group_id = group_id;
	}

	public String getGroup_code() {
		return group_code;
	}

	public void setGroup_code(String group_code) {
		this.group_code = group_code;
	}

	public String getGroup_name() {
		return group_name;
	}

	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}

	public long getParent_id() {
		return parent_id;
	}

	public void setParent_id(long parent_id) {
		this.parent_id = parent_id;
	}

	public int getIs_sys() {
		return is_sys;
	}

	public void setIs_sys(int is_sys) {
		this.is_sys = is_sys;
	}
}
