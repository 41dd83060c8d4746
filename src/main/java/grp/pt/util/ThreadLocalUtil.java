/*
 * Keeps per-thread values under string keys by mapping each key to one shared ThreadLocal, so
 * every thread reads back only what it set itself. All methods synchronize on the class while they
 * touch the map. Removing or clearing stores null for the calling thread and keeps the key, so get
 * then returns null, the same as for a key never set.
 */
package grp.pt.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ThreadLocalUtil {
    
    private static final Log logger
    = LogFactory.getLog(ThreadLocalUtil.class);
    
    public static final String tradeKey = "TRADEKEY";
    public static final String tradeErrorKey = "TRADEERRORKEY";
	
	/**
	 * Entries are added on the first set of a key and never removed, so a key's ThreadLocal is
	 * shared by all threads for the class's lifetime.
	 */
	private static Map<String, ThreadLocal> threadLocalMap = new HashMap<String, ThreadLocal>();
	
	/**
	 * 当前线程增加数据
	 * @param key
	 * @param obj
	 */
	public static synchronized void set(String key, Object obj){
	    logger.debug("插入当前线程数据 - 线程号: "+Thread.currentThread().getId());
		// A later set of a known key, from any thread, reuses the existing ThreadLocal, so a value
		// set by one thread stays invisible to the others.
		if(threadLocalMap.keySet().contains(key)){
			ThreadLocal currentThreadLocal = threadLocalMap.get(key);
			currentThreadLocal.set(obj);
		}else{
			ThreadLocal currentThreadLocal = new ThreadLocal();
			currentThreadLocal.set(obj);
			threadLocalMap.put(key,currentThreadLocal);
		}
	}
	
	/**
	 * 获取当前线程中的数据
	 * @param key
	 * @return
	 */
	public static synchronized Object get(String key){
	    logger.debug("获取当前线程数据 - 线程号: "+Thread.currentThread().getId());
		if(threadLocalMap.keySet().contains(key)){
			ThreadLocal currentThreadLocal = threadLocalMap.get(key);
			return currentThreadLocal.get();
		}else{
			return null;
		}
	}
	
	/**
	 * 当前线程删除某属性
	 * @param key
	 */
	public static synchronized void remove(String key){
		if(threadLocalMap.keySet().contains(key)){
			ThreadLocal currentThreadLocal = threadLocalMap.get(key);
			// Only the calling thread's value becomes null; other threads keep theirs.
			currentThreadLocal.set(null);
		}
	}
	
	/**
	 * 当前线程清除所有属性
	 */
	public static synchronized void clearAll(){
		// Covers every key registered by any thread so far, but clears only the current thread's
		// values.
		Iterator<String> keyIterator = threadLocalMap.keySet().iterator();
		while(keyIterator.hasNext()){
			String key = keyIterator.next();
			ThreadLocal currentThreadLocal = threadLocalMap.get(key);
			currentThreadLocal.set(null);
		}
	}
	
}
