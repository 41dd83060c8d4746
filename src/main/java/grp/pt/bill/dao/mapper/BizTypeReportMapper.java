/*
 * Maps one row to a ReportDesc linking a report, by its string id and name, to a biz type with
 * stored conditions.
 */
package grp.pt.bill.dao.mapper;

import grp.pt.bill.ReportDesc;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BizTypeReportMapper implements RowMapper {
	@Override
	public Object mapRow(ResultSet rs, int row) throws SQLException {
		ReportDesc obj = new ReportDesc();
		obj.setBiz_type_id(rs.getLong("biz_type_id"));
		// report_id is read as a string, while biz_report_id is read as a long.
		obj.setReport_id(rs.getString("report_id"));
		obj.setReport_name(rs.getString("report_name"));
		obj.setBizReportId(rs.getLong("biz_report_id"));
		obj.setConditions(rs.getString("conditions"));
		obj.setLast_ver(rs.getLong("last_ver"));
		obj.setAdmdiv_code(rs.getString("admdiv_code"));
		return obj;
	}
}
