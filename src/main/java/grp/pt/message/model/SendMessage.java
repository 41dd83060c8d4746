/*
 * Serializable outgoing message holding the body bytes, sender, send time, organisation, an
 * attachment flag, and the recipient users and attachment list that travel with it.
 */
package grp.pt.message.model;

import grp.pt.common.model.AttachmentDTO;
import grp.pt.common.model.User;
import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

/**
 * A message sent to users, with its attachments.
 */
public class SendMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private long msg_id;
	private String msg_title;
	/**
	 * The getter and setter pass the array itself with no copy, so later changes to it show
	 * through in both directions.
	 */
	private byte[] msg_content;
	private long send_user_id;
	private String send_user_name;
	private Timestamp send_date;
	private long org_id;
	/**
	 * Nothing here keeps this flag in step with the attachments list. The two are set
	 * independently.
	 */
	private int attach_flag;
	/**
	 * Both lists are null until set and are stored by reference, so callers must check for null
	 * before iterating.
	 */
	private List<User> users;
	private List<AttachmentDTO> attachments;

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

	public byte[] getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(byte[] msg_content) {
		this.msg_content = msg_content;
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

	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}

	public int getAttach_flag() {
		return attach_flag;
	}

	public void setAttach_flag(int attach_flag) {
		this.attach_flag = attach_flag;
	}

	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

	public List<AttachmentDTO> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<AttachmentDTO> attachments) {
		this.attachments = attachments;
	}
}
