/*
 * Maps rows into RuleElementConfigDTO for Spring JDBC, one object per combination of rule id,
 * element code and element value id.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.RuleElementConfigDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class RuleElementConfigMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {

		RuleElementConfigDTO ruleEleConfig = new RuleElementConfigDTO();
		ruleEleConfig.setRule_id(rs.getLong("rule_id"));
		ruleEleConfig.setEle_code(rs.getString("ele_code"));
		// A NULL ele_value_id becomes 0.
		ruleEleConfig.setEle_value_id(rs.getLong("ele_value_id"));
		
		return ruleEleConfig;
	
	}

}
