package grp.pt.autotask.mapper;

import grp.pt.autotask.model.AutoTaskVO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Builds an AutoTaskVO from one row; every column listed must be present in the query's select
 * list, or getX throws SQLException.
 */
public class AutoTaskMapper implements RowMapper {

	@Override
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {
		AutoTaskVO at = new AutoTaskVO();
		// The id is boxed into a Long by autoboxing, so rows always produce a non-null id.
		at.setAutotaskId(rs.getLong("AUTOTASK_ID"));
		at.setSetYear(rs.getLong("SET_YEAR"));
		at.setAutotaskCode(rs.getString("AUTOTASK_CODE"));
		at.setAutotaskName(rs.getString("AUTOTASK_NAME"));
		at.setAutotaskDesc(rs.getString("AUTOTASK_DESC"));
		// getInt and getLong return 0 for SQL NULL, so a null column cannot be told apart from a
		// stored zero in the primitive fields.
		at.setAutotaskType(rs.getInt("AUTOTASK_TYPE"));
		at.setStartDate(rs.getTimestamp("START_DATE"));
		at.setEndDate(rs.getTimestamp("END_DATE"));
		// Although the VO field is a Long, getLong never yields null here; a NULL interval arrives
		// as 0L.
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

}
