/*
 * Holds one entry of the data dictionary: id, code and name, a remark, int type and table flags, a
 * parent_id link, the owning sys_id, a soft-delete flag, a version and creation data.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A table of the data dictionary.
 */
public class TableDes implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String code;
	private String name;
	private String remark;
	/**
	 * table_type and is_table are ints this class does not interpret; unset they read 0.
	 */
	private int table_type;
	private int is_table;
	/**
	 * parent_id refers to another entry's id; the class does not check that such an entry exists.
	 */
	private long parent_id;
	private long sys_id;
	private int is_deleted;
	/**
	 * A long here but a BigDecimal in RuleDTO.
	 */
	private long last_ver;
	private long create_user;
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

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getTable_type() {
		return table_type;
	}

	public void setTable_type(int table_type) {
		this.table_type = table_type;
	}

	public int getIs_table() {
		return is_table;
	}

	public void setIs_table(int is_table) {
		this.is_table = is_table;
	}

	public long getParent_id() {
		return parent_id;
	}

	public void setParent_id(long parent_id) {
		this.parent_id = parent_id;
	}

	public long getSys_id() {
		return sys_id;
	}

	public void setSys_id(long sys_id) {
		this.sys_id = sys_id;
	}

	public int getIs_deleted() {
		return is_deleted;
	}

	public void setIs_deleted(int is_deleted) {
		this.is_deleted = is_deleted;
	}

	public long getLast_ver() {
		return last_ver;
	}

	public void setLast_ver(long last_ver) {
		this.last_ver = last_ver;
	}

	public long getCreate_user() {
		return create_user;
	}

	public void setCreate_user(long create_user) {
		this.create_user = create_user;
	}

	public Timestamp getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}
}
