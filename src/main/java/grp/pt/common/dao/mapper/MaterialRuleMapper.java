/*
 * Maps each material-rule row into a MaterialRuleDTO for Spring JDBC queries, one new object per
 * row.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.MaterialRuleDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MaterialRuleMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {

		MaterialRuleDTO materialRule=new MaterialRuleDTO();
		materialRule.setId(rs.getLong("id"));
		// The label read is name but it fills rule_name, so the query must select a column called
		// name rather than rule_name.
		materialRule.setRule_name(rs.getString("name"));
		materialRule.setBill_type_id(rs.getLong("bill_type_id"));
		materialRule.setDoc_ext(rs.getString("doc_ext"));
		materialRule.setDoc_name(rs.getString("doc_name"));
		materialRule.setExpress(rs.getString("express"));
		materialRule.setRemark(rs.getString("remark"));
		// The long ids become 0 when NULL, while the doc, express and remark strings stay null.
		materialRule.setReport_id(rs.getLong("report_id"));
		materialRule.setRule_type(rs.getString("rule_type"));
		materialRule.setTop_org_id(rs.getLong("top_org_id"));
		
		return materialRule;
	}
	
	

}
