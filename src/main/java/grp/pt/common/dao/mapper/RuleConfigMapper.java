/*
 * Maps each rule-configuration row to a RuleConfigDTO for Spring JDBC, holding a rule id, an
 * element code and a right type.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.RuleConfigDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RuleConfigMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {

		RuleConfigDTO ruleConfig = new RuleConfigDTO();
		ruleConfig.setRule_id(rs.getLong("rule_id"));
		ruleConfig.setEle_code(rs.getString("ele_code"));
		// A NULL right_type becomes 0.
		ruleConfig.setRight_type(rs.getInt("right_type"));
		return ruleConfig;
	
	}

}
