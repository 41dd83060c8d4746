/*
 * Turns one JDBC result row into a User by copying each named column into the matching setter.
 * Numeric columns use getInt/getLong, so a SQL NULL becomes 0, while timestamp and string columns
 * stay null.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.User;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class UserMapper implements RowMapper {

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			User user=new User();
			user.setId(rs.getInt("id"));
			user.setCode(rs.getString("code"));
			user.setName(rs.getString("name"));
			user.setNickname(rs.getString("nickname"));
			user.setPassword(rs.getString("password"));
			user.setUser_type(rs.getInt("user_type"));
			user.setBelong_org(rs.getLong("belong_org"));
			user.setStart_date(rs.getTimestamp("start_date"));
			user.setEnd_date(rs.getTimestamp("end_date"));
			user.setOrg_type_id(rs.getLong("org_type_id"));
			user.setEnabled(rs.getInt("enabled"));
			user.setTop_org(rs.getLong("top_org"));
			// The code column must be non-null here. rg_id is read only when the code is not
			// "admin" in any letter case, so admin rows can come from queries without that column
			// and keep the User default.
			if(!user.getCode().equalsIgnoreCase("admin")){
				user.setRg_id(rs.getLong("rg_id"));
			}
			user.setPwd_isEdit(rs.getInt("pwd_isedit"));
			user.setPwd_latest_date(rs.getTimestamp("pwd_latest_date"));
			user.setIs_lock(rs.getInt("is_lock"));
			user.setLast_login_time(rs.getTimestamp("last_login_time"));
			user.setLast_error_time(rs.getTimestamp("last_error_time"));
			user.setError_num(rs.getInt("error_num"));
			user.setIs_autorefresh(rs.getInt("is_autorefresh"));
			user.setTelephone(rs.getString("telephone"));
			user.setLogin_level(rs.getInt("login_level"));
			user.setLogin_type(rs.getInt("login_type"));
			user.setSn(rs.getString("sn"));
			return user;
	}

	

}
