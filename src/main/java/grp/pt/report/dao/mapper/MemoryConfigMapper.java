/*
 * Turns each row of a memory-database configuration query into a MemoryConfigDTO by copying ten
 * named columns into matching setters. The query must select every one of these labels, or the
 * ResultSet getter throws SQLException.
 */
package grp.pt.report.dao.mapper;

import grp.pt.report.model.MemoryConfigDTO;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class MemoryConfigMapper implements RowMapper {

	@Override
	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		MemoryConfigDTO memoryConfigDto = new MemoryConfigDTO();
		// getLong and getInt return 0 for a SQL NULL, so a NULL MEMORYDB_ID or PORT_NO reads the
		// same as a real zero.
		memoryConfigDto.setMemorydb_id(rs.getLong("MEMORYDB_ID"));
		memoryConfigDto.setMemorydb_name(rs.getString("MEMORYDB_NAME"));
		memoryConfigDto.setService_ip(rs.getString("SERVICE_IP"));
		memoryConfigDto.setPort_no(rs.getInt("PORT_NO"));
		memoryConfigDto.setDsn_name(rs.getString("DSN_NAME"));
		memoryConfigDto.setMemory_select_user(rs.getString("MEMORY_SELECT_USER"));
		memoryConfigDto.setMemory_select_pwd(rs.getString("MEMORY_SELECT_PWD"));
		memoryConfigDto.setMemory_admin_user(rs.getString("MEMORY_ADMIN_USER"));
		memoryConfigDto.setMemory_admin_pwd(rs.getString("MEMORY_ADMIN_PWD"));
		memoryConfigDto.setOrg_id(rs.getLong("ORG_ID"));
		
		return memoryConfigDto;	
	}
}
