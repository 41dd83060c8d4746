/*
 * Generic database object on top of ElementDTO, adding an id, a code, a name and a parent. All
 * four are kept as strings behind unchecked getters and setters and stay null until set.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * 其他数据库对象
 */
public class OtherDbObject extends ElementDTO implements Serializable {
	private static final long serialVersionUID = 6841412856817553140L;
	private String chr_id; //对象ID
	private String chr_code; //编码
	private String chr_name; //名称
	private String parent;

	public String getParent() {
		return parent;
	}

	public void setParent(String parent) {
		this.parent = parent;
	}

	public String getChr_id() {
		return chr_id;
	}

	public void setChr_id(String chrId) {
		chr_id = chrId;
	}

	public String getChr_code() {
		return chr_code;
	}

	public void setChr_code(String chrCode) {
		chr_code = chrCode;
	}

	public String getChr_name() {
		return chr_name;
	}

	public void setChr_name(String chrName) {
		chr_name = chrName;
	}
}
