/*
 * Holds a subsystem's id, code, name, remark and is_deleted flag as mutable JavaBean properties;
 * it is the record type used by ISystemService. SystemMapper sets only id, code, name and remark,
 * so the objects it maps keep is_deleted at 0.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * A subsystem of the platform (gap_system).
 */
public class GapSystem implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String code;
	private String name;
	private String remark;
	private int is_deleted;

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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getIs_deleted() {
		return is_deleted;
	}

	public void setIs_deleted(int is_deleted) {
		this.is_deleted = is_deleted;
	}
}
