/*
 * Stores one named parameter of a module, linked through module_id, with a default value and a
 * remark, as a plain serializable bean.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * A parameter of a module.
 */
public class ModuleParameter implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long module_id;
	private String name;
	/**
	 * Held as a string whatever the parameter's kind; no conversion happens in this class.
	 */
	private String default_value;
	private String remark;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getModule_id() {
		return module_id;
	}

	public void setModule_id(long module_id) {
		this.module_id = module_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDefault_value() {
		return default_value;
	}

	public void setDefault_value(String default_value) {
		this.default_value = default_value;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
