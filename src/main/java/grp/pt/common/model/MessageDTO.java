/*
 * Carries one message between users as serializable data: sender and send time, a send_flag
 * choosing internal, SMS or email delivery, receiver and receipt details, the body as raw bytes,
 * attachments and the list of receiving users. Nothing here acts on send_flag or on the users
 * list; this class only stores and returns them.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class MessageDTO implements Serializable {

	//消息ID
	private long msg_id;
	
	//消息标题
	private String msg_title;
	
	//发送人ID
	private long send_user_id;
	
	//发送人姓名
	private String send_user_name;
	
	//发送时间
	private Timestamp send_date;
	
	//发送标志 1：系统消息内部发送 2：短信发送  3：邮件发送
	private int send_flag;  
	
	//组织ID
	private long org_id;
	
	//接收ID
	private long receive_id;
	
	//接收人ID
	private long receive_user_id;
	
	//接收人姓名
	private String receive_user_name;
	
	//接收标志
	private long receive_flag;
	
	//接收时间
	private Timestamp receive_date;
	
	//消息内容
	private byte[] msg_content;
	
	//消息附件
	private List<AttachmentDTO> attachments;
	
	//接收人集合
	private List<User> users;

	public long getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(long msgId) {
		msg_id = msgId;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msgTitle) {
		msg_title = msgTitle;
	}

	public long getSend_user_id() {
		return send_user_id;
	}

	public void setSend_user_id(long sendUserId) {
		send_user_id = sendUserId;
	}

	public String getSend_user_name() {
		return send_user_name;
	}

	public void setSend_user_name(String sendUserName) {
		send_user_name = sendUserName;
	}

	public Timestamp getSend_date() {
		return send_date;
	}

	public void setSend_date(Timestamp sendDate) {
		send_date = sendDate;
	}

	/**
	 * Per the field note, 1 means an internal system message, 2 SMS and 3 email; other values are
	 * accepted without any check.
	 */
	public int getSend_flag() {
		return send_flag;
	}

	public void setSend_flag(int sendFlag) {
		send_flag = sendFlag;
	}

	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long orgId) {
		org_id = orgId;
	}

	/**
	 * By their notes, receive_id identifies the receipt record, while receive_user_id identifies
	 * the receiving user.
	 */
	public long getReceive_id() {
		return receive_id;
	}

	public void setReceive_id(long receiveId) {
		receive_id = receiveId;
	}

	public long getReceive_user_id() {
		return receive_user_id;
	}

	public void setReceive_user_id(long receiveUserId) {
		receive_user_id = receiveUserId;
	}

	public String getReceive_user_name() {
		return receive_user_name;
	}

	public void setReceive_user_name(String receiveUserName) {
		receive_user_name = receiveUserName;
	}

	public long getReceive_flag() {
		return receive_flag;
	}

	public void setReceive_flag(long receiveFlag) {
		receive_flag = receiveFlag;
	}

	public Timestamp getReceive_date() {
		return receive_date;
	}

	public void setReceive_date(Timestamp receiveDate) {
		receive_date = receiveDate;
	}

	/**
	 * Returns the same byte array that was set, so changing it changes this message; no character
	 * encoding is stored with the body.
	 */
	public byte[] getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(byte[] msgContent) {
		msg_content = msgContent;
	}

	public List<AttachmentDTO> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<AttachmentDTO> attachments) {
		this.attachments = attachments;
	}

	/**
	 * The recipient list is returned as stored and is null until set.
	 */
	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}
	
	
}
