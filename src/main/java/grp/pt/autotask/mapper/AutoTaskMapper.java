/*
 * Converts between rows of the task table and AutoTaskVO in both directions. mapRow reads one
 * result-set row into a new object by upper-case column label, and toRow writes the same 24
 * columns back into a map under lower-case keys. The two lists must stay in step, so a new column
 * needs a setter line in mapRow, a put in toRow and a matching field in AutoTaskVO.
 */
package grp.pt.autotask.mapper;

import grp.pt.autotask.model.AutoTaskVO;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

/**
 * The raw RowMapper makes mapRow return Object, so callers must cast query results to AutoTaskVO.
 */
public class AutoTaskMapper implements RowMapper {

	@Override
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {
		AutoTaskVO at = new AutoTaskVO();
		// getLong and getInt return 0 for SQL NULL, so a null id, year, interval or run count
		// arrives as 0 rather than null even though these fields are Long. Timestamps and strings
		// keep null.
		at.setAutotaskId(rs.getLong("AUTOTASK_ID"));
		at.setSetYear(rs.getLong("SET_YEAR"));
		at.setAutotaskCode(rs.getString("AUTOTASK_CODE"));
		at.setAutotaskName(rs.getString("AUTOTASK_NAME"));
		at.setAutotaskDesc(rs.getString("AUTOTASK_DESC"));
		at.setAutotaskType(rs.getInt("AUTOTASK_TYPE"));
		at.setStartDate(rs.getTimestamp("START_DATE"));
		at.setEndDate(rs.getTimestamp("END_DATE"));
		at.setTaskInterval(rs.getLong("TASK_INTERVAL"));
		at.setRunTimes(rs.getLong("RUN_TIMES"));
		at.setEnabled(rs.getInt("ENABLED"));
		at.setAutotaskBean(rs.getString("AUTOTASK_BEAN"));
		at.setAutotaskParam(rs.getString("AUTOTASK_PARAM"));
		at.setRemark(rs.getString("REMARK"));
		at.setCreateUser(rs.getString("CREATE_USER"));
		at.setCreateDate(rs.getTimestamp("CREATE_DATE"));
		at.setLastVer(rs.getTimestamp("LAST_VER"));
		at.setScheduleCrontype(rs.getInt("SCHEDULE_CRONTYPE"));
		at.setMonthOfYear(rs.getInt("MONTH_OF_YEAR"));
		at.setDayOfWeek(rs.getInt("DAY_OF_WEEK"));
		at.setDayOfMonth(rs.getInt("DAY_OF_MONTH"));
		at.setHourOfDay(rs.getInt("HOUR_OF_DAY"));
		at.setMinuteOfDay(rs.getInt("MINUTE_OF_DAY"));
		at.setSysId(rs.getString("SYS_ID"));
		return at;
	}

	/**
	 * The columns of gap_sys_autotask for a task, keyed by column name, the other way round from
	 * mapRow: BaseDAO.insertData and updateData read values by column name, which the camel-case
	 * properties of AutoTaskVO do not carry.
	 */
	public static Map<String, Object> toRow(AutoTaskVO at) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("autotask_id", at.getAutotaskId());
		row.put("set_year", at.getSetYear());
		row.put("autotask_code", at.getAutotaskCode());
		row.put("autotask_name", at.getAutotaskName());
		row.put("autotask_desc", at.getAutotaskDesc());
		row.put("autotask_type", at.getAutotaskType());
		row.put("start_date", at.getStartDate());
		row.put("end_date", at.getEndDate());
		row.put("task_interval", at.getTaskInterval());
		row.put("run_times", at.getRunTimes());
		row.put("enabled", at.getEnabled());
		row.put("autotask_bean", at.getAutotaskBean());
		row.put("autotask_param", at.getAutotaskParam());
		row.put("remark", at.getRemark());
		row.put("create_user", at.getCreateUser());
		row.put("create_date", at.getCreateDate());
		row.put("last_ver", at.getLastVer());
		row.put("schedule_crontype", at.getScheduleCrontype());
		row.put("month_of_year", at.getMonthOfYear());
		row.put("day_of_week", at.getDayOfWeek());
		row.put("day_of_month", at.getDayOfMonth());
		row.put("hour_of_day", at.getHourOfDay());
		row.put("minute_of_day", at.getMinuteOfDay());
		row.put("sys_id", at.getSysId());
		return row;
	}
}
