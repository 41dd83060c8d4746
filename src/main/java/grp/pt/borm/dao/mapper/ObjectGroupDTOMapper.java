/*
 * Builds an ObjectGroupDTO from one row; the source columns carry a grp_ prefix (grp_id, grp_code,
 * grp_name) that maps to the group_ properties, and is_sys and parent_id are copied as they are.
 */
package grp.pt.borm.dao.mapper;

import grp.pt.borm.model.ObjectGroupDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ObjectGroupDTOMapper implements RowMapper
{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException
	{
		ObjectGroupDTO obj=new ObjectGroupDTO();
		obj.setGroup_id(rs.getLong("grp_id"));
		obj.setGroup_code(rs.getString("grp_code"));
		obj.setGroup_name(rs.getString("grp_name"));
		obj.setIs_sys(rs.getInt("is_sys"));
		obj.setParent_id(rs.getLong("parent_id"));
		return obj;
	}

}
