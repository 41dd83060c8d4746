/*
 * Maps one row linking a subject to a process node into a WfSubjectNode, copying the subject,
 * process and node ids and an int op_type, with any NULL read as 0.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfSubjectNode;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WfSubjectNodeMapper implements RowMapper{

	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		WfSubjectNode obj = new WfSubjectNode();
		obj.setSubjectId(rs.getLong("subject_id"));
		obj.setProcId(rs.getLong("proc_id"));
		obj.setNodeId(rs.getLong("node_id"));
		obj.setOp_type(rs.getInt("op_type"));
		return obj;
	}

}
