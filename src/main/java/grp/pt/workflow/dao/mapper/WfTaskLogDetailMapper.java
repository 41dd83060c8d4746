/*
 * Maps a task log row into a WfTaskLogInfo for display; unlike WfTaskLogMapper it reads the user's
 * name from task_user_name instead of the numeric task_user, and leaves ip, next process id, task
 * id and sub task id unset.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfTaskLogInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WfTaskLogDetailMapper implements RowMapper{

	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		WfTaskLogInfo obj = new WfTaskLogInfo();
		obj.setProcId(rs.getLong("proc_id"));
		obj.setNodeTaskId(rs.getLong("nodetask_id"));
		obj.setNodeId(rs.getLong("node_id"));
		obj.setNextNodeId(rs.getLong("next_node_id"));
		obj.setTaskOpinion(rs.getString("task_opinion"));
		obj.setTaskUserName(rs.getString("task_user_name"));
		obj.setTaskState(rs.getInt("task_state"));
		// getTimestamp yields null for a NULL date, so readers of start or end date must expect
		// null.
		obj.setStart_date(rs.getTimestamp("start_date"));
		obj.setEnd_date(rs.getTimestamp("end_date"));
		obj.setTaskRemark(rs.getString("task_remark"));
		return obj;
	}

}
