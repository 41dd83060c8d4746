/*
 * Builds one DictionaryInfo per result row for Spring JDBC queries, reading columns by label, so
 * the query must select every column read here or getX throws SQLException.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.DictionaryInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DictionaryMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {

		DictionaryInfo obj = new DictionaryInfo();
		// Labels differ from the properties they fill (dict_code to code, dict_name to name,
		// dict_remark to remark), so the SQL must use these labels.
		obj.setCode(rs.getString("dict_code"));
		obj.setName(rs.getString("dict_name"));
		// The numeric columns become 0 when NULL, while the string columns keep null.
		obj.setField_type(rs.getInt("field_type"));
		obj.setField_length(rs.getInt("field_length"));
		obj.setDot_length(rs.getInt("dot_length"));
		obj.setEle_code(rs.getString("ele_code"));
		obj.setRemark(rs.getString("dict_remark"));
		obj.setEle_value(rs.getString("ele_value"));
		return obj;
	
	}

}
