/*
 * Holds one element value with its tree position, validity window, audit fields, and six levels of
 * ancestor ids and codes (id1 to id6, code1 to code6). getProperty reads any of these by name
 * through PlatformUtils, so a caller can pick one level's field by building its name. compareTo
 * sorts values by code. Primitive fields default to 0 and strings to null until set.
 */
package grp.pt.common.model;

import grp.pt.util.PlatformUtils;
import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A value of an element (code table row): id, code, name, tree position and validity.
 */
public class ElementDTO implements Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String code;
	private String name;
	private long parent_id;
	/**
	 * level_num is an int, and nothing here checks it against parent_id or the filled idN fields.
	 */
	private int level_num;
	/**
	 * is_leaf and is_deleted are int flags rather than booleans.
	 */
	private int is_leaf;
	private int is_deleted;
	private long last_ver;
	private long org_id;
	private String admdiv_code;
	/**
	 * in_code is a plain string; nothing in this class derives or checks it.
	 */
	private String in_code;
	/**
	 * start_date and end_date are Timestamps with no check that the start comes before the end,
	 * and either may be null.
	 */
	private Timestamp start_date;
	private Timestamp end_date;
	private Timestamp create_date;
	private long create_user;
	private long element_id;
	/**
	 * id1 to id6 hold one long per level and default to 0, so an unfilled level reads as 0 rather
	 * than null.
	 */
	private long id1;
	private long id2;
	private long id3;
	private long id4;
	private long id5;
	private long id6;
	/**
	 * code1 to code6 parallel id1 to id6 as strings and are null when unset.
	 */
	private String code1;
	private String code2;
	private String code3;
	private String code4;
	private String code5;
	private String code6;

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

	public int getLevel_num() {
		return level_num;
	}

	public void setLevel_num(int level_num) {
		this.level_num = level_num;
	}

	public int getIs_leaf() {
		return is_leaf;
	}

	public void setIs_leaf(int is_leaf) {
		this.is_leaf = is_leaf;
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

	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}

	public String getAdmdiv_code() {
		return admdiv_code;
	}

	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}

	public String getIn_code() {
		return in_code;
	}

	public void setIn_code(String in_code) {
		this.in_code = in_code;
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

	public long getElement_id() {
		return element_id;
	}

	public void setElement_id(long element_id) {
		this.element_id = element_id;
	}

	public long getId1() {
		return id1;
	}

	public void setId1(long id1) {
		this.id1 = id1;
	}

	public long getId2() {
		return id2;
	}

	public void setId2(long id2) {
		this.id2 = id2;
	}

	public long getId3() {
		return id3;
	}

	public void setId3(long id3) {
		this.id3 = id3;
	}

	public long getId4() {
		return id4;
	}

	public void setId4(long id4) {
		this.id4 = id4;
	}

	public long getId5() {
		return id5;
	}

	public void setId5(long id5) {
		this.id5 = id5;
	}

	public long getId6() {
		return id6;
	}

	public void setId6(long id6) {
		this.id6 = id6;
	}

	public String getCode1() {
		return code1;
	}

	public void setCode1(String code1) {
		this.code1 = code1;
	}

	public String getCode2() {
		return code2;
	}

	public void setCode2(String code2) {
		this.code2 = code2;
	}

	public String getCode3() {
		return code3;
	}

	public void setCode3(String code3) {
		this.code3 = code3;
	}

	public String getCode4() {
		return code4;
	}

	public void setCode4(String code4) {
		this.code4 = code4;
	}

	public String getCode5() {
		return code5;
	}

	public void setCode5(String code5) {
		this.code5 = code5;
	}

	public String getCode6() {
		return code6;
	}

	public void setCode6(String code6) {
		this.code6 = code6;
	}

	/** Reads a bean property by name, e.g. "id2" for the level-2 ancestor id. */
	public Object getProperty(String name) {
		// Passes this object and the name to PlatformUtils.getProperty. A name built as "code"
		// plus a level, such as "code3" for level 3, selects that level's ancestor code.
		return PlatformUtils.getProperty(this, name);
	}

	/** Orders values by code; values without a code come first. */
	public int compareTo(Object obj) {
		// The cast throws ClassCastException if obj is not an ElementDTO, and a null obj throws
		// NullPointerException.
		String other = ((ElementDTO) obj).getCode();
		if (code == null || other == null) {
			// If both codes are null the result is 0. If only this code is null the result is -1,
			// so this value sorts first. If only the other code is null the result is 1.
			return code == null ? (other == null ? 0 : -1) : 1;
		}
		// When both codes are set, String.compareTo orders by UTF-16 code units, so "10" sorts
		// before "9" and "B" sorts before "a".
		return code.compareTo(other);
	}
}
