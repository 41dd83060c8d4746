/*
 * Carries a generated message and its file name as a serializable pair, with getters and setters
 * only and no checks.
 */
package grp.pt.pb.tips;

import java.io.Serializable;

/**
 * 生成的 TIPS 报文：下载时的文件名与报文内容。
 */
public class TipsMessageDTO implements Serializable {

	/**
	 * Fixed at 1, so serialized copies still read back while the two fields stay the same.
	 */
	private static final long serialVersionUID = 1L;

	/** 文件名 */
	private String fielName;

	/** 报文内容 */
	private String message;

	public String getFielName() {
		return fielName;
	}

	public void setFielName(String fielName) {
		this.fielName = fielName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
