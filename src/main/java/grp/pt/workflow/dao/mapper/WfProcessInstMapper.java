/*
 * Spring RowMapper that builds a WfProcessInstInfo from a process instance row: process, end flag,
 * task, bill number, organisation, rcid, table name, start and end dates, parent task and entity.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfProcessInstInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WfProcessInstMapper implements RowMapper {
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {
		WfProcessInstInfo obj = new WfProcessInstInfo();
		obj.setProcId(rs.getLong("proc_id"));
		obj.setIs_end(rs.getInt("is_end"));
		obj.setTaskId(rs.getLong("task_id"));
		obj.setBillNo(rs.getString("bill_no"));
		obj.setOrgId(rs.getLong("org_id"));
		obj.setRcid(rs.getLong("rcid"));
		obj.setTableName(rs.getString("table_name"));
		obj.setStart_date(rs.getTimestamp("start_date"));
		// end_date yields null when the column is NULL, whereas is_end reads as 0 in that case.
		obj.setEnd_date(rs.getTimestamp("end_date"));
		obj.setParentTaskId(rs.getLong("parent_task_id"));
		obj.setEntityId(rs.getLong("entity_id"));
		return obj;
	}
}
