/*
 * Maps each rule-parameter row to a MaterialParaDTO for Spring JDBC, keeping the rule id and
 * para_seq as longs and the bracket, logic, operator and value columns as strings.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.MaterialParaDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MaterialParaMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {

		MaterialParaDTO materialPara=new MaterialParaDTO();
		materialPara.setRule_id(rs.getLong("rule_id"));
		materialPara.setPara_seq(rs.getLong("para_seq"));
		materialPara.setPara_name(rs.getString("para_name"));
		materialPara.setPara_cn_name(rs.getString("para_cn_name"));
		// The bracket, logic and operator columns keep SQL NULL as null; para_seq and para_type,
		// read with getLong, turn NULL into 0.
		materialPara.setLeft_bracket(rs.getString("left_bracket"));
		materialPara.setLogic_char(rs.getString("logic_char"));
		materialPara.setOperator_char(rs.getString("operator_char"));
		materialPara.setPara_type(rs.getLong("para_type"));
		materialPara.setPara_value(rs.getString("para_value"));
		materialPara.setRight_bracket(rs.getString("right_bracket"));
		
		return materialPara;
	}
	
	

}
