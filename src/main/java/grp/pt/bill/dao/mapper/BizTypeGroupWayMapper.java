/*
 * Maps one row to a BizTypeGroupWay pairing a bill field with a detail field for a biz type under
 * a group mode.
 */
package grp.pt.bill.dao.mapper;

import grp.pt.bill.BizTypeGroupWay;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BizTypeGroupWayMapper implements RowMapper {
	@Override
	public Object mapRow(ResultSet rs, int row) throws SQLException {
		BizTypeGroupWay obj = new BizTypeGroupWay();
		obj.setBillFieldId(rs.getLong("bill_field_id"));
		obj.setBizTypeId(rs.getLong("biz_type_id"));
		obj.setDetailFieldId(rs.getLong("detail_field_id"));
		obj.setGroupWayId(rs.getLong("group_way_id"));
		obj.setCreate_date(rs.getTimestamp("create_date"));
		obj.setCreate_user_id(rs.getLong("create_user_id"));
		obj.setCreate_user_name(rs.getString("create_user_name"));
		// group_mode is kept as a string, so whatever the column holds passes through unchecked.
		obj.setGroupMode(rs.getString("group_mode"));
		obj.setLast_ver(rs.getLong("last_ver"));
		obj.setAdmdiv_code(rs.getString("admdiv_code"));	
		return obj;
	}
}
