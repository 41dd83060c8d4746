/*
 * Holds one role's row data: id, code and name, the owning org_id and org_type_id, a remark, the
 * creator and creation time, and two int flags.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A role (gap_role).
 */
public class Role implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String code;
	private String name;
	/**
	 * org_id and org_type_id are separate longs; nothing here ties one to the other.
	 */
	private long org_id;
	private long org_type_id;
	private String remark;
	private Timestamp create_date;
	/**
	 * create_user is a long id, not a name; unset it is 0.
	 */
	private long create_user;
	/**
	 * is_deleted and is_userright are plain ints; a Role built without those columns reads 0 for
	 * both, and this class gives neither value a meaning.
	 */
	private int is_deleted;
	private int is_userright;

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

	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}

	public long getOrg_type_id() {
		return org_type_id;
	}

	public void setOrg_type_id(long org_type_id) {
		this.org_type_id = org_type_id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Timestamp getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}

	public long getCreate_user() {
		return create_user;
	}

	public void setCreate_user(long create_user) {
		this.create_user = create_user;
	}

	public int getIs_deleted() {
		return is_deleted;
	}

	public void setIs_deleted(int is_deleted) {
		this.is_deleted = is_deleted;
	}

	public int getIs_userright() {
		return is_userright;
	}

	public void setIs_userright(int is_userright) {
		this.is_userright = is_userright;
	}
}
