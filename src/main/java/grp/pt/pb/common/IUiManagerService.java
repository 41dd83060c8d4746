package grp.pt.pb.common;

import grp.pt.pb.common.dao.ColumnConfig;

import java.util.List;

/**
 * 表字段修改接口
 *
 */
public interface IUiManagerService {
	
	/**
	 * 
	 * 保存列信息设置
	 * 
	 * @param type 模块类型
	 * @param userId  用户标识
	 * @param columnList 表字段信息
	 */
	public void saveUiConfig(int type,String userId, List<ColumnConfig> columnList);
	
	/**
	 * 
	 * 获取列信息设置
	 * 
	 * @param type 模块类型
	 * @param userId  用户标识
	 * @return 列对象
	 */
	public List<ColumnConfig> loadUiconfig(int type,String userId);

	
	
	/**
	 * 刷新列信息设置
	 * @param type 模块类型
	 * @param userId  用户标识
	 * @return
	 */
	public List<ColumnConfig> refreshUiconfig(int type,String userId, List<ColumnConfig> columnList);

}
