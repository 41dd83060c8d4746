/*
 * Spring RowMapper that builds a WfNodeEventDTO from event_id, node_id, proc_id and the integer
 * trigger_type; NULL numeric columns read as 0.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfNodeEventDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WfNodeEventMapper implements RowMapper{
	public Object mapRow(ResultSet rs, int rownum) throws SQLException{
		WfNodeEventDTO obj = new WfNodeEventDTO();
		obj.setEventId(rs.getLong("event_id"));
		obj.setNodeId(rs.getLong("node_id"));
		obj.setProcId(rs.getLong("proc_id"));
		obj.setTrigger_type(rs.getInt("trigger_type"));
		return obj;
	}	
}
