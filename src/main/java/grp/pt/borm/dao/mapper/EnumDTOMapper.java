/*
 * Turns each result row into an EnumDTO, reading ID, CODE, NAME, OBJ_CODE, START_DATE, END_DATE
 * and enabled by column name; a NULL ID or enabled becomes 0 under JDBC getLong and getInt.
 */
package grp.pt.borm.dao.mapper;

import grp.pt.borm.model.EnumDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EnumDTOMapper implements RowMapper {

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException
	{
		EnumDTO obj = new EnumDTO();
		obj.setId(rs.getLong("ID"));
		obj.setCode(rs.getString("CODE"));
		obj.setName(rs.getString("NAME"));
		obj.setObj_code(rs.getString("OBJ_CODE"));
		obj.setStart_date(rs.getTimestamp("START_DATE"));
		obj.setEnd_date(rs.getTimestamp("END_DATE"));
		obj.setEnabled(rs.getInt("enabled"));
		return obj;
	}

}
