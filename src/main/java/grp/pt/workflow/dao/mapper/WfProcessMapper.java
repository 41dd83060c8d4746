/*
 * Spring RowMapper that builds a WfProcessDTO from a process definition row, including the key,
 * bill number, organisation and remark column names it stores, the table name, version data,
 * history and enabled flags, job, system and creation audit fields.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfProcessDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WfProcessMapper implements RowMapper{
	public Object mapRow(ResultSet rs, int rownum) throws SQLException{
		
		WfProcessDTO obj = new WfProcessDTO();

		obj.setProcId(rs.getLong("PROC_ID"));
		obj.setProcName(rs.getString("PROC_NAME"));
		obj.setOrgId(rs.getLong("ORG_ID"));
		obj.setProcRemark(rs.getString("PROC_REMARK"));
		obj.setIsHistory(rs.getInt("IS_HISTORY"));
		obj.setStartNodeId(rs.getLong("START_NODE_ID"));
		// BILLNO_KEY, ID_KEY, ORG_KEY and remark_key are read as strings and copied unchanged.
		obj.setBillNoKey(rs.getString("BILLNO_KEY"));
		obj.setTableName(rs.getString("TABLE_NAME"));
		obj.setIdKey(rs.getString("ID_KEY"));
		obj.setOrgKey(rs.getString("ORG_KEY"));
		// NULL in LAST_VER, START_NODE_ID or JOB_ID reads as 0, while version, being a string,
		// stays null.
		obj.setLastVer(rs.getLong("LAST_VER"));
		obj.setJobId(rs.getLong("JOB_ID"));
		obj.setSys_id(rs.getLong("sys_id"));
		obj.setEnabled(rs.getInt("enabled"));
		obj.setObjCode(rs.getString("obj_code"));
		obj.setRemarkKey(rs.getString("remark_key"));
		obj.setVersion(rs.getString("version"));
		obj.setCreate_date(rs.getTimestamp("create_date"));
		obj.setCreate_user(rs.getLong("create_user"));
		return obj;
	}
}
