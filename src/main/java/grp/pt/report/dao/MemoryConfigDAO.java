/*
 * Reads and writes the in-memory database configuration rows kept in the GAP_MEMORYCONFIG table,
 * delegating every query to an injected BaseDAO, so setBaseDAO must be called before any other
 * method. Apart from insert, id lookup, raw queries and the database type check, each method
 * narrows its rows by an org id, taken from the session's top org for update and delete.
 * getCurrentDBType borrows a connection from that BaseDAO's data source only to read the JDBC
 * product name.
 */
package grp.pt.report.dao;

import grp.pt.report.dao.mapper.MemoryConfigMapper;
import grp.pt.report.model.MemoryConfigDTO;
import grp.pt.util.BaseDAO;
import grp.pt.util.model.Session;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.datasource.DataSourceUtils;

public class MemoryConfigDAO  {
	/**
	 * Concatenated into every statement below, so renaming the table only needs this constant.
	 */
	private static final String gap_MemoryConfig="GAP_MEMORYCONFIG";	//内存数据库配置表
	private BaseDAO baseDAO;
	
	public BaseDAO getBaseDAO() {
		return baseDAO;
	}
	public void setBaseDAO(BaseDAO baseDAO) {
		this.baseDAO = baseDAO;
	}
	
	/**
	 * Any exception is printed and swallowed, so a failure returns the empty string rather than
	 * throwing; callers must treat "" as an unknown type.
	 */
	public String getCurrentDBType(){
		System.out.println("---进入判断数据库类型---");
		Connection conn=null;
		String dbType="";
		try {
			// Obtaining the connection through DataSourceUtils lets it join a Spring-managed
			// transaction, and the finally block hands it back the same way.
			conn = DataSourceUtils.getConnection(baseDAO.getJdbcTemplate().getDataSource());
			DatabaseMetaData dmd=conn.getMetaData();
			dbType=dmd.getDatabaseProductName();
			System.out.println("数据库类型："+dbType);
		} catch (Exception ex) {
			System.out.println("数据库类型：异常");
			ex.printStackTrace();
		} finally {
			DataSourceUtils.releaseConnection(conn, baseDAO.getJdbcTemplate().getDataSource());
		}
		return dbType;
	}
	
	/**
	 * 方法的功能摘要：添加内存配置
	 * @param MemoryConfigDTO memoryConfigDTO
	 * @return MemoryConfigDTO memoryConfigDTO
	 */
	public MemoryConfigDTO AddMemoryConfig(MemoryConfigDTO memoryConfigDTO){
		// The DTO is inserted as given and the same instance is returned to the caller.
		baseDAO.insertData(gap_MemoryConfig, memoryConfigDTO);
		return memoryConfigDTO;
	}
	
	/**
	 * 方法的功能摘要：修改内存配置
	 * @param MemoryConfigDTO memoryConfigDTO
	 */
	public void EditMemoryConfig(MemoryConfigDTO memoryConfigDTO,Session session){
		// org_id is written from the session's top org, and only a row already in that top org is
		// matched by memorydb_id.
		String sql="update "+gap_MemoryConfig+" set memorydb_name=?,service_ip=?," +
				"port_no=?,dsn_name=?,memory_admin_user=?,memory_admin_pwd=?," +
				"memory_select_user=?,memory_select_pwd=?,org_id=? where memorydb_id=? and org_id=?";
		// The values must stay in placeholder order; the top org is passed twice, once as the new
		// org_id and once as the row filter.
		baseDAO.execute(sql, new Object[]{memoryConfigDTO.getMemorydb_name(),memoryConfigDTO.getService_ip(),
				memoryConfigDTO.getPort_no(),memoryConfigDTO.getDsn_name(),memoryConfigDTO.getMemory_admin_user(),
				memoryConfigDTO.getMemory_admin_pwd(),memoryConfigDTO.getMemory_select_user(),
				memoryConfigDTO.getMemory_select_pwd(),session.getTop_org(),memoryConfigDTO.getMemorydb_id(),session.getTop_org()});
	}
	
	/**
	 * 方法的功能摘要：删除内存配置
	 * @param long memoryConfigID
	 */
	public void DeleteMemoryConfig(long memoryConfigID,Session session){
		// A memoryConfigID belonging to another org matches no row, so nothing is deleted and no
		// error is raised.
		String sql="delete from "+gap_MemoryConfig+" where MEMORYDB_ID=? and org_id=?";
		baseDAO.execute(sql,new Object[]{memoryConfigID,session.getTop_org()});
	}
	
	/**
	 * 方法的功能摘要：按查询用户名获取内存配置项
	 * @return MemoryConfigDTO memoryConfigDTO
	 */
	public MemoryConfigDTO LoadMemoryConfigByName(String name,long org_id){
		String sql="select * from "+gap_MemoryConfig+" where MEMORY_SELECT_USER=? AND ORG_ID=?";
		List<MemoryConfigDTO> listsConfigDTOs=baseDAO.queryForList(sql,new Object[]{name,org_id},new MemoryConfigMapper());
		// If several rows share the select user in this org, only the first row returned is used;
		// no match gives null.
		if(listsConfigDTOs.size()>0){
			return listsConfigDTOs.get(0);
		}
		return null;
	}
	
	public List<MemoryConfigDTO> loadAllMemoryConfigDTOs(long org_id){
		String sql="select * from "+gap_MemoryConfig+" where ORG_ID=?";
		// Returns every configuration of the org, in whatever order the database yields.
		return baseDAO.queryForList(sql,new Object[]{org_id},new MemoryConfigMapper());	
	}
	
	/**
	 * 方法的功能摘要：获取主键ID
	 * @return long id
	 */
	public long getNextVal(String seqName){
		// Passes the sequence name straight to BaseDAO to obtain the next key value.
		return baseDAO.getNextVal(seqName);
	}
	
	/**
	 * 方法的功能摘要：判断内存数据库名称是否已经存在
	 * @param String name
	 * @return boolean 
	 */
	public boolean checkName(String name,long org_id){
		String sql="select * from "+gap_MemoryConfig+" where MEMORYDB_NAME=? and ORG_ID=?";
		List<MemoryConfigDTO> listsConfigDTOs=baseDAO.queryForList(sql,new Object[]{name,org_id},new MemoryConfigMapper());
		// Any matching row means the name is taken; a null or empty list means it is free.
		if(listsConfigDTOs!=null&&listsConfigDTOs.size()>0){
			return true;
		}
		return false;
	}
	
	/**
	 * 方法的功能摘要：判断选择用户名称是否已经存在
	 * @param String name
	 * @return boolean 
	 */
	public boolean checkSelectName(String name,String selName,long org_id){
		String sql="select * from "+gap_MemoryConfig+" where MEMORYDB_NAME=? and " +
				"ORG_ID=? and MEMORY_SELECT_USER=?";
		// Only selName is lowercased before comparing, name is compared as given, and a null
		// selName throws NullPointerException here.
		List<MemoryConfigDTO> listsConfigDTOs=baseDAO.queryForList(sql,new Object[]{name,org_id,selName.toLowerCase()},new MemoryConfigMapper());
		if(listsConfigDTOs!=null&&listsConfigDTOs.size()>0){
			return true;
		}
		return false;
	}
	
	/**
	 * 方法的功能摘要：基本查询
	 * @param String sql
	 * @return Map<String, Object> 
	 */
	public Map queryForOne(String sql){
		// The SQL runs as supplied with no parameters, so the caller builds the whole statement.
		return baseDAO.queryForOne(sql); 
	}
	
	/**
	 * 方法的功能摘要：获取MemoryConfigDTO对象
	 * @return MemoryConfigDTO memoryConfigDTO
	 */
	public MemoryConfigDTO LoadMemoryConfigByMemoryName(String name,long org_id){
		String sql="select * from "+gap_MemoryConfig+" where MEMORYDB_NAME=? AND ORG_ID=?";
		// Uses BaseDAO's single-row query with the mapper and casts the result to the DTO.
		return (MemoryConfigDTO)baseDAO.queryForOne(sql,new Object[]{name,org_id},new MemoryConfigMapper());
	}
	
}
