package grp.pt.common.dao.mapper;

import grp.pt.common.model.IPOperationDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

/**
 * Maps a GAP_USER_IP row (the IP range an organisation type may log in from) to an IPOperationDTO.
 */
public class IpOperationMapper implements RowMapper {

	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		IPOperationDTO obj = new IPOperationDTO();
		obj.setId(rs.getLong("id"));
		obj.setOrg_type(rs.getInt("org_type"));
		// upip and downip stay strings, and no address parsing happens in this mapper.
		obj.setUpip(rs.getString("upip"));
		obj.setDownip(rs.getString("downip"));
		return obj;
	}
}
