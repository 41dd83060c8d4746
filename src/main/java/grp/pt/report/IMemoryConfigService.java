package grp.pt.report;

import grp.pt.report.model.MemoryConfigDTO;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 内存数据库配置接口
 *
 */
public interface IMemoryConfigService {
	/**
	 * 增加内存数据库配置
	 *
	 * @param memoryConfigDto
	 * @param session 
	 * @return
	 */
	public MemoryConfigDTO AddMemoryConfig(MemoryConfigDTO memoryConfigDto, Session session);

	/**
	 * 删除内存数据库配置
	 *
	 * @param memoryConfigDto
	 * @param session 
	 */
	public void deleteMemoryConfig(MemoryConfigDTO memoryConfigDto, Session session);

	/**
	 * 修改内存数据库配置
	 *
	 * @param memoryConfigDto
	 */
	public void editMemoryConfig(MemoryConfigDTO memoryConfigDto, Session session);

	/**
	 * 加载所有内存数据库配置
	 *
	 * @return
	 */
	public List<MemoryConfigDTO> loadAllMemoryConfig(Session session);
	
	/**
	 * 根据名称查询内存数据库信息
	 *
	 * @return
	 */
	public MemoryConfigDTO loadMemoryConfigByName(String name, Session session);
	
	/**
	 * 查询内存数据库名称是否重复
	 *
	 * @return
	 */
	public boolean checkName(String name, long orgId);
	/**
		 * 查询当前用户
		 *
		 * @return
		 */
		public String queryUserName();
		/**
		 * 根据内存数据库名称查询内存数据库信息
		 *
		 * @return
		 */
		public MemoryConfigDTO loadMemoryConfigByMemoryName(String memoryname, Session session);
		/**
		 * 创建用户
		 *
		 * @param admUser
		 */
		public boolean createUser(String dsnName,String admUser,String admPwd,String selUser,String selPwd,Session session,String memorydb_name);

}
