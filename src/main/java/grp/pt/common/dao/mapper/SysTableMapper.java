/*
 * Maps a table-catalog row to a TableDTO for Spring JDBC; it reads the same three columns as
 * TableDTOMapper plus sys_id, so its query must also select sys_id.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.TableDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class SysTableMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		TableDTO table = new TableDTO();
		
		table.setTable_name(rs.getString("table_name"));
		table.setTable_cname(rs.getString("table_cname"));
		table.setTable_type(rs.getString("table_type"));
		table.setSys_id(rs.getLong("sys_id"));
		
		return table;
	}

}
