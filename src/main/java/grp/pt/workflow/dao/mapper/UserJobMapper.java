/*
 * Spring RowMapper that reduces a job row to a UserJob, keeping only id, in_code (as inner code),
 * name and state.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.UserJob;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class UserJobMapper implements RowMapper{
	
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {
		
		UserJob uj = new UserJob();
		uj.setId(rs.getLong("job_id"));
		uj.setInner_code(rs.getString("in_code"));
		uj.setName(rs.getString("job_name"));
		uj.setState(rs.getLong("job_state"));
		return uj;
	}
}
