/*
 * Reads a GAP_ELE_VALUESET_SETTER row into an ElementValueSetter for
 * ValueSetDAO.findValueSetSetter.
 */
package grp.pt.bill.dao.mapper;

import grp.pt.bill.ElementValueSetter;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ElementValueSetterMapper implements RowMapper {

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		ElementValueSetter obj=new ElementValueSetter();
		// ele_value_script must not be NULL: getString then returns null, the String constructor
		// throws NullPointerException, and mapping fails.
		obj.setScript(new String(rs.getString("ele_value_script")));
		obj.setValue_id(rs.getLong("value_id"));
		obj.setValue_set_id(rs.getLong("value_set_id"));
		obj.setEle_value_id(rs.getLong("ele_value_id"));
		obj.setValue_name(rs.getString("value_name"));
		obj.setTop_org_id(rs.getLong("top_org_id"));
		obj.setYear(rs.getInt("year"));
		obj.setLast_ver(rs.getLong("last_ver"));
		return obj;
	}

}
