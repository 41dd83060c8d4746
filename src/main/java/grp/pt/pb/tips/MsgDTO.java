/*
 * Serializable holder for a message's region code, message number and transaction code (vt_code),
 * with plain getters and setters and no checks on any value.
 */
package grp.pt.pb.tips;

import java.io.Serializable;

public class MsgDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/***
	 * 用于保存行政区划值
	 */
	private String admdivcode;
	/**
	 * 消息码
	 */
	private String msgno;

	/**
	 * 交易码
	 */
	private String vt_code;


	/**
	 * 交易码
	 * @return
	 */
	public String getVt_code() {
		return vt_code;
	}

	public void setVt_code(String vt_code) {
		this.vt_code = vt_code;
	}

	/***
	 * 用于保存行政区划值
	 * @return
	 */
	public String getAdmdivcode() {
		return admdivcode;
	}

	public void setAdmdivcode(String admdivcode) {
			this.admdivcode = admdivcode;
	}

	/**
	 * 消息码
	 * @return
	 */
	public String getMsgno() {
		return msgno;
	}
	public void setMsgno(String msgno) {
		this.msgno = msgno;
	}

}
