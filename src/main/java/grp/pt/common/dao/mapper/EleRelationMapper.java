/*
 * Maps an element-relation row to an EleRelation for Spring JDBC; compared with
 * EleRelationDetailMapper it also reads the primary and related element codes but no
 * relation_detail_id, so it needs a query that selects those code columns.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.EleRelation;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EleRelationMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {		
		EleRelation er = new EleRelation();
		
		er.setRelation_id(rs.getLong("relation_id"));
		er.setPrimary_ele_id(rs.getLong("primary_ele_id"));
		er.setPrimary_ele_code(rs.getString("primary_ele_code"));
		er.setRelated_ele_id(rs.getLong("related_ele_id"));
		er.setRelated_ele_code(rs.getString("related_ele_code"));
		
		// System, organization and version values come through getLong, so NULL becomes 0.
		er.setSystem_id(rs.getLong("system_id"));
		er.setTop_org_id(rs.getLong("top_org_id"));
		er.setLast_ver(rs.getLong("last_ver"));
		er.setYear(rs.getInt("year"));
		
		return er;
	}

}
