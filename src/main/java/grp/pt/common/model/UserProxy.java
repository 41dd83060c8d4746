/*
 * Records one proxy grant: the granting user's id and name, the receiving user's id, code and
 * name, and the start and end of the period.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A user's rights lent to another user for a period (gap_user_proxy).
 */
public class UserProxy implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private long user_id;
	private String user_name;
	/**
	 * proxy_user_id, to_user_code and to_user_name are separate fields; the class does not keep
	 * them consistent with each other.
	 */
	private long proxy_user_id;
	private String to_user_code;
	private String to_user_name;
	private Timestamp start_date;
	/**
	 * Both timestamps are held as given; the class does not check that start precedes end or that
	 * either is set.
	 */
	private Timestamp end_date;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public long getProxy_user_id() {
		return proxy_user_id;
	}

	public void setProxy_user_id(long proxy_user_id) {
		this.proxy_user_id = proxy_user_id;
	}

	public String getTo_user_code() {
		return to_user_code;
	}

	public void setTo_user_code(String to_user_code) {
		this.to_user_code = to_user_code;
	}

	public String getTo_user_name() {
		return to_user_name;
	}

	public void setTo_user_name(String to_user_name) {
		this.to_user_name = to_user_name;
	}

	public Timestamp getStart_date() {
		return start_date;
	}

	public void setStart_date(Timestamp start_date) {
		this.start_date = start_date;
	}

	public Timestamp getEnd_date() {
		return end_date;
	}

	public void setEnd_date(Timestamp end_date) {
		this.end_date = end_date;
	}
}
