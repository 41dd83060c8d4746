/*
 * A minimal id, code and name holder for book set types, Serializable with serialVersionUID fixed
 * at 1. All three properties are stored without validation.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * A type of book set.
 */
public class BookSetTypeDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String code;
	private String name;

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
}
