/*
 * Spring RowMapper that builds a UserProcess from a row holding process id, name and remark plus
 * job_id. Column case does not matter to ResultSet lookups.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.UserProcess;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class UserProcessMapper implements RowMapper{
public Object mapRow(ResultSet rs, int rownum) throws SQLException {
		
		UserProcess obj = new UserProcess();
		obj.setProcId(rs.getLong("PROC_ID"));
		obj.setProcName(rs.getString("PROC_NAME"));
		obj.setProcRemark(rs.getString("PROC_REMARK"));
		obj.setJobId(rs.getLong("job_id"));
		return obj;
	}
}
