/*
 * Spring RowMapper that builds a WfStageDTO from STAGE_ID, STAGE_NAME and PROC_ID, with NULL ids
 * reading as 0.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfStageDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WfStageMapper implements RowMapper{
	public Object mapRow(ResultSet rs, int rownum) throws SQLException{
		WfStageDTO wfStage = new WfStageDTO();
		wfStage.setStageId(rs.getLong("STAGE_ID"));
		wfStage.setStageName(rs.getString("STAGE_NAME"));
		wfStage.setProcId(rs.getLong("PROC_ID"));
		return wfStage;
	}	
}
