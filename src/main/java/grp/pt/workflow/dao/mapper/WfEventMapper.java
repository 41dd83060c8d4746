/*
 * Spring JDBC row mapper that turns each result row into a WfEventDTO by reading five columns by
 * name.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfEventDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WfEventMapper implements RowMapper {
	/**
	 * Maps one row of GAP_WF_EVENT.
	 */
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {
		WfEventDTO obj = new WfEventDTO();
		obj.setEventId(rs.getLong("event_id"));
		obj.setEventName(rs.getString("event_name"));
		obj.setEventClass(rs.getString("event_class"));
		// getInt returns 0 for SQL NULL, so a null event type reads as 0.
		obj.setEventType(rs.getInt("event_type"));
		obj.setEventRemark(rs.getString("event_remark"));
		return obj;
	}
}
