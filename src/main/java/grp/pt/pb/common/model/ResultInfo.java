/*
 * A serializable reply with three fields, filled through either constructor or the setters.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;

/**
 * 页面操作的应答：flag 为 "1" 成功、"0" 失败，msg 为失败原因，data 为处理的对象。
 */
public class ResultInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** "1" 成功，"0" 失败 */
	private String flag;

	/** 失败原因 */
	private String msg;

	/** 处理的对象 */
	private Object data;

	public ResultInfo() {
	}

	/**
	 * Leaves data null, for replies that carry only a flag and a message.
	 */
	public ResultInfo(String flag, String msg) {
		this(flag, msg, null);
	}

	/**
	 * Stores the arguments unchecked: flag text other than "1" or "0" is kept as given.
	 */
	public ResultInfo(String flag, String msg, Object data) {
		this.flag = flag;
		this.msg = msg;
		this.data = data;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
