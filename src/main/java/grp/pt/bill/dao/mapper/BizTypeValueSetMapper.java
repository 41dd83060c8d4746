/*
 * Maps one row to a BizTypeValueSet binding a value set to a biz type, with its not-null flag and
 * its set_order position.
 */
package grp.pt.bill.dao.mapper;

import grp.pt.bill.BizTypeValueSet;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BizTypeValueSetMapper implements RowMapper {
	@Override
	public Object mapRow(ResultSet rs, int row) throws SQLException {
		BizTypeValueSet obj = new BizTypeValueSet();
		obj.setBiz_type_id(rs.getLong("biz_type_id"));
		obj.setValue_set_id(rs.getLong("value_set_id"));
		obj.setIs_not_null(rs.getInt("is_not_null"));
		// set_order is read as an int, so a NULL column gives 0.
		obj.setSet_order(rs.getInt("set_order"));
		obj.setBiz_value_id(rs.getLong("biz_value_id"));
		obj.setTop_org_id(rs.getLong("top_org_id"));
		obj.setYear(rs.getInt("year"));
		obj.setLast_ver(rs.getLong("last_ver"));
		return obj;
	}
}
