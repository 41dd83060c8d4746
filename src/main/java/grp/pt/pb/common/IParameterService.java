package grp.pt.pb.common;

import grp.pt.pb.common.model.ParameterDTO;

import java.util.List;

/**
 * 参数配置管理
 *
 * @Description
 */
public interface IParameterService {
	/**
	 * 不分页的查询
	 * 
	 * @param hql
	 * @param flag
	 * @return
	 */
	List<ParameterDTO> loadParasNoPage(String hql, int flag);

	/**
	 * 更改参数配置
	 * 
	 * @param id
	 * @param parameter
	 */
	void editPara(int id, ParameterDTO parameter);

	/**
	 * 同步
	 */
	void synchronise();

	/**
	 * 查询得到参数数值
	 * 
	 * @param paramName
	 * @return
	 */
	String getParameter(String paramName);

	/**
	 * 得到默认参数
	 * 
	 * @param paramName
	 * @param flag
	 * @return
	 */
	String getParameter(String paramName, String flag);
	
	/**
	 * 获取无分页的参数配置
	 * @param hql
	 * @param flag
	 * @return
	 */
	List<ParameterDTO> loadParas(String hql, int flag);

	/**
	 * 从parameter表删除参数数据
	 * @param entities 需要删除的entity
	 * @param parameter_name 类型
	 * @param flag 数据库标识
	 * @throws Exception
	 */
	public int batchDeleteParameter(List<ParameterDTO> entities,String parameter_name,String flag) throws Exception;
	
	/**
	 * 插入数据到parameter表
	 * @param entities 需要插入的entity
	 * @param parameter_name 类型
	 * @throws Exception
	 */
	public int batchInsertParameter(List<ParameterDTO> entities,String parameter_name) throws Exception;
	
}
