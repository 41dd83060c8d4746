/*
 * Turns each result row into a BusinessYear for Spring's JDBC query methods, copying four columns
 * by label; the raw RowMapper type returns Object, so callers cast the result.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.BusinessYear;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BusiYearMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {

		BusinessYear obj = new BusinessYear();
		obj.setYear(rs.getInt("year"));
		obj.setYear_name(rs.getString("year_name"));
		obj.setYear_remark(rs.getString("year_remark"));
		// getInt yields 0 for SQL NULL, so a missing is_default flag looks the same as an explicit
		// zero.
		obj.setIs_default(rs.getInt("is_default"));
		return obj;
	
	}

}
