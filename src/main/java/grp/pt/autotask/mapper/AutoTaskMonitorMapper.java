/*
 * Builds one AutoTaskMonitorVO from the current row of a monitor query by reading nine columns by
 * label. The raw RowMapper returns Object, so callers cast the result.
 */
package grp.pt.autotask.mapper;

import grp.pt.autotask.model.AutoTaskMonitorVO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class AutoTaskMonitorMapper implements RowMapper {

	@Override
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {
		AutoTaskMonitorVO atm = new AutoTaskMonitorVO();
		// NULL numbers become 0 through getLong and getInt, so an absent count or status cannot be
		// told apart from a real zero.
		atm.setAutotaskId(rs.getLong("AUTOTASK_ID"));
		atm.setSetYear(rs.getLong("SET_YEAR"));
		atm.setStartTime(rs.getTimestamp("START_TIME"));
		atm.setLastExeTime(rs.getTimestamp("LAST_EXE_TIME"));
		atm.setTotalTime(rs.getLong("TOTAL_TIME"));
		atm.setTotalCount(rs.getLong("TOTAL_COUNT"));
		atm.setFailCount(rs.getLong("FAIL_COUNT"));
		atm.setSuccessCount(rs.getLong("SUCCESS_COUNT"));
		atm.setTaskStatus(rs.getInt("TASK_STATUS"));		
		return atm;
	}

}
