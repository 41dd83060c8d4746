/*
 * Builds one Role per result row for Spring JDBC queries by reading ten columns by name. getLong
 * and getInt return 0 for SQL NULL, so a null org_id, create_user or flag column reads as 0.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.Role;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps a gap_role row to a Role.
 */
public class RoleMapper implements RowMapper {

	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		Role obj = new Role();
		obj.setId(rs.getLong("id"));
		obj.setCode(rs.getString("code"));
		obj.setName(rs.getString("name"));
		obj.setOrg_id(rs.getLong("org_id"));
		obj.setOrg_type_id(rs.getLong("org_type_id"));
		obj.setRemark(rs.getString("remark"));
		obj.setCreate_date(rs.getTimestamp("create_date"));
		obj.setCreate_user(rs.getLong("create_user"));
		obj.setIs_deleted(rs.getInt("is_deleted"));
		obj.setIs_userright(rs.getInt("is_userright"));
		return obj;
	}
}
