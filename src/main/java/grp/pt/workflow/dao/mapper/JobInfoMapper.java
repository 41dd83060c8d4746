/*
 * Spring RowMapper that turns each job row into a JobInfo, copying identity, type, state, validity
 * dates, backup settings, audit users and dates, remark, parent, event class and menu group.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.JobInfo;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * 岗位信息映射类
 */
public class JobInfoMapper implements RowMapper{

	public Object mapRow(ResultSet rs, int arg1) throws SQLException {
		JobInfo jf = new JobInfo();
		jf.setId(rs.getLong("job_id"));
		jf.setIn_code(rs.getString("in_code"));
		jf.setOrg_id(rs.getLong("org_id"));
		jf.setName(rs.getString("job_name"));
		jf.setType(rs.getLong("job_type"));
		jf.setState(rs.getLong("job_state"));
		// getTimestamp returns null for an empty date column, while getLong returns 0, so an
		// absent user id reads as 0 rather than null.
		jf.setStart_date(rs.getTimestamp("start_date"));
		jf.setEnd_date(rs.getTimestamp("end_date"));
		jf.setBackUpBuyPhase(rs.getLong("backup_by_phase"));
		jf.setBackUpByNode(rs.getLong("backup_by_node"));
		// The upper-case label matches the same column as create_date would, since ResultSet
		// column labels are case insensitive.
		jf.setCreateDate(rs.getTimestamp("CREATE_DATE"));
		jf.setCreateUser(rs.getLong("create_user"));
		jf.setReleaseUser(rs.getLong("release_user"));
		jf.setReleaseDate(rs.getTimestamp("release_date"));
		jf.setCloseUser(rs.getLong("close_user"));
		jf.setCloseDate(rs.getTimestamp("close_date"));
		jf.setCloseUser(rs.getLong("close_user"));
		// The job_remark column is stored as the memo.
		jf.setMemo(rs.getString("job_remark"));
		jf.setParent_id(rs.getLong("parent_id"));
		jf.setEventClass(rs.getString("event_class"));
		jf.setMenuGroupId(rs.getLong("menugroup_id"));
		
		return jf;
	}

}
