/*
 * Maps one row to a BizTypePlugin describing advice attached to a pointcut for a biz type: its
 * class, method or script, order, point and enabled flag.
 */
package grp.pt.bill.dao.mapper;

import grp.pt.bill.BizTypePlugin;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BizTypePluginMapper implements RowMapper {
	@Override
	public Object mapRow(ResultSet rs, int row) throws SQLException {
		BizTypePlugin obj = new BizTypePlugin();
		obj.setPluginId(rs.getLong("plugin_id"));
		obj.setPluginType(rs.getInt("plugin_type"));
		obj.setPointcutId(rs.getLong("pointcut_id"));
		obj.setBizTypeId(rs.getLong("biz_type_id"));
		obj.setAdviceClass(rs.getString("advice_class"));
		obj.setAdviceMethod(rs.getString("advice_method"));
		// advice_order and advice_point are ints, so NULL columns become 0 rather than null.
		obj.setAdviceOrder(rs.getInt("advice_order"));
		obj.setAdviceScript(rs.getString("advice_script"));
		obj.setAdvicePoint(rs.getInt("advice_point"));
		obj.setEnabled(rs.getInt("enabled"));
		obj.setLast_ver(rs.getLong("last_ver"));
		return obj;
	}
}
