package grp.pt.pb.common;

import grp.pt.pb.common.model.UITemplate;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * Stores and loads the UI templates of users.
 */
public interface IPbUIService {
	
	/**
	 * 添加用户模板
	 * 
	 * @param session
	 * @param pbTemplate
	 */
	public void saveTemplate(Session session,UITemplate pbTemplate);
	
	/**
	 * 获取用户模板
	 * 
	 * @return
	 */
	public List<UITemplate> loadUITemplates();
	

}
