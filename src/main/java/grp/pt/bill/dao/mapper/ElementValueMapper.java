/*
 * Reads a GAP_ELE_VALUESET row into an ElementValue for ValueSetDAO.findValueSet, covering the
 * same seven columns that insertValueSet writes.
 */
package grp.pt.bill.dao.mapper;

import grp.pt.bill.ElementValue;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ElementValueMapper implements RowMapper {

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		ElementValue obj=new ElementValue();
		obj.setValue_set_id(rs.getLong("value_set_id"));
		obj.setName(rs.getString("name"));
		obj.setElement_id(rs.getLong("element_id"));
		obj.setTop_org_id(rs.getLong("top_org_id"));
		obj.setYear(rs.getInt("year"));
		obj.setLast_ver(rs.getLong("last_ver"));
		// scope is read as a long, matching the value that insertValueSet binds last.
		obj.setScope(rs.getLong("scope"));
		return obj;
	}

}
