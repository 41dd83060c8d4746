/*
 * Serializable bean for one error code row: the code, the owning system id and the message, with
 * property names that match the column names.
 */
package grp.pt.util.error.bo;

import java.io.Serializable;

/**
 * 错误码：编码、所属系统和提示信息（表 GAP_ERROR_CODE 的一行）。
 */
public class ErrorCodeBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String error_code;

	/**
	 * A primitive long, so an unset system id reads as 0.
	 */
	private long sys_id;

	private String error_msg;

	public String getError_code() {
		return error_code;
	}

	public void setError_code(String error_code) {
		this.error_code = error_code;
	}

	public long getSys_id() {
		return sys_id;
	}

	public void setSys_id(long sys_id) {
		this.sys_id = sys_id;
	}

	public String getError_msg() {
		return error_msg;
	}

	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
}
