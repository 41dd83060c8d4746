/*
 * Spring RowMapper that builds a UserMenu from job_id, menu_id and the integer task_num, where a
 * NULL count reads as 0.
 */
package grp.pt.workflow.dao.mapper;

import grp.pt.workflow.model.UserMenu;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class UserMenuMapper implements RowMapper {
	
	public Object mapRow(ResultSet rs, int rownum) throws SQLException {
		
		UserMenu obj = new UserMenu();
		obj.setJobId(rs.getLong("job_id"));
		obj.setMenuId(rs.getLong("menu_id"));
		obj.setTasknum(rs.getInt("task_num"));
		return obj;
	}
}
