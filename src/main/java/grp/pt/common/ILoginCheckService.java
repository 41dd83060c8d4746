package grp.pt.common;

/**
 * 检查 服务：唯一用户登录服务
 * 
 * 
 */
public interface ILoginCheckService {

	/**
	 * 系统登录时的检查
	 * 
	 */
	public boolean authenticate();

}
