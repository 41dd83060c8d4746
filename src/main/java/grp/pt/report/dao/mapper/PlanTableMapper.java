/*
 * Maps each result row to a PlanTableInfo that holds only the PLAN_TABLE_OUTPUT text column; any
 * other selected columns are ignored.
 */
package grp.pt.report.dao.mapper;

import grp.pt.report.model.PlanTableInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class PlanTableMapper implements RowMapper {

	@Override
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {
		PlanTableInfo planTableInfo = new PlanTableInfo() ;
		planTableInfo.setPlan_table_info(rs.getString("PLAN_TABLE_OUTPUT"));
		return planTableInfo ;
		
	}

}
