/*
 * Declares a workday calendar: saving single days, lists of days, or a date range flagged with
 * is_holiday; testing one date; stepping a distance from a start or end date; counting the days
 * between two dates; and listing one organisation's days for a year. Every method declares
 * Exception.
 */
package grp.pt.common;

import grp.pt.common.model.WorkDay;
import java.util.Date;
import java.util.List;

/**
 * Service interface implemented by grp.pt.common.bs.WorkDayService.
 */
public interface IWorkDayService {

	public WorkDay saveWorkDay(WorkDay workDay) throws Exception;

	public void saveWorkDayList(List workList) throws Exception;

	public void savePeriodDays(Date startDay, Date endDay, int is_holiday) throws Exception;

	public boolean isWorkDay(Date date) throws Exception;

	public WorkDay loadDayByStartDate(Date day, int distance) throws Exception;

	public WorkDay loadDayByEndDate(Date day, int distance) throws Exception;

	public int getDaysDistance(Date startDate, Date endDate) throws Exception;

	public List loadAllWorkDay(int year,long orgId) throws Exception;
}
