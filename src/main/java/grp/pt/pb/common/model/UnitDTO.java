/*
 * A serializable bean whose fields are stored and returned by plain accessors.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;

/**
 * 电子单位（PB_ELE_UNIT）：字段映射按单位配置。
 */
public class UnitDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * id is a long reading 0 until set.
	 */
	private long id;

	/** 单位编码 */
	private String code;

	/** 单位名称 */
	private String name;

	/** 1 启用 */
	private int enabled;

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

	/**
	 * enabled starts at 0, so a unit built without calling setEnabled(1) does not read as enabled.
	 */
	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}
}
