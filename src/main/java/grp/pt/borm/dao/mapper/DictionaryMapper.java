/*
 * Spring calls mapRow once per result row to build a Dictionary from the dict_code, dict_name,
 * field_type, field_length and dict_remark columns; rowNum is not used, and a NULL field_length
 * becomes 0.
 */
package grp.pt.borm.dao.mapper;

import grp.pt.borm.model.Dictionary;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class DictionaryMapper implements RowMapper
{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException
	{
		Dictionary obj=new Dictionary();

		obj.setDict_code(rs.getString("dict_code"));
		obj.setDict_name(rs.getString("dict_name"));
		obj.setField_type(rs.getString("field_type"));
		obj.setField_length(rs.getInt("field_length"));
		obj.setDict_remark(rs.getString("dict_remark"));	
		return obj;
	}

}
