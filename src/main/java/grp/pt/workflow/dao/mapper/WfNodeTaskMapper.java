/*
 * Spring RowMapper that builds a WfNodeTaskInfo from a node task row, covering task and sub-task
 * ids, previous node and process, state, start date, table name, bill number, entity, organisation
 * and rcid.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfNodeTaskInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WfNodeTaskMapper implements RowMapper {
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {
		WfNodeTaskInfo obj = new WfNodeTaskInfo();
		obj.setNodeId(rs.getLong("node_id"));
		obj.setNodeTaskId(rs.getLong("nodetask_id"));
		obj.setProcId(rs.getLong("proc_id"));
		obj.setPreNodeId(rs.getLong("pre_node_id"));
		obj.setStart_date(rs.getTimestamp("start_date"));
		obj.setTaskState(rs.getInt("task_state"));
		obj.setTaskId(rs.getLong("task_id"));
		obj.setSubTaskId(rs.getLong("sub_task_id"));
		obj.setTableName(rs.getString("table_name"));
		obj.setBillNo(rs.getString("bill_no"));
		obj.setEntityId(rs.getLong("entity_id"));
		obj.setOrgId(rs.getLong("org_id"));
		obj.setRcid(rs.getLong("rcid"));
		obj.setPreProcId(rs.getLong("pre_proc_id"));
		// The column here is parent_task, while WfProcessInstMapper reads parent_task_id, so each
		// mapper needs rows with its own label.
		obj.setParentTaskId(rs.getLong("parent_task"));
		return obj;
	}
}
