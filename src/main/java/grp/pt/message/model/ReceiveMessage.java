/*
 * Serializable per-recipient view of a message. It records the message, recipient, sender, send
 * time and organisation, plus attachment and download flags, but no message body.
 */
package grp.pt.message.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A message as one user received it (gap_message_receive).
 */
public class ReceiveMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private long msg_id;
	private String msg_title;
	/**
	 * The ids are primitive longs defaulting to 0, so an unset id cannot be told apart from id 0.
	 */
	private long receive_user_id;
	private long send_user_id;
	private String send_user_name;
	/**
	 * Timestamp keeps the time of day along with the date.
	 */
	private Timestamp send_date;
	/**
	 * Both flags are plain ints that this class never interprets. They default to 0 when not set.
	 */
	private int attach_flag;
	private long org_id;
	private int download_flag;

	public long getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(long msg_id) {
		this.msg_id = msg_id;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public long getReceive_user_id() {
		return receive_user_id;
	}

	public void setReceive_user_id(long receive_user_id) {
		this.receive_user_id = receive_user_id;
	}

	public long getSend_user_id() {
		return send_user_id;
	}

	public void setSend_user_id(long send_user_id) {
		this.send_user_id = send_user_id;
	}

	public String getSend_user_name() {
		return send_user_name;
	}

	public void setSend_user_name(String send_user_name) {
		this.send_user_name = send_user_name;
	}

	public Timestamp getSend_date() {
		return send_date;
	}

	public void setSend_date(Timestamp send_date) {
		this.send_date = send_date;
	}

	public int getAttach_flag() {
		return attach_flag;
	}

	public void setAttach_flag(int attach_flag) {
		this.attach_flag = attach_flag;
	}

	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}

	public int getDownload_flag() {
		return download_flag;
	}

	public void setDownload_flag(int download_flag) {
		this.download_flag = download_flag;
	}
}
