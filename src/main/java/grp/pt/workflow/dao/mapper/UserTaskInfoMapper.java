/*
 * Spring RowMapper that builds a UserTaskInfo from task, process, node, next node, menu,
 * organisation, state and bill number columns.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.UserTaskInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class UserTaskInfoMapper implements RowMapper {
	
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {
		
		UserTaskInfo obj = new UserTaskInfo();
		obj.setTaskId(rs.getLong("task_id"));
		obj.setProcId(rs.getLong("proc_id"));
		obj.setNodeId(rs.getLong("node_id"));
		obj.setMenuId(rs.getLong("menu_id"));
		obj.setNextNodeId(rs.getLong("next_node_id"));
		// A NULL start_date yields null, whereas NULL numeric ids and task_state read as 0.
		obj.setStart_date(rs.getTimestamp("start_date"));
		obj.setOrgId(rs.getLong("org_id"));
		obj.setTaskState(rs.getInt("task_state"));
		obj.setBillNo(rs.getString("bill_no"));
		return obj;
	}
}
