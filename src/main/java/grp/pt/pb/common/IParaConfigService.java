package grp.pt.pb.common;

import grp.pt.pb.common.model.ParaConfigDTO;
import grp.pt.util.model.Session;

/**
 * @Description:参数配置接口
 *
 */
public interface IParaConfigService {
	
	/**
	 * 读取key对应的value
	 * @param session
	 * @param key
	 * @return
	 */
	public String getProperty( Session session, String key );
	/**
	 * 插入一条参数记录
	 * 
	 * @param session
	 *
	 * @param line
	 */
	public void insert(Session session, ParaConfigDTO line);
	/**
	 * 快速加载参数配置表（用于拦截器在cache之前）
	 * */
	public ParaConfigDTO load( Session session );
	
	/**
	 * Sets the value of one key. It is the write side of getProperty.
	 */
	public void updateProperty( Session session, String key, String value );
	
}
