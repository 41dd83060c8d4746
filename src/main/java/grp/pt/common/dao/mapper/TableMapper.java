/*
 * Maps each table-description row to a TableDes for Spring JDBC, with name, type, remark, creator,
 * parent, system, creation time, version, and deletion and is_table flags.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.TableDes;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class TableMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {

		TableDes obj = new TableDes();
		obj.setId(rs.getLong("id"));
		// table_name fills code and, below, system_id fills sys_id, so the column labels and
		// properties differ.
		obj.setCode(rs.getString("table_name"));
		obj.setName(rs.getString("name"));
		obj.setTable_type(rs.getInt("table_type"));
		obj.setRemark(rs.getString("remark"));
		obj.setCreate_user(rs.getLong("create_user"));
		// parent_id is read with getLong, so a NULL parent reads as 0.
		obj.setParent_id(rs.getLong("parent_id"));
		obj.setSys_id(rs.getLong("system_id"));
		obj.setCreate_date(rs.getTimestamp("create_date"));
		obj.setLast_ver(rs.getLong("last_ver"));
		obj.setIs_deleted(rs.getInt("is_deleted"));
		obj.setIs_table(rs.getInt("is_table"));
		
		return obj;
	
	}

}
