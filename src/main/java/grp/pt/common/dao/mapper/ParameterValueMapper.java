/*
 * Maps an org-specific parameter value row to a ParameterValue for Spring JDBC.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.ParameterValue;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ParameterValueMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {

		ParameterValue para = new ParameterValue();
		// The labels here are parameter_id and parameter_value, not the para_ labels
		// ParameterMapper reads, so the two mappers need differently shaped queries.
		para.setPara_id(rs.getLong("parameter_id"));
		para.setOrg_id(rs.getLong("org_id"));
		para.setPara_value(rs.getString("parameter_value"));
		return para;
	
	}

}
