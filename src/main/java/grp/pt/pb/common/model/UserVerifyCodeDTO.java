/*
 * Records a verification code issued to a user account, with the requesting IP and the request and
 * end times. Unlike most models here it is not Serializable. Accessors just store and return
 * values, with no check that end_time comes after request_time.
 */
package grp.pt.pb.common.model;

import java.sql.Timestamp;

/**
 * 用户验证码模型
 */
public class UserVerifyCodeDTO {

	/** 用户账号 */
	private String user_code;
	
	/** 验证码 */
	private String verify_code;
	
	/** 请求IP */
	private String request_ip;
	
	/** 请求时间 */
	private Timestamp request_time;
	
	/** 结束时间 */
	private Timestamp end_time;

	public String getUser_code() {
		return user_code;
	}

	public void setUser_code(String user_code) {
		this.user_code = user_code;
	}

	public String getVerify_code() {
		return verify_code;
	}

	public void setVerify_code(String verify_code) {
		this.verify_code = verify_code;
	}

	public String getRequest_ip() {
		return request_ip;
	}

	public void setRequest_ip(String request_ip) {
		this.request_ip = request_ip;
	}

	public Timestamp getRequest_time() {
		return request_time;
	}

	public void setRequest_time(Timestamp request_time) {
		this.request_time = request_time;
	}

	/**
	 * Returns null until set; nothing here compares it with the current time.
	 */
	public Timestamp getEnd_time() {
		return end_time;
	}

	public void setEnd_time(Timestamp end_time) {
		this.end_time = end_time;
	}
}
