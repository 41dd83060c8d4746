/*
 * Serializable carrier of a menu's id, code, name and raw parameter string, with plain accessors
 * and no logic.
 */
package grp.pt.menu;

import java.io.Serializable;

/**
 * A menu row (gap_menu) as the menu parameters read it.
 */
public class MenuDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String code;
	private String name;
	/**
	 * Stored as one unparsed string. Nothing in this class reads its structure.
	 */
	private String parameter;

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

	public String getParameter() {
		return parameter;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}
}
