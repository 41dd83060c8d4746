package grp.pt.pb.common;

/**
 * Refresh hooks that have no arguments: one for notice information and one for cached data.
 */
public interface IRefreshAdvice {
	/**
	 * 刷新通知信息
	 * @session
	 * @exception
	 * @see
	 */
	public void refreshAdvice();
	
	/**
	 * 刷新缓存
	 * @session
	 * @exception
	 * @see
	 */
	public void refreshCache();
}
