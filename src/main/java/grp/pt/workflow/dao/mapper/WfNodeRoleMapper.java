package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfNodeRoleInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Spring RowMapper that builds a WfNodeRoleInfo from role_id, node_id and proc_id, with NULL ids
 * reading as 0.
 */
public class WfNodeRoleMapper implements RowMapper{
	public Object mapRow(ResultSet rs, int rownum) throws SQLException{
		WfNodeRoleInfo obj = new WfNodeRoleInfo();
		obj.setRoleId(rs.getLong("role_id"));
		obj.setNodeId(rs.getLong("node_id"));
		obj.setProcId(rs.getLong("proc_id"));
		return obj;
	}	
}
