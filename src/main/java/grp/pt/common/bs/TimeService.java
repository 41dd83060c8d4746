/*
 * Supplies timestamps from the JVM clock, and the DTO getters wrap them. getBusinessDatetime
 * clamps the current time into the session's business year, while account time is just the current
 * time. The Oracle SCN and database-time queries pass straight to the TimeDAO set through
 * setTimeDao.
 */
package grp.pt.common.bs;

import grp.pt.common.ITimeService;
import grp.pt.common.dao.TimeDAO;
import grp.pt.common.model.TimeDTO;
import grp.pt.util.model.Session;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

public class TimeService implements ITimeService {
	private TimeDAO timeDao;

	public TimeDAO getTimeDao() {
		return timeDao;
	}

	public void setTimeDao(TimeDAO timeDao) {
		this.timeDao = timeDao;
	}

	@Override
	public Timestamp getAccountDatetime(Session sessoion) {
		// The session is not consulted, so account time always equals getCurrentDatetime.
		return getCurrentDatetime();
	}

	@Override
	public Timestamp getBusinessDatetime(Session session) {
		Timestamp now = getCurrentDatetime();

		Calendar calendar = Calendar.getInstance();
		// Calendar.getInstance uses the JVM default time zone, so that zone decides the year and
		// the clamped wall-clock values.
		calendar.setTime(now);
		int year = calendar.get(Calendar.YEAR);
		// Outside the session's business year the time is clamped to that year. A later calendar
		// year gives Dec 31 23:59:59, and an earlier one gives Jan
		// 1 00:00:00. Milliseconds keep the current value.
		if ((year) == session.getBusiYear()) {

			return now;
		}

		if (year > session.getBusiYear()) {
			calendar.set(session.getBusiYear(), Calendar.DECEMBER, 31, 23, 59, 59);
		}else {

			calendar.set(session.getBusiYear(), Calendar.JANUARY, 1, 0, 0, 0);
		}

		return new Timestamp(calendar.getTime().getTime());
	}

	@Override
	public Timestamp getCurrentDatetime() {

		Date date = new java.util.Date();
		Timestamp time = new Timestamp(date.getTime());

		return time;
	}

	@Override
	public TimeDTO getBusinesstime(Session session) {
		TimeDTO timeDTO = new TimeDTO();
		timeDTO.setBusinesstime(getBusinessDatetime(session));
		return timeDTO;
	}

	@Override
	public TimeDTO getSystemtime(Session session) {
		TimeDTO timeDTO = new TimeDTO();
		// The systime field carries account time, which here is the current JVM time.
		timeDTO.setSystime(getAccountDatetime(session));
		return timeDTO;
	}

	@Override
	public BigDecimal getOracleScn() {
		// The value comes from TimeDAO unchanged.
		return timeDao.getOrcleScn();
	}

	@Override
	public String getDateBaseTime(String dateBase) {
		return timeDao.getDateBaseTime(dateBase);
	}
}
