/*
 * Maps one row to a CheckRule holding the biz type id, the rule's script or class name, its check
 * type and the error code and message that go with it.
 */
package grp.pt.bill.dao.mapper;

import grp.pt.bill.CheckRule;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class BizTypeCheckRuleMapper implements RowMapper {
	@Override
	public Object mapRow(ResultSet rs, int row) throws SQLException {
		CheckRule obj = new CheckRule();
		obj.setBizTypeId(rs.getLong("biz_type_id"));
		obj.setCheckRuleId(rs.getLong("check_rule_id"));
		obj.setCheckRuleName(rs.getString("check_rule_name"));
		obj.setCheckScript(rs.getString("check_script"));
		obj.setCheckType(rs.getInt("check_type"));
		obj.setCheckClassName(rs.getString("check_class_name"));
		// Error code and message are plain strings and stay null when the columns are NULL.
		obj.setErrorCode(rs.getString("error_code"));		
		obj.setErrorMessage(rs.getString("error_message"));
		obj.setAdmdiv_code(rs.getString("admdiv_code"));
		obj.setCreate_date(rs.getTimestamp("create_date"));
		obj.setLast_ver(rs.getLong("last_ver"));
		return obj;
	}
}
