/*
 * Caches objects per company and business year by building keys from the top org and year of the
 * current session, so one id can map to different objects in different years.
 */
package grp.pt.database.db;

import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.DataAccessorException;
import grp.pt.util.SessionUtil;
import grp.pt.util.model.Session;

/**
 * <li><p>功能说明:  按照公司和年份做object的cache </p></li>
 * 
 */

public class OrgYearObjectContext extends AbstractObjectContext
{
	/**
	 * 根据对象描述指针和标示生成对象所使用的key
	 * 
	 * @param objectDescriptor
	 *            对象描述指针
	 * @param idValue
	 *            对象的主键
	 * @return 根据该对象所属类的映射规则构造的Key
	 */
	@Override
	public Key createNewKey(ObjectDTO objectDescriptor, Object idValue)
	{
		Session session = SessionUtil.getSession();
		// Keys cannot be built outside a request that has set up a session.
		if(session == null)
			throw new DataAccessorException("无法从SessionUtil获取Session，请配置Session拦截器并将Session放在入口的第一个参数");
		return new OrgYearKey(session, objectDescriptor, idValue);
	}

}
