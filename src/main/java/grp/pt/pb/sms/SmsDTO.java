/*
 * Serializable bean for one text message: recipient, content, operator, filter and priority
 * options, timing and the sending result. It has only plain getters and setters, with no checks.
 */
package grp.pt.pb.sms;

import java.io.Serializable;

/**
 * 一条短信及其发送结果，发送后记入 PB_SMS_LOG。
 */
public class SmsDTO implements Serializable {

	/**
	 * Fixed so that streams written earlier still deserialize after compatible changes; changing
	 * it makes existing serialized copies unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/** 短信标识 */
	private long sms_id;

	/** 手机号 */
	private String mobilephone;

	/** 内容 */
	private String content;

	/** 操作员 */
	private long operId;

	/** 黑名单过滤 */
	private int backlistFilter;

	/** 禁用词过滤 */
	private int fbdwordFilter;

	/** 优先级 */
	private int priority;

	/** 有效时间 */
	private String valid_time;

	/** 发送时间 */
	private String send_date;

	/** 发送结果：1 成功，-1 失败 */
	private int status;

	/** 结果说明 */
	private String statusContent;

	/**
	 * A fresh object holds 0 here and in operId until the setters run.
	 */
	public long getSms_id() {
		return sms_id;
	}

	public void setSms_id(long sms_id) {
		this.sms_id = sms_id;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getOperId() {
		return operId;
	}

	public void setOperId(long operId) {
		this.operId = operId;
	}

	public int getBacklistFilter() {
		return backlistFilter;
	}

	public void setBacklistFilter(int backlistFilter) {
		this.backlistFilter = backlistFilter;
	}

	public int getFbdwordFilter() {
		return fbdwordFilter;
	}

	public void setFbdwordFilter(int fbdwordFilter) {
		this.fbdwordFilter = fbdwordFilter;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getValid_time() {
		return valid_time;
	}

	/**
	 * Validity and send times are kept as plain strings; no format is checked or parsed.
	 */
	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}

	public String getSend_date() {
		return send_date;
	}

	public void setSend_date(String send_date) {
		this.send_date = send_date;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Any int is stored as given; only 1 and -1 have a documented meaning, and a fresh object
	 * holds 0.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusContent() {
		return statusContent;
	}

	public void setStatusContent(String statusContent) {
		this.statusContent = statusContent;
	}
}
