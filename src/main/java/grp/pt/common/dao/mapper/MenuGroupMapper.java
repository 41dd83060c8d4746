/*
 * Maps each menu-group row to a MenuGroup for Spring JDBC, carrying id, code, name, org id,
 * deletion flag and version.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.MenuGroup;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MenuGroupMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {

		MenuGroup obj = new MenuGroup();
		obj.setId(rs.getLong("id"));
		obj.setCode(rs.getString("code"));
		obj.setName(rs.getString("name"));
		obj.setOrg_id(rs.getLong("org_id"));
		// A NULL is_deleted reads as 0.
		obj.setIs_deleted(rs.getInt("is_deleted"));
		obj.setLast_ver(rs.getLong("last_ver"));
		return obj;
	
	}

}
