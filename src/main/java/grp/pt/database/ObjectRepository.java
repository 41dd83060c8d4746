package grp.pt.database;

import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.db.SessionTransaction;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.SimplePage;
import grp.pt.database.sql.Where;
import grp.pt.database.sql.WhereExpression;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 统一对象操作接口.
 *
 * 用于提供全对象模式(AOM)操作接口.
 */
public interface ObjectRepository {
	/**
	 * Alias for the main table in generated queries.
	 */
	static String QUERY_TABLE_ALIAS = "bill";
	/**
	 * Alias prefix for the object source; PageCountHelper builds "objsrc_"+id in the same way.
	 */
	static String QUERY_RELATION_ALIAS = "objsrc";

	public SessionTransaction openSessionTransaction(Session session);

	/**
	 * 新建对象
	 *
	 * @param session
	 * @param obj
	 */
	public <T> void insert(Session session, T obj);

	/**
	 * 新建对象
	 *
	 * @param session
	 * @param obj
	 */
	public <T> void insert(Session session, List<T> obj);

	/**
	 * 查询对象数量
	 *
	 * @param session
	 * @param sourceName
	 * @param where
	 * @return
	 */
	int selectCount(Session session, ObjectDTO sourceName,
			WhereExpression where);

	/**
	 * @param session
	 * @param clz
	 * @param fields
	 * @param where
	 * @param orderBy
	 * @param page
	 * @return
	 */
	public <T> List<T> select(Session session, Class<T> clz, List<String> fields,
			WhereExpression where, OrderBy orderBy, SimplePage page);

	/**
	 * Same as the class-based select, but the object is described by an ObjectDTO instead of a
	 * class.
	 */
	public <T> List<T> select(Session session, ObjectDTO table, List<String> fields,
			WhereExpression where, OrderBy orderBy, SimplePage page);

	/**
	 * @param session
	 * @param clz
	 * @param where
	 * @param orderBy
	 * @return
	 */
	public <T> List<T> select(Session session, Class<T> clz, WhereExpression where,
			OrderBy orderBy);

	/**
	 * @param session
	 * @param clz
	 * @param id
	 * @return
	 */
	public <T> T selectByKey(Session session, Class<T> clz, Object id);

	/**
	 * @param session
	 * @param clz
	 * @param ids
	 * @return
	 */
	public <T> List<T> selectByKey(Session session, Class<T> clz, List<? extends Object> ids);

	/**
	 * 更新对象
	 *
	 * @param session
	 * @param obj
	 */
	public <T> void update(Session session, T obj);

	/**
	 * 更新对象集
	 *
	 * @param session
	 * @param objs
	 */
	public <T> void update(Session session, List<T> objs);

	/**
	 * @param session
	 * @param name
	 * @param objs
	 * @param updateOnNull
	 */
	public <T> void update(Session session, List<String> name, List<T> objs,
			boolean updateOnNull);

	/**
	 * @param session
	 * @param name
	 * @param objs
	 */
	public <T> void update(Session session, List<String> name, List<T> objs);

	/**
	 * 更新对象集
	 * @param session
	 * @param name
	 * @param where
	 * @param objs
	 * @param sumLock
	 */
	public <T> void update(Session session, List<String> name, Where where,
			List<T> objs, boolean sumLock);

	/**
	 * 更新对象集
	 * @param session
	 * @param clz
	 * @param set
	 * @param where
	 */
	public <T> void update(Session session, Class<T> clz, Set set,
			Where where);

	/**
	 * 从对象集中删除一条记录
	 *
	 * @param session
	 * @param obj
	 */
	public <T> void delete(Session session, T obj);

	/**
	 * 从对象集中删除记录
	 *
	 * @param session
	 * @param obj
	 */
	public <T> void delete(Session session, List<T> obj);

	/**
	 * 从对象集中删除记录
	 *
	 * @param session
	 * @param clz
	 * @param where
	 */
	public <T> void delete(Session session, Class<T> clz, WhereExpression where);

	/**
	 *
	 * @param session
	 * @param clz
	 * @param id
	 */
	public <T> void deleteByKey(Session session, Class<T> clz, Object id);

	/**
	 * @param session
	 * @param clz
	 * @param ids
	 */
	public <T> void deleteByKeys(Session session, Class<T> clz, List<? extends Object> ids);

}
