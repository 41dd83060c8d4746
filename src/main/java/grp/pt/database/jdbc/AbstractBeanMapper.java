/*
 * Base for mappers that turn a ResultSet row into an object. Its static helpers cache mapper
 * instances in the current session's custom parameter map under a string key.
 */
package grp.pt.database.jdbc;

import grp.pt.util.SessionUtil;
import grp.pt.util.model.Session;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * 操作数据库时，需要将JDBC的API获取到的ResultSet转换为一个Java类对象，将Java类对象的引用转换为数据库的外键关系
 * 因此需要一个Java对象与数据库中的表结构映射的映射对象
 * @param <T>
 */
public abstract class AbstractBeanMapper<T> {
	
	public abstract T resultSetToObject(ResultSet rs) throws SQLException ;
	
	/**
	 * 从缓存中查询指定数据
	 * @param key
	 * @return
	 */
	protected static AbstractBeanMapper getCacheObject(String key) {
		Session sc = SessionUtil.getSession();
		// With no session there is no cache, so this returns null and the caller must build the
		// mapper itself; addCacheObject likewise drops the entry.
		if(sc == null){
			return null;
		}
		return (AbstractBeanMapper)sc.getCustomParam().get(key);
	}
	
	/**
	 * 保存数据到缓存
	 */
	protected static void addCacheObject(String key, AbstractBeanMapper obj) {
		Session sc = SessionUtil.getSession();
		if(sc == null){
			return ;
		}
		Map cacheMap = sc.getCustomParam();
		cacheMap.put(key, obj);
	}
}
