/*
 * Spring RowMapper that builds a WfNodeTradeCode from proc_id, node_id, the integer op_type and
 * the string tcode.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfNodeTradeCode;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WfNodeTradeCodeMapper implements RowMapper{
	@Override
	public Object mapRow(ResultSet rs, int arg1) throws SQLException {
		// A NULL tcode stays null, while NULL ids and op_type read as 0.
		WfNodeTradeCode nodeTradeCode = new WfNodeTradeCode();
		nodeTradeCode.setProcId(rs.getLong("proc_id"));
		nodeTradeCode.setNodeId(rs.getLong("node_id"));
		nodeTradeCode.setOp_type(rs.getInt("op_type"));
		nodeTradeCode.setTcode(rs.getString("tcode"));
		return nodeTradeCode;
	}

}
