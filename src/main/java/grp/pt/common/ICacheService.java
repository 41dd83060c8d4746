package grp.pt.common;

import grp.pt.util.model.Session;

import java.util.List;

/**
 * 简单的缓存服务接口
 * 
 *
 */
public interface ICacheService {
    /**
     * <p/>
     * Puts an object into cache for old calls.
     *
     * @param session
     * @param key
     * @param value
     * @throws IllegalArgumentException if key is null
     */
    void put(Session session, String key, Object value);

    /**
     * <p/>
     * Retrieves an object from cache for old calls.
     *
     * @param session
     * @param key
     * @return The cached object or <tt>null</tt> if no value is found
     */
    Object get(Session session, String key);

    /**
     * <p/>
     * Checks if cache contains a specified key.
     *
     * @param key
     * @return <tt>true</tt> if a value exists for this key
     */
    boolean containsKey(String key);


    /**
     * <p/>
     * Removes an object from cache for old calls.
     *
     * @param session
     * @param key
     * @return <tt>true</tt> if a value existed for this key
     * @throws IllegalArgumentException if key is null
     */
    boolean remove(Session session, String key);
    
    /**
     * <p/>
     * Removes all objects from cache for old calls.
     *
     * @param session
     * @return <tt>true</tt> if a value existed
     */
    boolean removeAll(Session session);
    /**
     * <p/>
     * Puts an object into cache.
     *
     * @param type
     * @param key
     * @param value
     * @throws IllegalArgumentException if key is null
     */
    void putNoRg(int type, String key, Object value);

    /**
     * <p/>
     * Retrieves an object from cache.
     *
     * @param type
     * @param key
     * @return The cached object or <tt>null</tt> if no value is found
     */
    Object getNoRg(int type, String key);


    /**
     * <p/>
     * Removes an object from cache for long term call
     *
     * @param type
     * @param key
     * @return <tt>true</tt> if a value existed for this key
     * @throws IllegalArgumentException if key is null
     */
    boolean removeNoRg(int type, String key);
    
    /**
     * <p/>
     * 缓存一个对象
     * <p/>
     * 如果缓存使用分布式 put数据到本地及远程分布式cache服务器上。
     * 如果cache使用本地 put数据到本地
     *
     * @param key   The cache key
     * @param value The cache value
     */
    public void put(String key, Object value);

    /**
     * <p/>
     * Retrieves an object from cache.
     * <p/>
     * If Cache 本地.retrieves data from local cache.
     * If Cache值 远程.retrieves data from remote cache
     * first and then the local cache on failure
     *
     * @param key
     * @return key对应的对象值, 如果不存在返回null.
     * @throws IllegalArgumentException if key is null
     */
    public Object get(String key);

    /**
     * <p/>
     * Removes an object from cache.
     * <p/>
     * If Cache是本地.removes data from local cache.
     * If Cache是远程.removes data from remote cache then from the local cache on failure
     *
     * @param key 要删除的key
     * @return 被删除的那一个对象
     * @throws IllegalArgumentException if key is null
     */
    public Object remove(String key);
    /**
     * save list to cache
     * @param objList 对象列表
     * @param cacheKey 缓存的key
     * @param idName 主键的attribute名字
     * @return ident id list
     */
    List saveToCache(List objList, String cacheKey, String idName);
    /**
     * get list from cache
     * @param key
     * @return
     */
    List getObjectList(String key);
    /**
     * get object by primary key
     * @param key 缓存的key
     * @param id 主键
     * @return
     */
    Object getObjectById(String key, String id);
    /**
     * get ident id list
     * @param key
     * @return
     */
    List<Object> getIdList(String key);
    /**
     * set the ident id list of the list in cache
     * @param key 缓存的key
     * @param list id列表
     */
    void setIdList(String key, List list);
}
