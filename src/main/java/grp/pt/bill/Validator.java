package grp.pt.bill;

import grp.pt.util.model.Session;

/**
 * 校验接口：为单据校验提供的接口
 * 
 * 
 */
public interface Validator {
	/**  
	 * 验证具体方法
	 * @param session 当前用户的会话
	 * @param _bill 需验证的单据
	 */
	void validate(Session session, Billable _bill);

	/**
	 * 初始化方法
	 */
	void init(CheckRule checkRule);

}
