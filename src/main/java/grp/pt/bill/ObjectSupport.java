/*
 * Base class for the shared audit and scope fields of stored objects: top org, year, version,
 * creator, remark and an edit flag. fillBaseProperty copies values from a Session into these
 * fields before saving, filling only the ones still unset except last_ver, which it always
 * refreshes. createSimpleSession goes the other way and builds a Session from the object's top org
 * and year when no current session exists.
 */
package grp.pt.bill;

import grp.pt.util.DateTimeUtils;
import grp.pt.util.SessionUtil;
import grp.pt.util.model.Session;

import java.io.Serializable;
import java.sql.Timestamp;

public class ObjectSupport implements Serializable {
	protected boolean isEdit = false;

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	private static final long serialVersionUID = 6684268534074142766L;
	/**
	 * 0 means unset; fillBaseProperty replaces any value below 1 with the session's top org.
	 */
	private long top_org_id = 0;
	/**
	 * -1 means unset; fillBaseProperty replaces any value below 1 with the session's business
	 * year.
	 */
	private int year = -1;
	// 版本号
	private long last_ver;
	// 指定创建人记录
	private long create_user_id = 0;
	private String create_user_name = null;
	// 当前操作用户
	private String operate_user_name = null;
	private String create_user_code = null;

	/**
	 * 获取用户代码
	 */
	public String getCreate_user_code() {
		return create_user_code;
	}

	/**
	 * 设置用户代码
	 * 
	 * @param create_user_code
	 */
	public void setCreate_user_code(String create_user_code) {
		this.create_user_code = create_user_code;
	}

	// 创建时间
	private Timestamp create_date = null;

	/**
	 * Public, so it can be read or written directly as well as through the accessors.
	 */
	public String admdiv_code;

	public String getAdmdiv_code() {
		return admdiv_code;
	}

	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}

	// 备注
	private String remark = "";

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public long getTop_org_id() {
		return top_org_id;
	}

	public void setTop_org_id(long top_org_id) {
		this.top_org_id = top_org_id;
	}

	public long getCreate_user_id() {
		return create_user_id;
	}

	public void setCreate_user_id(long create_user_id) {
		this.create_user_id = create_user_id;
	}

	public String getCreate_user_name() {
		return create_user_name;
	}

	public void setCreate_user_name(String create_user_name) {
		this.create_user_name = create_user_name;
	}

	public Timestamp getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}

	public long getLast_ver() {
		return last_ver;
	}

	public void setLast_ver(long last_ver) {
		this.last_ver = last_ver;
	}

	public String getRemark() {
		// A single space reads back as an empty string, so a blank stored placeholder never
		// reaches callers.
		if (" ".equals(remark)) {
			return "";
		}

		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * <p>
	 * 填充对象的BaseProperty
	 * </p>
	 * <p>
	 * 此方法用于，当对象被保存时，满足要求后动调用此方法，通过sc获得session内的变量值
	 * </p>
	 * 
	 * @param sc
	 *            当前对象的操作session
	 */
	public void fillBaseProperty(Session sc) {
		// create_date marks an object as already created: creator id and name are written only
		// together with it, so a later save keeps the original creator.
		if (getCreate_date() == null) {
			setCreate_date(DateTimeUtils.nowDatetime());
			setCreate_user_id(sc.getUserId());
			setCreate_user_name(sc.getUserName());
		}
		if (this.getTop_org_id() < 1) {
			setTop_org_id(sc.getTop_org());
		}
		if (this.getYear() < 1) {
			setYear(sc.getBusiYear());
		}
		// 更新版本号，用于并发控制
		setLast_ver(DateTimeUtils.getLastVer());
	}

	/**
	 * 此方法用于创建简单的session
	 */
	public Session createSimpleSession() {
		// The current session is preferred; the fallback carries only top org and year, and its
		// other fields keep their defaults.
		Session session = SessionUtil.getSession();
		if (session != null) {
			return session;
		}
		session = new Session();
		session.setTop_org(this.top_org_id);
		session.setBusiYear(this.year);
		return session;
	}

	public String getOperate_user_name() {
		return operate_user_name;
	}

	public void setOperate_user_name(String operate_user_name) {
		this.operate_user_name = operate_user_name;
	}

}
