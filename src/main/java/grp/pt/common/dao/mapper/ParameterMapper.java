/*
 * Maps each parameter-definition row to a Parameter for Spring JDBC, with its key, name, remark,
 * type, system id and default value.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.Parameter;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ParameterMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {

		Parameter para = new Parameter();
		para.setPara_id(rs.getLong("para_id"));
		para.setPara_key(rs.getString("para_key"));
		para.setPara_name(rs.getString("para_name"));
		para.setPara_remark(rs.getString("para_remark"));
		para.setPara_type(rs.getInt("para_type"));
		para.setSys_id(rs.getLong("sys_id"));
		// default_value stays a string whatever para_type holds; the mapper does no conversion by
		// type.
		para.setDefault_value(rs.getString("default_value"));
		return para;
	
	}

}
