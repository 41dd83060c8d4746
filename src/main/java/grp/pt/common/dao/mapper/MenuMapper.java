/*
 * Maps each menu row to a Menu for Spring JDBC, with its group, parent and module ids, shortcut
 * settings, parameter text, creation time, deletion flag and origin role id.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.Menu;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MenuMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		Menu menu = new Menu();
		menu.setId(rs.getLong("id"));
		menu.setCode(rs.getString("code"));
		menu.setName(rs.getString("name"));
		menu.setIcon(rs.getString("icon"));
		menu.setTips(rs.getString("tips"));
		menu.setMenugroup_id(rs.getLong("menugroup_id"));
		// parent_id comes through getLong, so a NULL parent_id reads as 0.
		menu.setParent_id(rs.getLong("parent_id"));
		// Three shortcut labels are read, one as text and two as ints, so the query must select
		// all three.
		menu.setDirect_shortcut_letter(rs.getString("direct_shortcut_letter"));
		menu.setDirect_shortcut_letter1(rs.getInt("direct_shortcut_letter1"));
		menu.setDirect_shortcut_letter2(rs.getInt("direct_shortcut_letter2"));
		menu.setModule_id(rs.getLong("module_id"));
		menu.setParameter(rs.getString("parameter"));
		menu.setCreate_date(rs.getTimestamp("create_date"));
		menu.setIs_deleted(rs.getInt("is_deleted"));
		menu.setOrigin_roleid(rs.getLong("origin_roleid"));
		return menu;
	}

}
