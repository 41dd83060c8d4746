package grp.pt.common.dao.mapper;

import grp.pt.report.model.SyncObject;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps a row with parent, name and type columns (a table, a view, or an object a view depends
 * on) to a SyncObject.
 */
public class SyncObjectMapper implements RowMapper {

	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		SyncObject obj = new SyncObject();
		// Parent is a name string, not an id, and a NULL parent stays null.
		obj.setParent(rs.getString("parent"));
		obj.setName(rs.getString("name"));
		obj.setType(rs.getString("type"));
		return obj;
	}
}
