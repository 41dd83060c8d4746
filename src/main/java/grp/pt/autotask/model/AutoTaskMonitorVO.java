/*
 * Holds one task's run statistics: when runs began and last happened, totals of time and count,
 * how many runs failed or succeeded, and a status code. It is a plain serializable bean with no
 * logic. AutoTaskMonitorMapper fills it field by field, or the full constructor fills it all at
 * once.
 */
package grp.pt.autotask.model;

import java.io.Serializable;
import java.sql.Timestamp;

public class AutoTaskMonitorVO implements Serializable {
	
	/**
	 * The fixed version id keeps serialized copies readable after fields are added or removed, and
	 * any missing field then takes its default.
	 */
	private static final long serialVersionUID = 1L;

	/*autotaskId; long */
	private long autotaskId;
	/*setYear; long */
	private long setYear;
	/*startTime; timestamp */
	private Timestamp startTime;
	/*lastExeTime; timestamp */
	private Timestamp lastExeTime;
	/*totalTime; long */
	private long totalTime;
	/*totalCount; long */
	private long totalCount;
	/*failCount; long */
	private long failCount;
	/*successCount; long */
	private long successCount;
	/*taskStatus; int */
	private int taskStatus;
	
	/**
	 * Every number starts at 0 and both timestamps start at null until set.
	 */
	public AutoTaskMonitorVO() {
		
	}
	/**
	 * Arguments are positional, and the four adjacent long counters can be swapped without a
	 * compile error. Nothing checks that the fail and success counts add up to the total.
	 */
	public AutoTaskMonitorVO(long autotaskId, long setYear, Timestamp startTime,
			Timestamp lastExeTime, long totalTime, long totalCount,
			long failCount, long successCount,int taskStatus) {
		this.autotaskId    = autotaskId;
		this.setYear       = setYear;
		this.startTime     = startTime;
		this.lastExeTime   = lastExeTime;
		this.totalTime     = totalTime;
		this.totalCount    = totalCount;
		this.failCount     = failCount;
		this.successCount  = successCount;
		this.taskStatus    = taskStatus;
	}
	
	public long getAutotaskId() {
		return autotaskId;
	}
	public void setAutotaskId(long autotaskId) {
		this.autotaskId = autotaskId;
	}
	public long getSetYear() {
		return setYear;
	}
	public void setSetYear(long setYear) {
		this.setYear = setYear;
	}
	public Timestamp getStartTime() {
		return startTime;
	}
	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}
	public Timestamp getLastExeTime() {
		return lastExeTime;
	}
	public void setLastExeTime(Timestamp lastExeTime) {
		this.lastExeTime = lastExeTime;
	}
	public long getTotalTime() {
		return totalTime;
	}
	public void setTotalTime(long totalTime) {
		this.totalTime = totalTime;
	}
	public long getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(long totalCount) {
		this.totalCount = totalCount;
	}
	public long getFailCount() {
		return failCount;
	}
	public void setFailCount(long failCount) {
		this.failCount = failCount;
	}
	public long getSuccessCount() {
		return successCount;
	}
	public void setSuccessCount(long successCount) {
		this.successCount = successCount;
	}
	public int getTaskStatus() {
		return taskStatus;
	}
	public void setTaskStatus(int taskStatus) {
		this.taskStatus = taskStatus;
	}
	
	
	
}
