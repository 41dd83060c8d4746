/*
 * Spring RowMapper that builds a WfPage from page_id, page_height and page_width, with NULL sizes
 * reading as 0.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.core.WfPage;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class WfPageMapper implements RowMapper{
	public Object mapRow(ResultSet rs,int rownum) throws SQLException{
		WfPage obj = new WfPage();
		obj.setPageId(rs.getLong("page_id"));
		obj.setPageHeight(rs.getLong("page_height"));
		obj.setPageWidth(rs.getLong("page_width"));
		return obj;
	}
}
