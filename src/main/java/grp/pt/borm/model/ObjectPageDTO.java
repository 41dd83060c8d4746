/*
 * A serializable bean for a page: its id, name and system id, width and height as longs, an int
 * is_deleted flag, a last_ver value and a list of ObjectPointDTO entries.
 */
package grp.pt.borm.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page on which business objects are drawn.
 */
public class ObjectPageDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long page_id;
	private String page_name;
	private long sys_id;
	private long width;
	private long height;
	/**
	 * An int rather than a boolean, so it reads 0 until set.
	 */
	private int is_deleted;
	private long last_ver;
	/**
	 * Null until set, so callers that iterate it must allow for that.
	 */
	private List<ObjectPointDTO> objectPoints;

	public long getPage_id() {
		return page_id;
	}

	public void setPage_id(long page_id) {
		this.page_id = page_id;
	}

	public String getPage_name() {
		return page_name;
	}

	public void setPage_name(String page_name) {
		this.page_name = page_name;
	}

	public long getSys_id() {
		return sys_id;
	}

	public void setSys_id(long sys_id) {
		this.sys_id = sys_id;
	}

	public long getWidth() {
		return width;
	}

	public void setWidth(long width) {
		this.width = width;
	}

	public long getHeight() {
		return height;
	}

	public void setHeight(long height) {
		this.height = height;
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

	public List<ObjectPointDTO> getObjectPoints() {
		return objectPoints;
	}

	public void setObjectPoints(List<ObjectPointDTO> objectPoints) {
		this.objectPoints = objectPoints;
	}
}
