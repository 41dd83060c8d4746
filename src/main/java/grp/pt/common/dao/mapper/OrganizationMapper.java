/*
 * Builds an Organization from each organization row for Spring JDBC, reading thirty-three columns
 * by label into one new object per row. Because reads are by label, the order of the SELECT list
 * does not matter, but every label must be present or getX throws SQLException.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.Organization;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class OrganizationMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		
		Organization obj = new Organization();
		obj.setId(rs.getLong("id"));
		obj.setAddress(rs.getString("address"));
		obj.setBelong_org(rs.getLong("belong_org"));
		obj.setCode(rs.getString("code"));
		// code1 to code6 and id1 to id6 are six numbered pairs, each copied to its own property; a
		// NULL idN becomes 0 while a NULL codeN stays null.
		obj.setCode1(rs.getString("code1"));
		obj.setCode2(rs.getString("code2"));
		obj.setCode3(rs.getString("code3"));
		obj.setCode4(rs.getString("code4"));
		obj.setCode5(rs.getString("code5"));
		obj.setCode6(rs.getString("code6"));
		// create_date, start_date and end_date use getTimestamp, so NULL stays null and callers
		// comparing these dates must handle null.
		obj.setCreate_date(rs.getTimestamp("create_date"));
		obj.setCreate_user(rs.getLong("create_user"));
		obj.setEnabled(rs.getInt("enabled"));
		obj.setEnd_date(rs.getTimestamp("end_date"));
		obj.setId1(rs.getLong("id1"));
		obj.setId2(rs.getLong("id2"));
		obj.setId3(rs.getLong("id3"));
		obj.setId4(rs.getLong("id4"));
		obj.setId5(rs.getLong("id5"));
		obj.setId6(rs.getLong("id6"));
		obj.setIn_code(rs.getString("in_code"));
		obj.setIs_deleted(rs.getInt("is_deleted"));
		obj.setIs_leaf(rs.getInt("is_leaf"));
		obj.setLast_ver(rs.getLong("last_ver"));
		obj.setLevel_num(rs.getInt("level_num"));
		// The column label is linkname while the property is linkman, so the SQL must supply a
		// column named linkname.
		obj.setLinkman(rs.getString("linkname"));
		obj.setName(rs.getString("name"));
		obj.setOrg_type_id(rs.getLong("org_type_id"));
		obj.setSms_flag(rs.getInt("sms_flag"));
		obj.setStart_date(rs.getTimestamp("start_date"));
		obj.setTelephone(rs.getString("telephone"));
		obj.setParent_id(rs.getLong("parent_id"));
        obj.setRg_id(rs.getLong("rg_id"));
		return obj;
	
	}

}
