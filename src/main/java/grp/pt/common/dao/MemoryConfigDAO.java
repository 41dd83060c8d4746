/*
 * Stores connection settings for memory databases in GAP_MEMORYCONFIG, scoped per organization,
 * through an injected BaseDAO. Adding writes the whole DTO via insertData; editing and deleting
 * match on both the memory db id and the session's top organization, so another organization's
 * rows are never touched. Lookups return one DTO by select-user name or by db name within an
 * organization, checkName reports whether a db name is already taken there, and getNextVal draws
 * ids from any named sequence.
 */
package grp.pt.common.dao;

import grp.pt.common.dao.mapper.MemoryConfigMapper;
import grp.pt.common.model.MemoryConfigDTO;
import grp.pt.idgen.IdGen;
import grp.pt.util.BaseDAO;
import grp.pt.util.model.Session;

import java.util.List;
import java.util.Map;

public class MemoryConfigDAO {
	private static final String gap_MemoryConfig="GAP_MEMORYCONFIG";
	private BaseDAO baseDAO;

	public BaseDAO getBaseDAO() {
		return baseDAO;
	}

	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
	
	//增加内存数据库配置
	public MemoryConfigDTO AddMemoryConfig(MemoryConfigDTO memoryConfigDTO){
		// Hands the table name and the whole DTO to insertData and returns the same instance, so
		// any id must already be set on it.
		this.baseDAO.insertData(gap_MemoryConfig, memoryConfigDTO);

		return memoryConfigDTO;
	}

	/*
	 * 编辑内存配置表中的内容
	 */
	public void EditMemoryConfig(MemoryConfigDTO memoryConfigDTO,
			Session session){

		String sql = "update "
				+ gap_MemoryConfig
				+ " set memorydb_name=?,service_ip=?,port_no=?,dsn_name=?,memory_admin_user=?,memory_admin_pwd=?,memory_select_user=?,memory_select_pwd=?,org_id=? where memorydb_id=? and org_id=?";

		// org_id is written from the session's top organization, not from the DTO; only rows
		// already in the current organization are updated.
		baseDAO.execute(
				sql,
				new Object[] { memoryConfigDTO.getMemorydb_name(),
						memoryConfigDTO.getService_ip(),
						memoryConfigDTO.getPort_no(),
						memoryConfigDTO.getDsn_name(),
						memoryConfigDTO.getMemory_admin_user(),
						memoryConfigDTO.getMemory_admin_pwd(),
						memoryConfigDTO.getMemory_select_user(),
						memoryConfigDTO.getMemory_select_pwd(),
						session.getTop_org(), memoryConfigDTO.getMemorydb_id(),
						session.getTop_org() });

	}

	/*
	 * 删除内存配置表中的内容
	 */
	public void DeleteMemoryConfig(long memoryConfigID, Session session){

		String sql = "delete from " + gap_MemoryConfig
				+ " where MEMORYDB_ID=? and org_id=?";

		// Deletes only when both the id and the session's top organization match.
		baseDAO.execute(sql, new Object[] { memoryConfigID, session.getTop_org() });

	}
	
	/*
	 * 获取内存配置表中的内容
	 */
	public MemoryConfigDTO LoadMemoryConfigByName(String name, long org_id){

		// Matches on MEMORY_SELECT_USER, not on the database name; LoadMemoryConfigByMemoryName
		// below looks up by MEMORYDB_NAME.
		String sql = "select * from " + gap_MemoryConfig
				+ " where MEMORY_SELECT_USER=? AND ORG_ID=?";
		return (MemoryConfigDTO) baseDAO.queryForOne(sql, new Object[] { name,
				org_id }, new MemoryConfigMapper());
	}
	
	
	/*
	 * 查询所有的内存得配置表中的内容
	 */
	public List<MemoryConfigDTO> loadAllMemoryConfigDTOs(long org_id){

		String sql = "select * from " + gap_MemoryConfig + " where ORG_ID=?";

		return baseDAO.queryForList(sql, new Object[] { org_id },
				new MemoryConfigMapper());
	}
	
	// 从指定序列取一个ID
	public long getNextVal(String seqName) {
		// Requests one value from the named sequence and returns it.
		return IdGen.getInstance().genNumIds(seqName, 1).get(0);
	}
	
	public boolean checkName(String name,long org_id){
		// The name is escaped by doubling quotes and inlined, and org_id is inlined as a number:
		// a'b in org 3 gives MEMORYDB_NAME='a''b' and ORG_ID=3. A null name becomes the text
		// 'null'. Returns true when any matching row exists.
		String sql = "select * from " + gap_MemoryConfig
				+ " where MEMORYDB_NAME='"+String.valueOf(name).replace("'", "''")+"' and ORG_ID="+org_id+"";
		if(baseDAO.getCount(sql) > 0){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Passes the caller's SQL straight to BaseDAO and returns the single row as a map.
	 */
	public  Map queryForOne(String sql){
		return baseDAO.queryForOne(sql);
	}
	
	public MemoryConfigDTO LoadMemoryConfigByMemoryName(String name, long org_id){

		String sql = "select * from " + gap_MemoryConfig
				+ " where MEMORYDB_NAME=? AND ORG_ID=?";
		return (MemoryConfigDTO) baseDAO.queryForOne(sql, new Object[] { name,
				org_id }, new MemoryConfigMapper());
	}
}
