/*
 * Maps one transfer row into a WfTransferDTO: the transfer's id, process, name, start and end node
 * ids, type and condition type, the handle at each end, an event id and the express text.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfTransferDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WfTransferMapper implements RowMapper{

	/**
	 * Upper-case and lower-case labels are mixed here, which works because JDBC matches column
	 * labels without regard to case.
	 */
	public Object mapRow(ResultSet rs, int row) throws SQLException {
		WfTransferDTO obj = new WfTransferDTO();
		obj.setTransId(rs.getLong("TRANS_ID"));
		obj.setProcId(rs.getLong("PROC_ID"));
		obj.setTransName(rs.getString("TRANS_NAME"));
		obj.setStartNodeId(rs.getLong("START_NODE_ID"));
		obj.setEndNodeId(rs.getLong("END_NODE_ID"));
		obj.setTransType(rs.getInt("TRANS_TYPE"));
		obj.setConditionType(rs.getInt("condition_type"));
		obj.setStartNodeHandle(rs.getInt("start_node_handle"));
		obj.setEndNodeHandle(rs.getInt("end_node_handle"));
		obj.setEventId(rs.getLong("event_id"));
		obj.setExpress(rs.getString("express"));
		return obj;
	}
	
}
