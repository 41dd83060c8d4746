/*
 * Converts one row into an ObjectDTO, reading twelve columns by name. grp_id fills group_id,
 * create_date keeps its time part via getTimestamp, and NULL numeric columns such as create_user
 * or last_ver come back as 0.
 */
package grp.pt.borm.dao.mapper;

import grp.pt.borm.model.ObjectDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ObjectMapper implements RowMapper
{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException
	{
		ObjectDTO obj=new ObjectDTO();
		obj.setObj_id(rs.getLong("obj_id"));
		
		obj.setSys_id(rs.getLong("sys_id"));
		obj.setGroup_id(rs.getLong("grp_id"));
		obj.setObj_code(rs.getString("obj_code"));
		obj.setObj_name(rs.getString("obj_name"));
		
		obj.setObj_source(rs.getString("obj_source"));
		
		obj.setIs_table(rs.getInt("is_table"));
		obj.setClass_name(rs.getString("class_name"));
		
		obj.setCreate_date(rs.getTimestamp("create_date"));
		obj.setCreate_user(rs.getLong("create_user"));
	
		obj.setLast_ver(rs.getLong("last_ver"));
		obj.setObj_type(rs.getInt("obj_type"));
		
		return obj;
	}

}
