/*
 * Spring RowMapper that builds a WfNodeDTO from a node row: identity, type, sub-process, layout
 * position and size, menu, process, stage, the is_sync, IS_AUTO and is_special flags, work days,
 * special class and business type.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfNodeDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WfNodeMapper implements RowMapper{
	public Object mapRow(ResultSet rs, int rownum) throws SQLException{
		WfNodeDTO obj = new WfNodeDTO();
		obj.setNodeId(rs.getLong("NODE_ID"));
		obj.setNodeName(rs.getString("NODE_NAME"));
		obj.setNodeType(rs.getString("NODE_TYPE"));
		// A NULL sub_proc_id reads as 0, so 0 is what callers see when the node has no sub-process
		// value.
		obj.setSubProcId(rs.getLong("SUB_PROC_ID"));
		obj.setIsSync(rs.getInt("is_sync"));
		obj.setLocationX(rs.getLong("location_x"));
		obj.setLocationY(rs.getLong("location_y"));
		obj.setNodeWidth(rs.getLong("node_width"));
		obj.setNodeHeight(rs.getLong("node_height"));
		obj.setMenuId(rs.getLong("menu_id"));
		obj.setProcId(rs.getLong("proc_id"));
		obj.setStageId(rs.getLong("stage_id"));
		obj.setIsAuto(rs.getInt("IS_AUTO"));
		obj.setWorkDays(rs.getInt("WORK_DAYS"));
		obj.setIs_special(rs.getInt("is_special"));
		obj.setSpecial_class(rs.getString("special_class"));
		obj.setBiz_type_id(rs.getLong("biz_type_id"));
		return obj;
	}	
}
