/*
 * Holds one synchronisation target's settings as plain bean properties with no logic beyond
 * getters and setters; Introspector property names such as is_sync and bean_name match column
 * labels, ignoring case, when DaoSupportImpl.mapRow fills an instance.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * A server that master data is synchronised to.
 */
public class MDSyncServer implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String address;
	private String elements;
	/**
	 * is_sync and enabled are plain ints rather than booleans, so an instance whose row lacks
	 * these columns keeps 0 for both.
	 */
	private int is_sync;
	private String bean_name;
	private int enabled;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getElements() {
		return elements;
	}

	public void setElements(String elements) {
		this.elements = elements;
	}

	public int getIs_sync() {
		return is_sync;
	}

	public void setIs_sync(int is_sync) {
		this.is_sync = is_sync;
	}

	public String getBean_name() {
		return bean_name;
	}

	public void setBean_name(String bean_name) {
		this.bean_name = bean_name;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}
}
