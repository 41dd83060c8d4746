/*
 * Stores and loads objects through a JDBC DaoSupport, building SQL from the ObjectDTO definition
 * that getObjectDesc finds for each class. Reads build a Select over the definition's source table
 * under the alias from alias(), and count the rows for a page first when asked. Batch writes pass
 * the definition and the objects to the insert, update or delete helper and run the SQL it builds
 * as one batch. Every write path clears the selectByKey cache of the class it touched. The batch
 * update and delete paths then check the per-row counts through checkCounts. The cache and the set
 * of registered classes are static, so all instances share them.
 */
package grp.pt.database.db;

import grp.pt.borm.IObjectRunService;
import grp.pt.borm.model.ObjectAttrDTO;
import grp.pt.borm.model.ObjectDTO;
import grp.pt.database.ConcurrencyException;
import grp.pt.database.DaoSupport;
import grp.pt.database.DataAccessorException;
import grp.pt.database.ObjectRepository;
import grp.pt.database.ObjectUtil;
import grp.pt.database.SimpleObjectUtils;
import grp.pt.database.sql.Delete;
import grp.pt.database.sql.From;
import grp.pt.database.sql.In;
import grp.pt.database.sql.OrderBy;
import grp.pt.database.sql.Select;
import grp.pt.database.sql.Set;
import grp.pt.database.sql.SimplePage;
import grp.pt.database.sql.SqlGenerator;
import grp.pt.database.sql.Table;
import grp.pt.database.sql.Update;
import grp.pt.database.sql.Where;
import grp.pt.database.sql.WhereExpression;
import grp.pt.util.PlatformUtils;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按对象定义（{@link ObjectDTO}）存取对象的 JDBC 实现。对象定义由 IObjectRunService 按类查得；
 * 对象源表在 SQL 中的别名为 "objsrc_" + obj_id。查询只取本表字段（field_name 非空且不是引用属性），
 * 列别名为属性编码，按属性名赋值到对象。有 last_ver 属性的对象，更新和删除时以原 last_ver 为条件，
 * 一行也没有更新或删除时抛出 ConcurrencyException（数据已被他人修改）。
 * 经 registerCache 登记的类，selectByKey 的结果按主键缓存，该类有任何写操作时清空。
 */
public class ODMObjectRepository implements ObjectRepository {

	/**
	 * Classes registered through registerCache; selectByKey caches results only for these classes.
	 */
	private static final java.util.Set<Class<?>> cacheClasses = Collections
			.synchronizedSet(new HashSet<Class<?>>());

	/**
	 * Maps each class to a map from primary key to loaded object. A write drops a class's whole
	 * inner map at once, never a single key.
	 */
	private static final Map<Class<?>, Map<Object, Object>> cache = new ConcurrentHashMap<Class<?>, Map<Object, Object>>();

	private DaoSupport daoSupport;

	private IObjectRunService opService;

	public ODMObjectRepository() {
	}

	public ODMObjectRepository(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public ODMObjectRepository(DaoSupport daoSupport, IObjectRunService opService) {
		this.daoSupport = daoSupport;
		this.opService = opService;
	}

	/**
	 * 登记按主键缓存的类。
	 */
	public static void registerCache(Class<?> clz) {
		cacheClasses.add(clz);
	}

	public void setDaoSupport(DaoSupport daoSupport) {
		this.daoSupport = daoSupport;
	}

	public DaoSupport getDaoSupport() {
		return daoSupport;
	}

	public void setOpService(IObjectRunService opService) {
		this.opService = opService;
	}

	/**
	 * Looks the definition up through opService when one is set, and otherwise through ObjectUtil.
	 * Throws DataAccessorException when neither has a definition, so callers never get null.
	 */
	protected ObjectDTO getObjectDesc(Session session, Class<?> clz) {
		ObjectDTO desc = opService == null ? ObjectUtil.getObjectDesc(clz) : opService.getObjectByClass(session, clz);
		if (desc == null) {
			throw new DataAccessorException("类" + clz.getName() + "没有对象定义！");
		}
		return desc;
	}

	/**
	 * Joins the interface constant QUERY_RELATION_ALIAS, "_" and obj_id, so obj_id 12 yields the
	 * constant followed by "_12". WhereExpressions passed in must refer to the table by this
	 * alias.
	 */
	private static String alias(ObjectDTO table) {
		return QUERY_RELATION_ALIAS + "_" + table.getObj_id();
	}

	/**
	 * Drops every cached key of the class, because a write may have changed any row.
	 */
	private static void clearCache(Class<?> clz) {
		cache.remove(clz);
	}

	public SessionTransaction openSessionTransaction(Session session) {
		return SessionTransaction.openTransaction(session, this);
	}

	public <T> void insert(Session session, T obj) {
		insert(session, Collections.singletonList(obj));
	}

	/**
	 * The definition is taken from the first object's class and used for the whole list, so the
	 * list must hold one class only. The cache is cleared only after the batch has run.
	 */
	public <T> void insert(Session session, List<T> objs) {
		if (objs == null || objs.isEmpty()) {
			return;
		}
		ODMJdbcInsertHelper helper = new ODMJdbcInsertHelper(getObjectDesc(session, objs.get(0).getClass()), objs);
		daoSupport.excuteUpdateBatch(SqlGenerator.generateSql(helper.getSqlObject()), helper, false);
		clearCache(objs.get(0).getClass());
	}

	/**
	 * The session is not used. The table gets the same alias as in select, so a where built for a
	 * select also fits this count.
	 */
	public int selectCount(Session session, ObjectDTO table, WhereExpression where) {
		Select select = new Select();
		select.addField(null, " count(1)", "ct");
		select.from(new From().addTable(new Table(table.getObj_source(), alias(table))));
		if (where != null) {
			select.where(where);
		}
		return daoSupport.queryForInt(SqlGenerator.generateSql(table, select));
	}

	public <T> List<T> select(Session session, Class<T> clz, List<String> fields, WhereExpression where,
			OrderBy orderBy, SimplePage page) {
		return select(getObjectDesc(session, clz), clz, fields, where, orderBy, page);
	}

	/**
	 * A definition without class_name yields rows as Map instances; otherwise it yields instances
	 * of the class that ObjectUtil resolves.
	 */
	@SuppressWarnings("unchecked")
	public <T> List<T> select(Session session, ObjectDTO table, List<String> fields, WhereExpression where,
			OrderBy orderBy, SimplePage page) {
		Class<?> clz = table.getClass_name() == null ? Map.class : ObjectUtil.getObjectClass(table);
		return (List<T>) select(table, clz, fields, where, orderBy, page);
	}

	/**
	 * Selects only attributes stored in this table's own column: field_name set and ref_obj_id 0.
	 * The column alias is attr_code, which daoSupport.query uses to fill the object.
	 */
	private <T> List<T> select(ObjectDTO table, Class<T> clz, List<String> fields, WhereExpression where,
			OrderBy orderBy, SimplePage page) {
		String alias = alias(table);
		Select select = new Select();
		for (ObjectAttrDTO attr : ObjectUtil.getMatchFields(table, fields)) {
			if (attr.getField_name() != null && attr.getRef_obj_id() == 0) {
				select.addField(alias, attr.getField_name(), attr.getAttr_code());
			}
		}
		select.from(new From().addTable(new Table(table.getObj_source(), alias)));
		if (where != null) {
			select.where(where);
		}
		select.orderBy(orderBy);
		// Counts with the same where before paging is applied, so dataCount is the total across
		// all pages, not the size of the page.
		if (page != null && page.isLoadDataCount()) {
			page.setDataCount(selectCount(null, table, where));
		}
		String sql = SqlGenerator.generateSql(table, SimpleObjectUtils.createPageSelect(select, page));
		return daoSupport.query(sql, clz);
	}

	public <T> List<T> select(Session session, Class<T> clz, WhereExpression where, OrderBy orderBy) {
		return select(session, clz, null, where, orderBy, null);
	}

	/**
	 * Builds an IN condition on the primary key field, qualified by the alias.
	 */
	private Where keyWhere(ObjectDTO table, List<? extends Object> ids) {
		Where where = new Where();
		where.addLogic(new In(alias(table), ObjectUtil.getIdPrimaryField(table).getField_name(), ids));
		return where;
	}

	@SuppressWarnings("unchecked")
	public <T> T selectByKey(Session session, Class<T> clz, Object id) {
		// A hit needs the class to be registered and its inner map to hold the id. Null results
		// are never stored, so a missing key queries the database every time.
		boolean cached = cacheClasses.contains(clz);
		if (cached && cache.containsKey(clz) && cache.get(clz).containsKey(id)) {
			return (T) cache.get(clz).get(id);
		}
		List<T> list = selectByKey(session, clz, Collections.singletonList(id));
		T obj = list.isEmpty() ? null : list.get(0);
		if (cached && obj != null) {
			Map<Object, Object> m = cache.get(clz);
			// The inner map is created on the first stored object, after a clear has removed it.
			if (m == null) {
				m = new ConcurrentHashMap<Object, Object>();
				cache.put(clz, m);
			}
			m.put(id, obj);
		}
		return obj;
	}

	public <T> List<T> selectByKey(Session session, Class<T> clz, List<? extends Object> ids) {
		// A null or empty list returns a new empty list without running a query. Rows come back in
		// database order, not in the order of ids.
		if (ids == null || ids.isEmpty()) {
			return new ArrayList<T>();
		}
		ObjectDTO table = getObjectDesc(session, clz);
		return select(table, clz, null, keyWhere(table, ids), null, null);
	}

	public <T> void update(Session session, T obj) {
		update(session, null, Collections.singletonList(obj));
	}

	public <T> void update(Session session, List<T> objs) {
		update(session, null, objs);
	}

	/**
	 * updateOnNull 为 false 时，每个对象只更新 name 中取值不为 null 的属性。
	 */
	public <T> void update(Session session, List<String> name, List<T> objs, boolean updateOnNull) {
		// With updateOnNull true, or objs null, all named attributes are written. Otherwise each
		// object runs its own single-row batch.
		if (updateOnNull || objs == null) {
			update(session, name, objs);
			return;
		}
		for (T obj : objs) {
			List<String> names = new ArrayList<String>();
			ObjectDTO table = getObjectDesc(session, obj.getClass());
			// Keeps the attr_code of every attribute matched by name whose value on this object is
			// not null. For example, when amount is null on one object it is left out for that
			// object only.
			for (ObjectAttrDTO attr : ObjectUtil.getMatchFields(table, name)) {
				if (PlatformUtils.getProperty(obj, attr.getAttr_code()) != null) {
					names.add(attr.getAttr_code());
				}
			}
			update(session, names, Collections.singletonList(obj));
		}
	}

	/**
	 * Passes no extra where and sumLock false, so only a last_ver attribute makes zero counts
	 * fail.
	 */
	public <T> void update(Session session, List<String> name, List<T> objs) {
		update(session, name, null, objs, false);
	}

	/**
	 * 按主键（及原 last_ver）逐个更新；where 为附加条件。sumLock 为 true 时，附加条件使任一对象未被更新即抛出异常。
	 */
	public <T> void update(Session session, List<String> name, Where where, List<T> objs, boolean sumLock) {
		if (objs == null || objs.isEmpty()) {
			return;
		}
		Class<?> clz = objs.get(0).getClass();
		ODMJdbcUpdateHelper helper = new ODMJdbcUpdateHelper(getObjectDesc(session, clz), name, objs, where);
		// The steps run in this order: batch, clear cache, check counts, write the new last_ver.
		// Because of this order the cache is cleared even when checkCounts throws, and objects
		// keep their old last_ver when it throws.
		int[] counts = daoSupport.excuteUpdateBatch(SqlGenerator.generateSql(helper.getSqlObject()), helper, true);
		clearCache(clz);
		checkCounts(counts, helper.getLastVerAttr() != null || sumLock);
		if (helper.getLastVerAttr() != null) {
			for (T obj : objs) {
				// Sets the helper's new last_ver value on every object, so a second update of the
				// same object uses the version now stored.
				PlatformUtils.setProperty(obj, helper.getLastVerAttr().getAttr_code(), helper.getLastVer());
			}
		}
	}

	/**
	 * Throws on the first zero count when mustHit is true. For example, counts {1, 0, 1} throw at
	 * the second entry; any counts at all pass when mustHit is false.
	 */
	private static void checkCounts(int[] counts, boolean mustHit) {
		if (!mustHit) {
			return;
		}
		for (int c : counts) {
			if (c == 0) {
				throw new ConcurrencyException("数据已被修改或删除，请刷新后重试！");
			}
		}
	}

	/**
	 * Runs one UPDATE with the given Set. Neither version nor row count is checked.
	 */
	public <T> void update(Session session, Class<T> clz, Set set, Where where) {
		ObjectDTO table = getObjectDesc(session, clz);
		Update update = new Update().table(table.getObj_source(), alias(table)).set(set);
		if (where != null) {
			update.where(where);
		}
		daoSupport.executeUpdate(SqlGenerator.generateSql(table, update));
		clearCache(clz);
	}

	public <T> void delete(Session session, T obj) {
		delete(session, Collections.singletonList(obj));
	}

	public <T> void delete(Session session, List<T> objs) {
		if (objs == null || objs.isEmpty()) {
			return;
		}
		Class<?> clz = objs.get(0).getClass();
		ObjectDTO table = getObjectDesc(session, clz);
		ODMJdbcDeleteHelper helper = new ODMJdbcDeleteHelper(table, objs);
		int[] counts = daoSupport.excuteUpdateBatch(SqlGenerator.generateSql(helper.getSqlObject()), helper, true);
		clearCache(clz);
		// Zero counts fail only when the definition has a last_ver attribute.
		checkCounts(counts, table.getObjAttribute("last_ver") != null);
	}

	/**
	 * With where null the DELETE gets no condition. There is no count or version check.
	 */
	public <T> void delete(Session session, Class<T> clz, WhereExpression where) {
		ObjectDTO table = getObjectDesc(session, clz);
		Delete delete = new Delete().from(new Table(table.getObj_source(), alias(table)));
		if (where != null) {
			delete.where(where);
		}
		daoSupport.executeUpdate(SqlGenerator.generateSql(table, delete));
		clearCache(clz);
	}

	public <T> void deleteByKey(Session session, Class<T> clz, Object id) {
		deleteByKeys(session, clz, Collections.singletonList(id));
	}

	public <T> void deleteByKeys(Session session, Class<T> clz, List<? extends Object> ids) {
		if (ids == null || ids.isEmpty()) {
			return;
		}
		// Goes through the where-based delete, so deleting by key never checks last_ver.
		delete(session, clz, keyWhere(getObjectDesc(session, clz), ids));
	}
}
