/*
 * Spring RowMapper that builds one AttachInfo per result row, reading file_id into the id and also
 * reading job_id, file_name and file_size.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.AttachInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class AttachMapper implements RowMapper{
	public AttachMapper(){
		
	}
	
	public Object mapRow(ResultSet rs, int arg1) throws SQLException {
		
		AttachInfo at = new AttachInfo();
		at.setId(rs.getLong("file_id"));
		at.setJob_id(rs.getLong("job_id"));
		at.setFile_name(rs.getString("file_name"));
		// getLong returns 0 for a SQL NULL, so a missing size reads as 0.
		at.setFile_size(rs.getLong("file_size"));
		return at;		
	}
}
