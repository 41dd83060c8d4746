/*
 * Reads a GAP_ELE_VALUESET_CONFIG row back into an ElementValueConfig for
 * ValueSetDAO.findValueSetConfig, using the same columns that insertValueSetConfig writes.
 */
package grp.pt.bill.dao.mapper;

import grp.pt.bill.ElementValueConfig;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ElementValueConfigMapper implements RowMapper {
	
	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		ElementValueConfig obj=new ElementValueConfig();
		// Column names must match the insert's column list; a label the result set lacks makes
		// getLong throw SQLException.
		obj.setValue_id(rs.getLong("value_id"));
		obj.setRef_ele_id(rs.getLong("ref_ele_id"));
		obj.setRef_value_id(rs.getLong("ref_value_id"));
		obj.setLast_ver(rs.getLong("last_ver"));
		obj.setTop_org_id(rs.getLong("top_org_id"));
		obj.setYear(rs.getInt("year"));
		return obj;
	}

}
