/*
 * Definition of one configurable parameter: its key and display name, a default value and a
 * current value both held as text, a remark, a numeric type and the owning subsystem id. Values
 * are stored exactly as given and are not parsed according to para_type, so any conversion falls
 * to the caller. ParameterValue has a para_id field of the same type and carries values scoped to
 * an organization and a year.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class Parameter implements Serializable {
	private static final long serialVersionUID = 5722773940544534498L;

	private long para_id; //参数ID
	private String para_key; //参数编码
	private String para_name; //参数名
	private String default_value; //默认值
	private String para_value; //参数值
	private String para_remark; //描述
	private int para_type; //参数类型
	private long sys_id; //子系统

	public long getPara_id() {
		return para_id;
	}

	public void setPara_id(long para_id) {
		this.para_id = para_id;
	}

	public String getPara_key() {
		return para_key;
	}

	public void setPara_key(String para_key) {
		this.para_key = para_key;
	}

	public String getPara_name() {
		return para_name;
	}

	public void setPara_name(String para_name) {
		this.para_name = para_name;
	}

	public String getDefault_value() {
		return default_value;
	}

	public void setDefault_value(String default_value) {
		this.default_value = default_value;
	}

	public String getPara_value() {
		return para_value;
	}

	public void setPara_value(String para_value) {
		this.para_value = para_value;
	}

	public String getPara_remark() {
		return para_remark;
	}

	public void setPara_remark(String para_remark) {
		this.para_remark = para_remark;
	}

	public int getPara_type() {
		return para_type;
	}

	public void setPara_type(int para_type) {
		this.para_type = para_type;
	}

	public long getSys_id() {
		return sys_id;
	}

	public void setSys_id(long sys_id) {
		this.sys_id = sys_id;
	}
}
