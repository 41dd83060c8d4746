/*
 * Maps period rows into BusinessYear, the type BusiYearMapper also fills, but from a different set
 * of columns: org id, start and end timestamps and an is_end flag.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.BusinessYear;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PeriodMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {

		BusinessYear obj = new BusinessYear();
		obj.setYear(rs.getInt("year"));
		obj.setOrgId(rs.getLong("org_id"));
		obj.setStartDate(rs.getTimestamp("start_date"));
		obj.setEndDate(rs.getTimestamp("end_date"));
		// Properties not set here keep whatever BusinessYear starts with.
		obj.setIs_end(rs.getInt("is_end"));
		return obj;
	
	}

}
