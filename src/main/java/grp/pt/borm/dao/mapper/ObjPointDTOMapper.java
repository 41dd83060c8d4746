/*
 * Builds an ObjectPointDTO per row of the position table from page_id, obj_id and the two corner
 * coordinates; the order of setter calls is free because each reads its column by name.
 */
package grp.pt.borm.dao.mapper;

import grp.pt.borm.model.ObjectPointDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 主对象的显示位置
 *
 */
public class ObjPointDTOMapper implements RowMapper
{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException
	{
		ObjectPointDTO obj=new ObjectPointDTO();

		obj.setPage_id(rs.getLong("page_id"));
		obj.setObj_id(rs.getLong("obj_id"));
		obj.setLeft_x(rs.getLong("left_x"));
		obj.setLeft_y(rs.getLong("left_y"));
		obj.setRight_y(rs.getLong("right_y"));
		obj.setRight_x(rs.getLong("right_x"));
			
		return obj;
	}

}
