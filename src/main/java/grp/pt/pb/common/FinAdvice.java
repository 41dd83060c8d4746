package grp.pt.pb.common;

import grp.pt.pb.common.model.AdmdivDTO;
import grp.pt.util.model.Session;

/**
 * 引入财政通
 *
 */
public interface FinAdvice {

	/**
	 * 通知财政通增加一个辖区信息
	 */
	public void addFinAdvice(Session session, AdmdivDTO obj, AdmdivDTO oldObj);
	
	/**
	 * 通知财政通修改一个辖区信息
	 */
	public void editFinAdvice(Session session, AdmdivDTO obj, AdmdivDTO oldObj);

	/**
	 * 通知财政通删除一个辖区信息
	 */
	public void delFinAdvice(Session session, AdmdivDTO obj);
}
