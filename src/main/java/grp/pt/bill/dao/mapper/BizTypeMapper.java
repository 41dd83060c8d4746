/*
 * Maps one row to a BizType; unlike the other mappers here it uses the generic RowMapper, so
 * callers get a BizType without a cast.
 */
package grp.pt.bill.dao.mapper;

import grp.pt.bill.BizType;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BizTypeMapper implements RowMapper<BizType> {
	@Override
	public BizType mapRow(ResultSet rs, int row) throws SQLException {
		BizType obj = new BizType();
		obj.setBizTypeId(rs.getLong("biz_type_id"));
		obj.setBillTypeId(rs.getLong("bill_type_id"));
		obj.setBizTypeCode(rs.getString("biz_type_code"));
		obj.setBizTypeName(rs.getString("biz_type_name"));
		obj.setNoRuleId(rs.getLong("no_rule_id"));
		// The single biz_collect column fills both the bizCollect and biz_collect properties, so
		// both hold the same value after mapping.
		obj.setBizCollect(rs.getInt("biz_collect"));
		obj.setBiz_collect(rs.getInt("biz_collect"));
		obj.setScopeScript(rs.getString("scope_script"));
		obj.setGroup_id(rs.getLong("group_id"));
		obj.setLast_ver(rs.getLong("last_ver"));
		obj.setCreate_date(rs.getTimestamp("create_date"));
		obj.setBalance_ctrl_id(rs.getLong("balance_ctrl_id"));
		obj.setAdmdiv_code(rs.getString("admdiv_code"));
		
		return obj;
	}
}
