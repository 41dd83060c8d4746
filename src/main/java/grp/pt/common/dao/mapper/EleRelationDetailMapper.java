/*
 * Maps a relation-detail row to an EleRelationDetail for Spring JDBC, creating a new object per
 * row and keeping no state between calls, so one instance can serve many queries at once.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.EleRelationDetail;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class EleRelationDetailMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		EleRelationDetail detail = new EleRelationDetail();
		// Every id column is read with getLong, so a NULL id arrives as 0 rather than null, and
		// code testing for an absent link must compare against 0.
		detail.setRelation_id(rs.getLong("relation_id"));
		detail.setPrimary_ele_id(rs.getLong("primary_ele_id"));
		detail.setRelated_ele_id(rs.getLong("related_ele_id"));
		detail.setRelation_detail_id(rs.getLong("relation_detail_id"));
		detail.setSystem_id(rs.getLong("system_id"));
		detail.setTop_org_id(rs.getLong("top_org_id"));
		// year is read as an int, unlike the long ids around it.
		detail.setYear(rs.getInt("year"));
		detail.setLast_ver(rs.getLong("last_ver"));
		return detail;
	}
}
