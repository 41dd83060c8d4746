/*
 * Converts each element row into an Element for Spring JDBC, covering identity, naming, loading
 * and coding rules, type flags, audit fields and cache settings. The mapper holds no state, so
 * each row gives an independent object, and the query must project all nineteen labels read here.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.Element;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class ElementMapper implements RowMapper{

		@Override
		public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
			
			Element obj = new Element();
			obj.setId(rs.getLong("id"));
			obj.setEle_code(rs.getString("ele_code"));
			obj.setEle_name(rs.getString("ele_name"));
			obj.setMax_level(rs.getInt("max_level"));
			obj.setLoad_rule(rs.getString("load_rule"));
			obj.setEle_source(rs.getString("ele_source"));
			obj.setClass_name(rs.getString("class_name"));
			obj.setCode_rule(rs.getString("code_rule"));
			obj.setEle_type(rs.getInt("ele_type"));
			obj.setEle_extend_type(rs.getInt("ele_extend_type"));
			obj.setAccount_extend_type(rs.getInt("account_extend_type"));
			obj.setView_type(rs.getInt("view_type"));
			obj.setCreate_user(rs.getLong("create_user"));
			// create_date uses getTimestamp, which keeps SQL NULL as null, while the int flags
			// below turn NULL into 0.
			obj.setCreate_date(rs.getTimestamp("create_date"));
			obj.setIs_deleted(rs.getInt("is_deleted"));
			obj.setLast_ver(rs.getLong("last_ver"));
			obj.setIs_cache(rs.getInt("is_cache"));
			obj.setIs_preload(rs.getInt("is_preload"));
			obj.setDll_path(rs.getString("dll_path"));
			return obj;
		}
		
}
