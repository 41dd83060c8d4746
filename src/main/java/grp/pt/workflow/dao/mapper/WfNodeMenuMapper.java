package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfNodeMenuInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Spring RowMapper that builds a WfNodeMenuInfo from menu_id, node_id and proc_id, with NULL ids
 * reading as 0.
 */
public class WfNodeMenuMapper implements RowMapper{
	public Object mapRow(ResultSet rs, int rownum) throws SQLException{
		WfNodeMenuInfo obj = new WfNodeMenuInfo();
		obj.setMenuId(rs.getLong("menu_id"));
		obj.setNodeId(rs.getLong("node_id"));
		obj.setProcId(rs.getLong("proc_id"));
		return obj;
	}	
}
