package grp.pt.common.dao.mapper;

import grp.pt.common.model.GapSystem;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps a gap_system row (id, code, name, remark) to a GapSystem.
 */
public class SystemMapper implements RowMapper {

	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		// is_deleted is not read, so every system mapped here keeps the default 0.
		GapSystem obj = new GapSystem();
		obj.setId(rs.getLong("id"));
		obj.setCode(rs.getString("code"));
		obj.setName(rs.getString("name"));
		obj.setRemark(rs.getString("remark"));
		return obj;
	}
}
