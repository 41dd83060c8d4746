/*
 * Maps one GAP_BORM_OBJPAGE row to an ObjectPageDTO for ObjectPageDAO.getAllObjectPage. Columns
 * page_width and page_height feed the width and height properties, and NULL numbers arrive as 0.
 */
package grp.pt.borm.dao.mapper;

import grp.pt.borm.model.ObjectPageDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ObjcetPageDTOMapper implements RowMapper
{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException
	{
		ObjectPageDTO obj=new ObjectPageDTO();

		obj.setPage_id(rs.getLong("page_id"));
		obj.setPage_name(rs.getString("page_name"));
		obj.setSys_id(rs.getLong("sys_id"));
		obj.setWidth(rs.getLong("page_width"));
		obj.setHeight(rs.getLong("page_height"));
		obj.setLast_ver(rs.getLong("last_ver"));
		obj.setIs_deleted(rs.getInt("is_deleted"));
		return obj;
	}

}
