/*
 * Maps each rule row to a RuleDTO for Spring JDBC, covering code, name, types, remark, org,
 * creator, creation time, version and system id.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.RuleDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RuleDTOMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {

		RuleDTO rule = new RuleDTO();
		rule.setRule_id(rs.getLong("rule_id"));
		rule.setRule_code(rs.getString("rule_code"));
		rule.setRule_name(rs.getString("rule_name"));
		rule.setRule_type(rs.getInt("rule_type"));
		rule.setRight_type(rs.getInt("right_type"));
		rule.setRemark(rs.getString("remark"));
		rule.setOrg_id(rs.getLong("org_id"));
		rule.setCreate_user(rs.getLong("create_user"));
		rule.setCreate_date(rs.getTimestamp("create_date"));
		// last_ver is read with getBigDecimal, not the getLong used for last_ver in the other
		// mappers, so a NULL here stays null instead of becoming 0.
		rule.setLast_ver(rs.getBigDecimal("last_ver"));
		rule.setSys_id(rs.getLong("sys_id"));
		return rule;
	
	}

}
