/*
 * Maps one row to a BizTypeElement that ties an element to a biz type with its level, not-null
 * flag and creator details.
 */
package grp.pt.bill.dao.mapper;

import grp.pt.bill.BizTypeElement;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BizTypeElementMapper implements RowMapper {
	@Override
	public Object mapRow(ResultSet rs, int row) throws SQLException {
		BizTypeElement obj = new BizTypeElement();
		obj.setBizTypeId(rs.getLong("biz_type_id"));
		obj.setElementId(rs.getLong("element_id"));
		obj.setBiz_ele_id(rs.getLong("biz_ele_id"));
		obj.setElementLevel(rs.getInt("element_level"));
		// The not_null column fills the isNotNull property; read as an int, it gives 0 when the
		// column is NULL.
		obj.setIsNotNull(rs.getInt("not_null"));
		obj.setCreate_user_id(rs.getLong("create_user_id"));
		obj.setCreate_user_name(rs.getString("create_user_name"));
		obj.setCreate_date(rs.getTimestamp("create_date"));
		obj.setLast_ver(rs.getLong("last_ver"));
		obj.setAdmdiv_code(rs.getString("admdiv_code"));
		return obj;
	}
}
