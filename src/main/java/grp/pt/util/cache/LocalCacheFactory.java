/*
 * A static key-value cache shared by the whole process, backed by a ConcurrentHashMap so any
 * thread can read and write it without locking.
 */
package grp.pt.util.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本进程内的缓存。
 */
public class LocalCacheFactory {

	private static final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();

	public static boolean containsKey(String key) {
		return cache.containsKey(key);
	}

	public static Object getLocalCache(String key) {
		return cache.get(key);
	}

	/**
	 * 值为 null 时移除该键。
	 */
	public static void putLocalCache(String key, Object value) {
		// ConcurrentHashMap rejects null values, so putting null removes the key instead of
		// throwing.
		if (value == null) {
			cache.remove(key);
		} else {
			cache.put(key, value);
		}
	}

	/**
	 * 键为 null 或空串时清空全部；返回是否移除了数据。
	 */
	public static boolean removeLocal(String key) {
		if (key == null || key.length() == 0) {
			boolean had = !cache.isEmpty();
			cache.clear();
			return had;
		}
		// A null key never reaches this line, because ConcurrentHashMap.remove would throw on it.
		return cache.remove(key) != null;
	}
}
