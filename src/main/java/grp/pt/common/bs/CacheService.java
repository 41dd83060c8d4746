package grp.pt.common.bs;

import grp.pt.common.ICacheService;
import grp.pt.util.PlatformUtils;
import grp.pt.util.cache.LocalCacheFactory;
import grp.pt.util.cache.RemoteCacheFactory;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存服务
 */
public class CacheService implements ICacheService {

	/**
	 * Static and shared by every instance: true uses the local cache, false uses the remote cache.
	 */
	public static boolean isLocal = true;// 是否缓存的本地,即localcache,否则为memcached

	public Object get(Session session, String key) {
		long rg_id = session.getRgId();
		int year = session.getBusiYear();
		// year and rg_id are joined as text. For example, year 2020
		// with rg_id 5 and key "a" gives "20205a".
		String realKey = String.valueOf(year) + rg_id + key;
		return getFromCache(realKey);
	}

	/**
	 * 判断是否存在key
	 * 
	 * @param key
	 * @return
	 */
	public boolean containsKey(String key) {
		// In remote mode this branch reads the key and reports whether a value is present.
		if (isLocal)
			return LocalCacheFactory.containsKey(key);
		else
			return RemoteCacheFactory.getInstance().get(key) != null;

	}

	public void put(Session session, String key, Object value) {
		long rg_id = session.getRgId();
		int year = session.getBusiYear();
		String realKey = String.valueOf(year) + rg_id + key;
		putToCache(realKey, value);

	}

	public boolean remove(Session session, String key) {
		long rg_id = session.getRgId();
		int year = session.getBusiYear();
		String realKey = String.valueOf(year) + rg_id + key;
		return removeFromCache(realKey);
	}

	public boolean removeAll(Session session) {
		// A null key means clear everything. In remote mode this flushes the whole remote cache,
		// not only this session's entries.
		return removeFromCache(null);// 清空所有数据
	}

	public Object getNoRg(int year, String key) {
		// Here the year is concatenated as text. For example, 2020 and "a" give "2020a".
		String realKey = year + key;
		return getFromCache(realKey);
	}

	public void putNoRg(int year, String key, Object value) {
		String realKey = year + key;
		putToCache(realKey, value);

	}

	public boolean removeNoRg(int year, String key) {
		String realKey = year + key;
		return removeFromCache(realKey);
	}

	/**
	 * 将对象放入缓存
	 * 
	 * @param key
	 * @param value
	 */
	public void put(String key, Object value) {
		putToCache(key, value);
	}

	/**
	 * 通过key，获得按key缓存的对象
	 * 
	 * @param key
	 * @return
	 */
	public Object get(String key) {
		return getFromCache(key);
	}

	/**
	 * 移除key的所有对象缓存
	 * 
	 * @param key
	 * @return
	 */
	public Object remove(String key) {
		return removeFromCache(key);
	}

	/**
	 * 保存每组数据的主键信息
	 * 
	 * @param all
	 *            参数对象列表
	 * @param front_key
	 *            缓存的前缀
	 * @param pk
	 *            主键URI
	 * @return 主键的列表
	 */
	public List saveToCache(List all, String front_key, String pk) {
		List list = new ArrayList();
		for (Object o : all) {
			Object id = PlatformUtils.getProperty(o, pk);
			list.add(id);
			// 将对象放入单个框中,
			put(front_key + id, o);
		}
		// 将ID组放入框中
		put(front_key + "list", list);
		return list;
	}

	public List<Object> getIdList(String front_key) {
		return (List) get(front_key + "list");
	}

	public void setIdList(String front_key, List list) {
		put(front_key + "list", list);
	}

	public Object getObjectById(String front_key, String id) {
		return get(front_key + id);
	}

	/**
	 * Reads the id list for front_key stored by saveToCache or setIdList; with no id list cached
	 * the result is empty. Entries that have since expired come back as null elements.
	 */
	public List getObjectList(String front_key) {
		List<Object> list = new ArrayList<Object>();
		List<Object> idlist = getIdList(front_key);
		for (int i = 0; idlist != null && i < idlist.size(); i++) {
			Object id = idlist.get(i);
			list.add(get(front_key + id));
		}
		return list;
	}

	/**
	 * 从localcache或者memcached 获得缓存数据
	 * 
	 * @param realKey
	 * @return
	 */
	private Object getFromCache(String realKey) {
		if (isLocal)
			return LocalCacheFactory.getLocalCache(realKey);
		else
			return RemoteCacheFactory.getInstance().get(realKey);
	}

	/**
	 * 缓存数据，可以是localcache 或者memcached
	 * 
	 * @param realKey
	 * @param value
	 */
	private void putToCache(String realKey, Object value) {
		if (isLocal)
			LocalCacheFactory.putLocalCache(realKey, value);
		else {
			// The existing entry is removed before add, so a value already present gets replaced.
			if (RemoteCacheFactory.getInstance().get(realKey) != null)
				RemoteCacheFactory.getInstance().remove(realKey);
			RemoteCacheFactory.getInstance().add(realKey, value);
		}
	}

	/**
	 * 删除缓存数据，可 以是localcache 或者memcached
	 * 
	 * @param realKey
	 * @return
	 */
	private boolean removeFromCache(String realKey) {
		if (isLocal)
			return LocalCacheFactory.removeLocal(realKey);
		else {
			// An empty key is treated the same as null and triggers a full flush.
			if (realKey == null || "".equals(realKey))
				return RemoteCacheFactory.getInstance().FlushAll();
			else
				return RemoteCacheFactory.getInstance().remove(realKey);
		}
	}
}
