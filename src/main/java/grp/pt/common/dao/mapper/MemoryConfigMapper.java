/*
 * Reads connection settings for a memory database from each row into a MemoryConfigDTO for Spring
 * JDBC: address and port, DSN name, two user and password pairs, and the org id.
 */
package grp.pt.common.dao.mapper;

import grp.pt.common.model.MemoryConfigDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MemoryConfigMapper implements RowMapper{

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		MemoryConfigDTO memoryConfigDto = new MemoryConfigDTO();
		// The labels are uppercase; JDBC matches column labels without regard to case, so
		// lowercase SQL column names still resolve.
		memoryConfigDto.setMemorydb_id(rs.getLong("MEMORYDB_ID"));
		memoryConfigDto.setMemorydb_name(rs.getString("MEMORYDB_NAME"));
		memoryConfigDto.setService_ip(rs.getString("SERVICE_IP"));
		// PORT_NO read through getInt gives 0 when NULL.
		memoryConfigDto.setPort_no(rs.getInt("PORT_NO"));
		memoryConfigDto.setDsn_name(rs.getString("DSN_NAME"));
		memoryConfigDto.setMemory_select_user(rs.getString("MEMORY_SELECT_USER"));
		// The password columns are copied as plain strings exactly as stored; the mapper does no
		// transformation.
		memoryConfigDto.setMemory_select_pwd(rs.getString("MEMORY_SELECT_PWD"));
		memoryConfigDto.setMemory_admin_user(rs.getString("MEMORY_ADMIN_USER"));
		memoryConfigDto.setMemory_admin_pwd(rs.getString("MEMORY_ADMIN_PWD"));
		memoryConfigDto.setOrg_id(rs.getLong("ORG_ID"));
		return memoryConfigDto;
	}

}
