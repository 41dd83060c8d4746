/*
 * Carries one automatic task definition: id and year, code, name and description, a type, start
 * and end times, an interval and run count, an enabled flag, a bean name with its parameter
 * string, creator, creation time and last version stamp, schedule parts from month down to minute,
 * and a sys id. It is a plain serializable bean with no validation. AutoTaskMapper fills it from a
 * row and turns it back into a column map, and the ISysAutoTask operations take or return it.
 */
package grp.pt.autotask.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Any added or
 * renamed member changes that id and makes previously serialized copies unreadable.
 */
public class AutoTaskVO implements Serializable {
	
	/*autotaskId; Long */
	private Long autotaskId;
	/*setYear; Long */
	private Long setYear;
	/*autotaskCode; String */
	private String autotaskCode;
	/*autotaskName; String */
	private String autotaskName;
	/*autotaskDesc; String */
	private String autotaskDesc;
	/*autotaskType; int */
	private int autotaskType;
	/*startDate; timestamp */
	private Timestamp startDate;
	/*endDate; timestamp */
	private Timestamp endDate;
	/*taskInterval; Long */
	private Long taskInterval;
	/*runTimes; Long */
	private Long runTimes;
	/*enabled; int */
	private int enabled;
	/*autotaskBean; String */
	private String autotaskBean;
	/*autotaskParam; String */
	private String autotaskParam;
	/*remark; String */
	private String remark;
	/*createUser; String */
	private String createUser;
	/*createDate; timestamp */
	private Timestamp createDate;
	/*lastVer; timestamp */
	private Timestamp lastVer;
	/*scheduleCrontype; int */
	private int scheduleCrontype;
	/*monthOfYear; int */
	private int monthOfYear;
	/*dayOfWeek; int */
	private int dayOfWeek;
	/*dayOfMonth; int */
	private int dayOfMonth;
	/*hourOfDay; int */
	private int hourOfDay;
	/*minuteOfDay; int */
	private int minuteOfDay;
	/*sysId; String */
	private String sysId;
	
	/**
	 * Leaves every Long, String and Timestamp null and every int 0.
	 */
	public AutoTaskVO()
	{
	}
	
	/**
	 * Sets only the id and year, and the rest stay as the no-argument constructor leaves them.
	 */
	public AutoTaskVO(Long autotaskId, Long setYear)
	{
		this.autotaskId = autotaskId;
		this.setYear = setYear;
	}
	
	/**
	 * All 24 values are positional. The six adjacent int schedule parts and the runs of String
	 * arguments can be swapped without a compile error, so a call must follow the field order
	 * exactly. No ranges are checked, so a month of 13 or a minute of 60 is stored as given.
	 */
	public AutoTaskVO(Long autotaskId, Long setYear, String autotaskCode,
		String autotaskName, String autotaskDesc, int autotaskType,
		Timestamp startDate, Timestamp endDate, Long taskInterval,
		Long runTimes, int enabled, String autotaskBean, String autotaskParam,
		String remark, String createUser, Timestamp createDate,
		Timestamp lastVer, int scheduleCrontype, int monthOfYear,
		int dayOfWeek, int dayOfMonth, int hourOfDay, int minuteOfDay,
		String sysId) {
		this.autotaskId = autotaskId;
		this.setYear = setYear;
		this.autotaskCode = autotaskCode;
		this.autotaskName = autotaskName;
		this.autotaskDesc = autotaskDesc;
		this.autotaskType = autotaskType;
		this.startDate = startDate;
		this.endDate = endDate;
		this.taskInterval = taskInterval;
		this.runTimes = runTimes;
		this.enabled = enabled;
		this.autotaskBean = autotaskBean;
		this.autotaskParam = autotaskParam;
		this.remark = remark;
		this.createUser = createUser;
		this.createDate = createDate;
		this.lastVer = lastVer;
		this.scheduleCrontype = scheduleCrontype;
		this.monthOfYear = monthOfYear;
		this.dayOfWeek = dayOfWeek;
		this.dayOfMonth = dayOfMonth;
		this.hourOfDay = hourOfDay;
		this.minuteOfDay = minuteOfDay;
		this.sysId = sysId;
	}
	/**
	 * Unboxing a null result, as in long id = vo.getAutotaskId(), throws NullPointerException,
	 * which matters wherever ISysAutoTask methods take a long id.
	 */
	public Long getAutotaskId() {
		return autotaskId;
	}
	public void setAutotaskId(Long autotaskId) {
		this.autotaskId = autotaskId;
	}
	public Long getSetYear() {
		return setYear;
	}
	public void setSetYear(Long setYear) {
		this.setYear = setYear;
	}
	public String getAutotaskCode() {
		return autotaskCode;
	}
	public void setAutotaskCode(String autotaskCode) {
		this.autotaskCode = autotaskCode;
	}
	public String getAutotaskName() {
		return autotaskName;
	}
	public void setAutotaskName(String autotaskName) {
		this.autotaskName = autotaskName;
	}
	public String getAutotaskDesc() {
		return autotaskDesc;
	}
	public void setAutotaskDesc(String autotaskDesc) {
		this.autotaskDesc = autotaskDesc;
	}
	public int getAutotaskType() {
		return autotaskType;
	}
	public void setAutotaskType(int autotaskType) {
		this.autotaskType = autotaskType;
	}
	public Timestamp getStartDate() {
		return startDate;
	}
	/**
	 * Stores the caller's Timestamp reference, so later changes to that object also change this
	 * task. The other timestamp setters behave the same way.
	 */
	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}
	public Timestamp getEndDate() {
		return endDate;
	}
	public void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}
	public Long getTaskInterval() {
		return taskInterval;
	}
	public void setTaskInterval(Long taskInterval) {
		this.taskInterval = taskInterval;
	}
	public Long getRunTimes() {
		return runTimes;
	}
	public void setRunTimes(Long runTimes) {
		this.runTimes = runTimes;
	}
	/**
	 * Returned as stored, with no set of values enforced here; AutoTaskMapper copies it straight
	 * from the ENABLED column.
	 */
	public int getEnabled() {
		return enabled;
	}
	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}
	public String getAutotaskBean() {
		return autotaskBean;
	}
	public void setAutotaskBean(String autotaskBean) {
		this.autotaskBean = autotaskBean;
	}
	public String getAutotaskParam() {
		return autotaskParam;
	}
	public void setAutotaskParam(String autotaskParam) {
		this.autotaskParam = autotaskParam;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public Timestamp getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}
	public Timestamp getLastVer() {
		return lastVer;
	}
	public void setLastVer(Timestamp lastVer) {
		this.lastVer = lastVer;
	}
	public int getScheduleCrontype() {
		return scheduleCrontype;
	}
	public void setScheduleCrontype(int scheduleCrontype) {
		this.scheduleCrontype = scheduleCrontype;
	}
	public int getMonthOfYear() {
		return monthOfYear;
	}
	public void setMonthOfYear(int monthOfYear) {
		this.monthOfYear = monthOfYear;
	}
	public int getDayOfWeek() {
		return dayOfWeek;
	}
	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}
	public int getDayOfMonth() {
		return dayOfMonth;
	}
	public void setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}
	public int getHourOfDay() {
		return hourOfDay;
	}
	public void setHourOfDay(int hourOfDay) {
		this.hourOfDay = hourOfDay;
	}
	public int getMinuteOfDay() {
		return minuteOfDay;
	}
	public void setMinuteOfDay(int minuteOfDay) {
		this.minuteOfDay = minuteOfDay;
	}
	public String getSysId() {
		return sysId;
	}
	/**
	 * Stored as given, null included, and toRow writes it under the sys_id key.
	 */
	public void setSysId(String sysId) {
		this.sysId = sysId;
	}



   
}
