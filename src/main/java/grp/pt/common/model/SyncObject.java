/*
 * Describes one object to copy by string id, name, type and parent, all stored as given with no
 * checks.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * A database object copied into the memory database.
 */
public class SyncObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String type;
	/**
	 * parent is a string, not a SyncObject, so reaching the parent object needs a lookup by that
	 * string.
	 */
	private String parent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}
}
