/*
 * Turns one JDBC result row into a WorkDay by copying year, org_id, work_date and is_holiday. An
 * SQL NULL becomes 0 for the integer columns.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.WorkDay;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WorkDayMapper implements RowMapper {

	@Override
	public Object mapRow(ResultSet rs, int row) throws SQLException {
		WorkDay obj = new WorkDay();
		
		obj.setYear(rs.getInt("year"));
		obj.setOrgId(rs.getInt("org_id"));
		obj.setWorkDate(rs.getDate("work_date"));
		obj.setIsHoliday(rs.getInt("is_holiday"));
		
		return obj;
	}

	

}
