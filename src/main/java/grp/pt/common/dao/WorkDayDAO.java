/*
 * Stores and queries per-date rows of GAP_SYS_WORKDAY through a BaseDAO that setBaseDAO must
 * supply first. Dates go into SQL as yyyy-MM-dd strings from simpString and are read back by
 * to_date with a matching mask. loadAllWorkDay keeps rows with is_holiday 0 for one year and
 * org_id, while getDays counts rows with is_holiday 1 in a date range.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.WorkDayMapper;
import grp.pt.common.model.WorkDay;
import grp.pt.util.BaseDAO;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WorkDayDAO {
    private BaseDAO baseDAO;

    public BaseDAO getBaseDAO() {
        return baseDAO;
    }

    public void setBaseDAO(BaseDAO baseDAO) {
        this.baseDAO = baseDAO;
    }

    public final static String table_WorkDay = "GAP_SYS_WORKDAY";

    public void saveWorkDay(WorkDay work) {
        String sql = "insert into " + table_WorkDay + "(year," +
                "org_id," +
                "work_date," +
                "is_holiday)" +
                "values(?,?,?,?)";

        baseDAO.execute(sql, new Object[]{work.getYear(),
                work.getOrgId(),
                work.getWorkDate(),
                work.getIsHoliday()});

    }

    public List loadAllWorkDay(int year, long orgId) {
        String sql = "select * from " + table_WorkDay + " where is_holiday=0 and year=? and org_id=?";
        return baseDAO.queryForList(sql, new Object[]{year, orgId}, new WorkDayMapper());
    }

    public void saveWorkDayList(List workList) {

        // Builds one literal insert statement per entry and sends them together through
        // batchExcuteSql; an empty list yields an empty array.
        int work = workList.size();
        String[] sql = new String[work];
        StringBuffer sqlBuffer = new StringBuffer("insert into " + table_WorkDay + "(year,org_id,work_date,is_holiday) values");
        WorkDay workDay = null;
        for (int i = 0; i < work; i++) {
            StringBuffer endsqlBuffer = new StringBuffer();
            endsqlBuffer.append(sqlBuffer).append("(");
            workDay = (WorkDay) workList.get(i);
            // Values are written into the SQL text; work_date is written as a to_date literal in
            // yyyy-MM-dd form.
            endsqlBuffer.append(workDay.getYear()).append(",").append(workDay.getOrgId()).append(",to_date('").append(simpString(workDay.getWorkDate()))
                    .append("','YYYY-MM-DD'),").append(workDay.getIsHoliday()).append(")");
            sql[i] = endsqlBuffer.toString();
        }
        baseDAO.batchExcuteSql(sql);
    }

    public WorkDay selectDay(Date date) {
        // Matches on work_date alone, with no org_id filter. When several organizations share the
        // date, queryForOne receives more than one row.
        String sql = "select * from " + table_WorkDay + " where work_date=to_date(?, 'YYYY-MM-DD')  ";
        String start = simpString(date);
        return (WorkDay) baseDAO.queryForOne(sql, new Object[]{start}, new WorkDayMapper());
    }

    public int getDays(Date startDate, Date endDate) {
        // Counts by fetching every row with is_holiday 1 between the two dates inclusive, across
        // all organizations. Two such rows in the range give 2.
        String sql = "select * from " + table_WorkDay + "  where  work_date>=to_date(?,'YYYY-MM-DD') and work_date<=to_date(?,'YYYY-MM-DD') and is_holiday=1";
        String start = simpString(startDate);
        String end = simpString(endDate);
        return baseDAO.queryForList(sql, new Object[]{start, end}).size();
    }

    public void savaPeriodDays(Date startsDay, Date endsDay, int is_holiday) {
        // Sets is_holiday on every row in the inclusive date range, for all organizations at once.
        String sqlString = "update " + table_WorkDay + " set is_holiday=? where  work_date>=to_date(?,'YYYY-MM-DD') and work_date<=to_date(?,'YYYY-MM-DD')";
        String start = simpString(startsDay);
        String end = simpString(endsDay);
        baseDAO.execute(sqlString, new Object[]{is_holiday, start, end});
    }

    public String simpString(Date date) {
        // A new SimpleDateFormat is built on each call, so no formatter is shared between threads;
        // a null date makes format throw.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

}
