/*
 * Plain holder for one file-download log entry: the user, the file name and version, the log date,
 * the user's organization and year. It is not Serializable and has no logic beyond getters and
 * setters. Its numeric fields start at 0 and its reference fields at null until they are set.
 */
package grp.pt.common.model;

import java.util.Date;

/**
 * 文件下载日志表
 *
 */
public class FileDownloadLogDTO {
	/**
	 * 下载者ID
	 */
	private long user_id;
	
	/**
	 * 版本号
	 */
	private String version;
	
	/**
	 * 下载文件名称
	 */
	private String file_name;
	
	/**
	 * 下载日志的记录日期
	 */
	private Date update_date;

	/**
	 * 下载者所在的单位ID
	 */
	private long org_id;

	/**
	 * 下载者查看的是哪个年度的组织
	 */
	private int year;

	
	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public Date getUpdate_date() {
		return update_date;
	}

	/**
	 * The Date is kept by reference, not copied, so if the caller changes that Date afterwards
	 * this entry's date changes too.
	 */
	public void setUpdate_date(Date update_date) {
		this.update_date = update_date;
	}

	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}

	/**
	 * Plain int; a year that was never set reads as 0.
	 */
	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}
}
