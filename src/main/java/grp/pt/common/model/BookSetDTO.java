/*
 * Holds a book set row with its ids, code, name, set_type, manager and creator users, creation
 * time, enabled and deleted flags, and its list of BookSetYearDTO years. getYearList returns the
 * live list, so adding to it changes this object directly.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A book set (GAP_BOOK_SET) with its years.
 */
public class BookSetDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long org_id;
	/**
	 * top_org is stored alongside org_id; both are plain longs that default to 0.
	 */
	private long top_org;
	private String code;
	private String name;
	/**
	 * set_type is an int, and nothing in this class links it to a BookSetTypeDTO.
	 */
	private int set_type;
	private long manager_user;
	private long create_user;
	private Timestamp create_time;
	/**
	 * is_enabled and is_deleted are int flags rather than booleans, so any int value is accepted.
	 */
	private int is_enabled;
	private int is_deleted;
	/**
	 * Created eagerly as an empty ArrayList, so a new object's getYearList is non-null until
	 * setYearList is given null. Callers can therefore add years without first calling
	 * setYearList.
	 */
	private List<BookSetYearDTO> yearList = new ArrayList<BookSetYearDTO>();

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

	public long getTop_org() {
		return top_org;
	}

	public void setTop_org(long top_org) {
		this.top_org = top_org;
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

	public int getSet_type() {
		return set_type;
	}

	public void setSet_type(int set_type) {
		this.set_type = set_type;
	}

	public long getManager_user() {
		return manager_user;
	}

	public void setManager_user(long manager_user) {
		this.manager_user = manager_user;
	}

	public long getCreate_user() {
		return create_user;
	}

	public void setCreate_user(long create_user) {
		this.create_user = create_user;
	}

	public Timestamp getCreate_time() {
		return create_time;
	}

	public void setCreate_time(Timestamp create_time) {
		this.create_time = create_time;
	}

	public int getIs_enabled() {
		return is_enabled;
	}

	public void setIs_enabled(int is_enabled) {
		this.is_enabled = is_enabled;
	}

	public int getIs_deleted() {
		return is_deleted;
	}

	public void setIs_deleted(int is_deleted) {
		this.is_deleted = is_deleted;
	}

	public List<BookSetYearDTO> getYearList() {
		return yearList;
	}

	/**
	 * Replaces the list reference rather than copying its contents, so the caller and this object
	 * share the same list.
	 */
	public void setYearList(List<BookSetYearDTO> yearList) {
		this.yearList = yearList;
	}
}
