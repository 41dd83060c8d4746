/*
 * Working-day calendar service that stores day records through WorkDayDAO and derives dates from
 * them. isWorkDay treats a date as a working day only when a record exists and its isHoliday is 0.
 * The two loadDayBy methods shift a date by distance days, then keep widening the shift by the
 * count that getDays returns for the covered span until that count stops growing, and return the
 * record for the final date. getDaysDistance subtracts the same count from the calendar-day
 * difference.
 */
package grp.pt.common.bs;

import grp.pt.common.IWorkDayService;
import grp.pt.common.dao.WorkDayDAO;
import grp.pt.common.model.WorkDay;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WorkDayService implements IWorkDayService
{
	private WorkDayDAO workDayDAO;
	
	public WorkDayDAO getWorkDayDAO()
	{
		return workDayDAO;
	}
	public void setWorkDayDAO(WorkDayDAO workDayDAO)
	{
		this.workDayDAO = workDayDAO;
	}
	public WorkDay saveWorkDay(WorkDay workDay) throws Exception
	{
		workDayDAO.saveWorkDay(workDay);
		return workDay;
	}
	public void saveWorkDayList(List workList) throws Exception
	{
		workDayDAO.saveWorkDayList(workList);
	}
	public void savePeriodDays(Date startDay, Date endDay, int is_holiday)
			throws Exception
	{
		workDayDAO.savaPeriodDays(startDay,endDay,is_holiday);
		
	}
	public boolean isWorkDay(Date date) throws Exception
	{
		boolean iswork = false;
		WorkDay workDay = null;
		// A date with no record counts as not a working day.
		if(workDayDAO.selectDay(date) != null)
		{
			workDay = workDayDAO.selectDay(date);
			if(workDay.getIsHoliday() == 0)	
				return true;
			else
				return iswork;
		}else
			return iswork;
	}
	
	
	public WorkDay loadDayByStartDate(Date day, int distance) throws Exception
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		cal.add(Calendar.DAY_OF_MONTH, distance);
		Date start = cal.getTime();
		int count = workDayDAO.getDays(day,start);
		if(count > 0)
		{
			int last = 0;
			Date endDate = start;
			// Stops once a new count is no larger than the previous one. Example: for day D and
			// distance 3 with a first count of 1, the date moves to D+4; if getDays(D, D+4) gives
			// 2 it moves to D+5; if that still gives 2 the loop ends and D+5's record is returned.
			while(count > last)
			{
				last = count;
				cal.setTime(day);
				cal.add(Calendar.DAY_OF_MONTH, distance + count);
				endDate = cal.getTime();
				count = workDayDAO.getDays(day,endDate);
			}
			return workDayDAO.selectDay(endDate);
		}else
			return workDayDAO.selectDay(start);
	}
	public WorkDay loadDayByEndDate(Date day, int distance) throws Exception
	{
		Calendar cal = Calendar.getInstance();
		cal.setTime(day);
		cal.add(Calendar.DAY_OF_MONTH, -distance);
		Date start = cal.getTime();
		int count = workDayDAO.getDays(start,day);
		if(count > 0)
		{
			int last = 0;
			Date endDate = start;
			while(count > last)
			{
				last = count;
				cal.setTime(day);
				// Works like loadDayByStartDate but moves backwards from day, with the span
				// running from endDate to day.
				cal.add(Calendar.DAY_OF_MONTH, -distance - count);
				endDate = cal.getTime();
				count = workDayDAO.getDays(endDate,day);
			}
			return workDayDAO.selectDay(endDate);
		}else
			return workDayDAO.selectDay(start);
		
	}
	
	public int getDaysDistance(Date startDate, Date endDate) throws Exception
	{
		// Each time is cut to whole UTC days since the epoch before subtracting, so two times on
		// the same UTC day give 0.
		int days = (int)((endDate.getTime()/(1000*60*60*24))- (startDate.getTime()/(1000*60*60*24)));
		int date = workDayDAO.getDays(startDate,endDate);
		if(date > 0)
		{
			return days - date;
		}else
			return days;
	}
	public List loadAllWorkDay(int year,long orgId) throws Exception {
		return workDayDAO.loadAllWorkDay(year,orgId);
	}
	
	
}
