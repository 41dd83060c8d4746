/*
 * Builds a ReportDTO from each report row by copying fourteen columns. The lowercase labels still
 * match, because JDBC column-label lookups ignore case.
 */
package grp.pt.report.dao.mapper;

import grp.pt.report.model.ReportDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ReportMapper implements RowMapper {

	@Override
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {
		// A NULL in any numeric column becomes 0, while create_date and last_ver stay null. Remark
		// is never set here, so it stays null.
		ReportDTO obj = new ReportDTO();
		obj.setReport_id(rs.getLong("report_id"));
		obj.setReport_code(rs.getString("report_code"));
		obj.setReport_name(rs.getString("report_name"));
		obj.setReport_type(rs.getInt("report_type"));
		obj.setOrg_id(rs.getLong("org_id"));
		obj.setGroup_id(rs.getLong("group_id"));
		obj.setMonetary_unit(rs.getInt("monetary_unit"));
		obj.setParent_id(rs.getLong("parent_id"));
		obj.setEnabled(rs.getLong("enabled"));
		obj.setCreate_date(rs.getTimestamp("create_date"));
		obj.setLast_ver(rs.getBigDecimal("last_ver"));
		obj.setUser_id(rs.getLong("user_id"));
		obj.setSys_id(rs.getLong("sys_id"));
		obj.setContent(rs.getString("content"));
		return obj;
	}


}
