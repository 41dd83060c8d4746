/*
 * Copies ten columns of an attribute row, from obj_id to attr_id, into an ObjectAttrDTO by column
 * name. Numeric columns that are NULL, such as ref_obj_id, are read as 0 by JDBC, so a NULL
 * ref_obj_id and a stored 0 look the same in the DTO.
 */
package grp.pt.borm.dao.mapper;

import grp.pt.borm.model.ObjectAttrDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 对象属性定义的Mapper
 * 
 */
public class ObjectAttrDTOMapper implements RowMapper
{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException
	{
		ObjectAttrDTO obj=new ObjectAttrDTO();
		obj.setObj_id(rs.getLong("obj_id"));
		obj.setAttr_code(rs.getString("attr_code"));
		obj.setAttr_name(rs.getString("attr_name"));
		obj.setField_name(rs.getString("field_name"));
		obj.setIs_pk(rs.getInt("is_pk"));
		obj.setAttr_type(rs.getString("attr_type"));
		obj.setRef_attr_code(rs.getString("ref_attr_code"));
		obj.setRef_obj_id(rs.getLong("ref_obj_id"));
		obj.setAttr_length(rs.getInt("attr_length"));
		obj.setAttr_id(rs.getLong("attr_id"));
		return obj;
	}

}
