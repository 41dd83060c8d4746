/*
 * Builds a FieldDTO from each row of a field-definition query for Spring JDBC, copying name,
 * order, type, format, key flag, default value, sizes and the required flag.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.FieldDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class FieldDefMapper implements RowMapper {

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		FieldDTO field = new FieldDTO();
		field.setField_name(rs.getString("field_name"));
		field.setDisp_order(rs.getInt("disp_order"));
		field.setField_type(rs.getInt("field_type"));
		field.setData_format(rs.getString("data_format"));
		// The is_primary_key column feeds setIs_primary, so the SQL label and the property name
		// differ.
		field.setIs_primary(rs.getInt("is_primary_key"));
		field.setDefault_value(rs.getString("default_value"));
		
		// The label read here is field_lenth, so the query must expose a column or alias with
		// exactly that spelling or getInt throws SQLException.
		field.setField_length(rs.getInt("field_lenth"));
		field.setDot_length(rs.getInt("dot_length"));
		field.setIs_must(rs.getInt("is_must"));
		
		return field;
	}

}
