/*
 * Maps a full task log row into a new WfTaskLogInfo, including the numeric task_user, ip, next
 * process id, task id and sub task id that WfTaskLogDetailMapper skips. Each call builds its own
 * object, so no state carries from one row to the next.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfTaskLogInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WfTaskLogMapper implements RowMapper{

	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		WfTaskLogInfo obj = new WfTaskLogInfo();
		obj.setProcId(rs.getLong("proc_id"));
		obj.setNodeTaskId(rs.getLong("nodetask_id"));
		obj.setNodeId(rs.getLong("node_id"));
		obj.setNextNodeId(rs.getLong("next_node_id"));
		obj.setTaskOpinion(rs.getString("task_opinion"));
		obj.setTaskUser(rs.getLong("task_user"));
		obj.setTaskState(rs.getInt("task_state"));
		obj.setStart_date(rs.getTimestamp("start_date"));
		obj.setEnd_date(rs.getTimestamp("end_date"));
		obj.setTaskRemark(rs.getString("task_remark"));
		obj.setIp(rs.getString("ip"));
		// Numeric ids read as 0 when the column is NULL, so an absent next process and a real id 0
		// look the same.
		obj.setNextProcId(rs.getLong("next_proc_id"));
		obj.setTaskId(rs.getLong("task_id"));
		obj.setSubTaskeId(rs.getLong("sub_task_id"));
		return obj;
	}

}
