/*
 * Spring RowMapper that builds a UserJobMenuDTO from job_id, menu_id, node_id and proc_id; a NULL
 * in any of these columns reads as 0.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.UserJobMenuDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class UserJobMenuMapper implements RowMapper{
	
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {
		
		UserJobMenuDTO dto = new UserJobMenuDTO();
		dto.setJobId(rs.getLong("job_id"));
		dto.setMenuId(rs.getLong("menu_id"));
		dto.setNodeId(rs.getLong("node_id"));
		dto.setProcId(rs.getLong("proc_id"));
		return dto;		
	}
}
