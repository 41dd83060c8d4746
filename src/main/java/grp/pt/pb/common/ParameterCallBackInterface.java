package grp.pt.pb.common;

import grp.pt.pb.common.model.ParameterDTO;

/**
 * 
 * 参数菜单可以向此接口注入一些东西（只针对修改参数后）
 *
 */
public interface ParameterCallBackInterface {
	/**
	 * 刷新缓存
	 * @special
	 * @see
	 */
	public void refresh();
	
	/**
	 * 修改后的回调函数
	 * @session
	 * @param parameter
	 * @param newValue
	 * @return
	 * @special
	 * @see
	 */
	public void modify(final ParameterDTO parameter, String newValue) ;
}
