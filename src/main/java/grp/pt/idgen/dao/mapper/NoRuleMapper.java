/*
 * Converts one row of the coding-rule table into a NoRule bean for Spring JDBC queries such as
 * NoRuleDAO.findNoRuleById.
 */
package grp.pt.idgen.dao.mapper;

import grp.pt.idgen.NoRule;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class NoRuleMapper implements RowMapper {
	/**
	 * The row index is ignored. Every listed column is read by name, so the query must select all
	 * of them or ResultSet throws SQLException.
	 */
	public Object mapRow(ResultSet rs, int row) throws SQLException {
		NoRule noRule = new NoRule();
		noRule.setLast_ver(rs.getLong("last_ver"));
		noRule.setNo_rule_id(rs.getLong("no_rule_id"));
		noRule.setNo_rule_name(rs.getString("no_rule_name"));
		noRule.setNo_script(rs.getString("no_script"));
		noRule.setNo_generate_class(rs.getString("no_generate_class"));
		noRule.setTop_org_id(rs.getLong("top_org_id"));
		noRule.setCreate_date(rs.getTimestamp("create_date"));
		noRule.setCreate_user_id(rs.getLong("create_user_id"));
		noRule.setCreate_user_name(rs.getString("create_user_name"));
		noRule.setYear(rs.getInt("year"));
		return noRule;
	}
}
