/*
 * Turns one row of a subject query into a new WfSubjectDTO, copying the subject's id, name, top
 * org id and send-by-detail flag, its main and detail object names, and the format and script text
 * pairs for message title, message body and filter.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.WfSubjectDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WfSubjectMapper implements RowMapper{

	/**
	 * Reads every column by label, so the query must select each name below; a SQL NULL comes back
	 * as 0 for the numeric columns and as null for the text ones.
	 */
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		WfSubjectDTO obj = new WfSubjectDTO();
		obj.setSubjectId(rs.getLong("subject_id"));
		obj.setSubjectName(rs.getString("subject_name"));
		obj.setTopOrgId(rs.getLong("top_org_id"));
		obj.setIsSendByDetail(rs.getInt("is_sendbydetail"));
		obj.setSubject_mainObj(rs.getString("subject_mainobj"));
		obj.setSubject_detailObj(rs.getString("subject_detailobj"));
		obj.setMsgTitle_format(rs.getString("msgtitle_format"));
		obj.setMsgTitle_script(rs.getString("msgtitle_script"));
		obj.setMsgBody_format(rs.getString("msgbody_format"));
		obj.setMsgBody_script(rs.getString("msgbody_script"));
		obj.setFilter_format(rs.getString("filter_format"));
		obj.setFilter_script(rs.getString("filter_script"));
		return obj;
	}

}
