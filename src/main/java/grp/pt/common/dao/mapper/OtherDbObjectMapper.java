/*
 * Maps rows into OtherDbObject for Spring JDBC, keeping id and code as strings along with a leaf
 * flag and level.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.OtherDbObject;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class OtherDbObjectMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int row) throws SQLException {
		OtherDbObject ot = new OtherDbObject();
		// CHR_ID is read as a string, unlike the long ids in the other mappers, so non-numeric ids
		// pass through unchanged.
		ot.setChr_id(rs.getString("CHR_ID"));
		ot.setChr_code(rs.getString("CHR_CODE"));
		ot.setChr_name(rs.getString("CHR_NAME"));
		ot.setIs_leaf(rs.getInt("IS_LEAF"));
		ot.setLevel_num(rs.getInt("LEVEL_NUM"));

		return ot;
	}
}
