/*
 * Maps each row to a TableDTO holding table_name, table_cname and table_type as strings.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.TableDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class TableDTOMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		TableDTO table = new TableDTO();
		
		table.setTable_name(rs.getString("table_name"));
		table.setTable_cname(rs.getString("table_cname"));
		// sys_id is not read here, so it keeps TableDTO's default; SysTableMapper is the mapper
		// that fills it.
		table.setTable_type(rs.getString("table_type"));

		return table;
	}

}
