/*
 * Maps each column-definition row to a FieldDes for Spring JDBC, tied to its table through
 * table_manager_id.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.FieldDes;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class TableFieldMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {

		FieldDes obj = new FieldDes();
		obj.setField_id(rs.getLong("id"));
		obj.setTable_id(rs.getLong("table_manager_id"));
		// field_name feeds field_code and field_cn_name feeds field_name, unlike FieldDefMapper,
		// where field_name feeds field_name.
		obj.setField_code(rs.getString("field_name"));
		obj.setField_name(rs.getString("field_cn_name"));
		obj.setDisp_order(rs.getLong("disp_order"));
		obj.setField_type(rs.getLong("field_type"));
		obj.setIs_primary(rs.getInt("is_primary_key"));
		obj.setDefault_value(rs.getString("default_value"));
		
		// Lengths come from column_length and dec_len, labels that differ from those
		// FieldDefMapper reads.
		obj.setField_length(rs.getInt("column_length"));
		obj.setDot_length(rs.getInt("dec_len"));
		
		return obj;
	
	}

}
