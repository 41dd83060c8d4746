package grp.pt.util.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the remote (memcached) cache server: no such server is part of this program, so the
 * entries are kept in a map shared by this process. Used only when CacheService.isLocal is false.
 */
public class RemoteCacheFactory {

	private static final RemoteCacheFactory instance = new RemoteCacheFactory();

	private final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();

	public static RemoteCacheFactory getInstance() {
		return instance;
	}

	public Object get(String key) {
		return cache.get(key);
	}

	/**
	 * 键已存在时不覆盖，返回 false。
	 */
	public boolean add(String key, Object value) {
		// A null value is refused here because ConcurrentHashMap would throw on it. putIfAbsent
		// does the check and the insert in one atomic step.
		return value != null && cache.putIfAbsent(key, value) == null;
	}

	public boolean remove(String key) {
		return cache.remove(key) != null;
	}

	public boolean FlushAll() {
		cache.clear();
		return true;
	}
}
