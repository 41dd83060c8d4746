/*
 * Runs SQL through a Spring-managed DataSource and turns rows into beans, Maps or single values.
 * Each database call goes through doWork, which takes a connection, runs a Work callback and
 * always releases the connection, rethrowing SQLException as DataAccessorException with the SQL in
 * the message. Parameters come as Object arrays or as property values that beanParams reads in
 * PreparedForBeanSql's name order. select, single and batch are the shared paths the public query
 * and update methods build on, with mapRow choosing the result shape.
 */
package grp.pt.database.jdbc;

import grp.pt.database.DaoSupport;
import grp.pt.database.DataAccessorException;
import grp.pt.util.PlatformUtils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.datasource.DataSourceUtils;
import org.springframework.util.LinkedCaseInsensitiveMap;

/**
 * {@link DaoSupport} 的 JDBC 实现。连接经 Spring 的 DataSourceUtils 取得，因此加入当前 Spring 事务。
 * SQL 中的 #属性名# 按对象属性绑定（见 {@link PreparedForBeanSql}）；结果行按列名映射到 JavaBean 属性
 * （不分大小写），映射到 Map 时键不分大小写，映射到简单类型时取第一列。
 */
public class DaoSupportImpl implements DaoSupport, DaoSupportDefinition {

	/**
	 * Injected through setDataSource; every connection is obtained from and released back to this
	 * source.
	 */
	private DataSource dataSource;

	public DataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	/** 一次数据库操作：在连接上完成工作并返回结果 */
	private interface Work<R> {
		R run(Connection conn) throws SQLException;
	}

	private <R> R doWork(String sql, Work<R> work) {
		// Inside a Spring transaction this returns the transaction's bound connection, and
		// releaseConnection then leaves it open; outside one, release closes the connection.
		Connection conn = DataSourceUtils.getConnection(dataSource);
		try {
			return work.run(conn);
		} catch (SQLException e) {
			// Only SQLException is wrapped, so runtime exceptions from callbacks pass through
			// unchanged; execute(StatementHandler) passes an empty sql, so its message names no
			// statement.
			throw new DataAccessorException("执行SQL失败：" + sql + "，原因：" + e.getMessage(), e);
		} finally {
			DataSourceUtils.releaseConnection(conn, dataSource);
		}
	}

	private static void bind(PreparedStatement ps, Object[] params) throws SQLException {
		if (params != null) {
			for (int i = 0; i < params.length; i++) {
				// JDBC parameter indexes start at 1, so array element i goes to marker i + 1; a
				// null array binds nothing.
				DbUtil.setParamValue(ps, i + 1, params[i]);
			}
		}
	}

	private static Object[] beanParams(PreparedForBeanSql bsql, Object obj) {
		String[] names = bsql.getPropertyNames();
		Object[] params = new Object[names.length];
		for (int i = 0; i < names.length; i++) {
			// Element i of the result binds to marker i + 1 through bind, so the order of
			// getPropertyNames decides which marker each value fills.
			params[i] = PlatformUtils.getProperty(obj, names[i]);
		}
		return params;
	}

	/**
	 * 执行查询，跳过前 skip 行，最多取 max 行（max 小于 0 不限），每行由 mapper 转换。
	 */
	private <T> List<T> select(final String sql, final Object[] params, final RowConverter<T> mapper,
			final int skip, final int max) {
		return doWork(sql, new Work<List<T>>() {
			public List<T> run(Connection conn) throws SQLException {
				PreparedStatement ps = conn.prepareStatement(sql);
				ResultSet rs = null;
				try {
					bind(ps, params);
					rs = ps.executeQuery();
					List<T> list = new ArrayList<T>();
					int row = 0;
					// Skipping happens on the client, and the size check runs after rs.next().
					// Example: skip 20 and max 10 keep rows 21 to 30, and the loop stops on the
					// next row; with max -1 every row after the first 20 is kept.
					while (rs.next() && (max < 0 || list.size() < max)) {
						if (row++ >= skip) {
							list.add(mapper.convert(rs));
						}
					}
					return list;
				} finally {
					DbUtil.closeResultSet(rs);
					DbUtil.closeStatement(ps);
				}
			}
		});
	}

	/** 结果行的转换 */
	private interface RowConverter<T> {
		T convert(ResultSet rs) throws SQLException;
	}

	private static <T> RowConverter<T> rowTo(final Class<T> clz) {
		return new RowConverter<T>() {
			public T convert(ResultSet rs) throws SQLException {
				return mapRow(rs, clz);
			}
		};
	}

	private static boolean isSimpleType(Class<?> clz) {
		// Object.class counts as simple, so a query into Object yields rs.getObject(1) rather than
		// a bean; java.sql date types pass the Date check as subclasses.
		return clz.isPrimitive() || clz == String.class || Number.class.isAssignableFrom(clz)
				|| Date.class.isAssignableFrom(clz) || clz == Boolean.class || clz == byte[].class
				|| clz == Object.class;
	}

	@SuppressWarnings("unchecked")
	static <T> T mapRow(ResultSet rs, Class<T> clz) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		if (isSimpleType(clz)) {
			String col = md.getColumnLabel(1);
			return (T) (clz == Object.class ? rs.getObject(1) : DbUtil.getResultValue(rs, col, clz));
		}
		// Whatever Map subtype clz names, the object returned is a LinkedCaseInsensitiveMap.
		if (Map.class.isAssignableFrom(clz)) {
			Map<String, Object> map = new LinkedCaseInsensitiveMap<Object>();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				// Keys are lower-cased and lookups ignore case, so get("NAME") and get("name")
				// find the same column; a repeated label replaces the earlier value.
				map.put(md.getColumnLabel(i).toLowerCase(), rs.getObject(i));
			}
			return (T) map;
		}
		T bean;
		try {
			// Needs an accessible no-argument constructor; a class without one fails here with
			// DataAccessorException.
			bean = clz.newInstance();
		} catch (Exception e) {
			throw new DataAccessorException("无法创建类" + clz.getName() + "的实例", e);
		}
		ClassInfo info = ClassInfo.classInfoFactory(clz);
		for (int i = 1; i <= md.getColumnCount(); i++) {
			BeanFieldMapper fm = info.getFieldMapper(md.getColumnLabel(i));
			// Columns with no matching property, or only a read-only one, are skipped silently, so
			// those fields keep their default values.
			if (fm == null || fm.getSetterMethod() == null) {
				continue;
			}
			try {
				// getResultValue is given the property's type, so the column is read as that type
				// before the setter is invoked.
				fm.getSetterMethod().invoke(bean, DbUtil.getResultValue(rs, md.getColumnLabel(i), fm.getPropertyType()));
			} catch (Exception e) {
				throw new DataAccessorException("字段" + md.getColumnLabel(i) + "赋值到" + clz.getName() + "失败", e);
			}
		}
		return bean;
	}

	public boolean execute(final String sql) {
		return doWork(sql, new Work<Boolean>() {
			public Boolean run(Connection conn) throws SQLException {
				Statement st = conn.createStatement();
				try {
					// Returns JDBC's execute flag: true when the first result is a ResultSet,
					// false for an update count or no result.
					return st.execute(sql);
				} finally {
					DbUtil.closeStatement(st);
				}
			}
		});
	}

	public Object execute(final StatementHandler stmthandler) {
		return doWork("", new Work<Object>() {
			public Object run(Connection conn) throws SQLException {
				Statement st = conn.createStatement();
				try {
					return stmthandler.statementHandle(st);
				} finally {
					DbUtil.closeStatement(st);
				}
			}
		});
	}

	public Object executeCall(final String sql, final CallableStatementHandler csthandler) {
		return doWork(sql, new Work<Object>() {
			public Object run(Connection conn) throws SQLException {
				CallableStatement cs = conn.prepareCall(sql);
				try {
					return csthandler.handleCallStatement(cs);
				} finally {
					DbUtil.closeStatement(cs);
				}
			}
		});
	}

	public int executeUpdate(String sql) {
		return update(sql, null);
	}

	public int executeUpdate(String sql, Object persistentValue) {
		PreparedForBeanSql bsql = new PreparedForBeanSql(sql);
		// The rewritten SQL and the property names come from one PreparedForBeanSql, so values and
		// markers stay in the same order.
		return update(bsql.getPreparedSql(), beanParams(bsql, persistentValue));
	}

	private int update(final String sql, final Object[] params) {
		return doWork(sql, new Work<Integer>() {
			public Integer run(Connection conn) throws SQLException {
				PreparedStatement ps = conn.prepareStatement(sql);
				try {
					bind(ps, params);
					return ps.executeUpdate();
				} finally {
					DbUtil.closeStatement(ps);
				}
			}
		});
	}

	public <T> List<T> query(String sql, Class<T> classForBeans) {
		return select(sql, null, rowTo(classForBeans), 0, -1);
	}

	/**
	 * page 从 1 起；pagesize 小于 1 时不分页。
	 */
	public <T> List<T> query(String sql, Class<T> classForBeans, int page, int pagesize) {
		if (pagesize < 1) {
			return query(sql, classForBeans);
		}
		// Example: page 3 with pagesize 20 skips 40 rows and keeps up to 20; page 0 or below is
		// treated as page 1.
		return select(sql, null, rowTo(classForBeans), Math.max(page - 1, 0) * pagesize, pagesize);
	}

	public <T> List<T> query(String sql, Object obj, Class<T> classForBeans) {
		PreparedForBeanSql bsql = new PreparedForBeanSql(sql);
		return select(bsql.getPreparedSql(), beanParams(bsql, obj), rowTo(classForBeans), 0, -1);
	}

	public <T> List<T> query(String sql, Object[] paramValues, Class<T> classForBeans) {
		return select(sql, paramValues, rowTo(classForBeans), 0, -1);
	}

	/**
	 * 每行按定位字段的值由 locator 决定映射的类。
	 */
	public List<?> query(String sql, Object[] params, final ClassLocator locator) {
		return select(sql, params, new RowConverter<Object>() {
			public Object convert(ResultSet rs) throws SQLException {
				// The locator's field is read from each row before mapping, so rows may map to
				// different classes and the list's element type varies.
				return mapRow(rs, locator.mappingClass(rs.getObject(locator.getFieldName())));
			}
		}, 0, -1);
	}

	public <T> List<T> query(final String sql, final ResultSetMapper<T> rsMapper) {
		return doWork(sql, new Work<List<T>>() {
			public List<T> run(Connection conn) throws SQLException {
				// A plain Statement takes no parameter values, and init is called on the unread
				// ResultSet before handlerResultSet reads it.
				Statement st = conn.createStatement();
				ResultSet rs = null;
				try {
					rs = st.executeQuery(sql);
					rsMapper.init(rs);
					return rsMapper.handlerResultSet(rs);
				} finally {
					DbUtil.closeResultSet(rs);
					DbUtil.closeStatement(st);
				}
			}
		});
	}

	/**
	 * setter 按 1 到 size() 的参数序号逐个绑定后，由 phander 执行并返回结果。
	 */
	public <T> List<T> query(final String sql, final PreparedStatementHandler<T> phander,
			final PreparedStatementParamSetter setter) {
		return doWork(sql, new Work<List<T>>() {
			public List<T> run(Connection conn) throws SQLException {
				PreparedStatement ps = conn.prepareStatement(sql);
				try {
					// A null setter binds nothing; phander executes the statement itself, and
					// closing ps afterwards also closes any ResultSet it left open.
					if (setter != null) {
						for (int i = 1; i <= setter.size(); i++) {
							setter.setter(ps, i);
						}
					}
					return phander.handler(ps);
				} finally {
					DbUtil.closeStatement(ps);
				}
			}
		});
	}

	private <T> T single(String sql, Object[] params, Class<T> clz) {
		// Asks select for at most one row, so any further rows are ignored and no error is raised
		// when the query returns several.
		List<T> list = select(sql, params, rowTo(clz), 0, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	public String queryForString(String sql) {
		return single(sql, null, String.class);
	}

	public List<String> queryForStrings(String sql) {
		return query(sql, String.class);
	}

	/**
	 * 无结果或结果为 null 时返回 0。
	 */
	public long queryForLong(String sql) {
		Long v = single(sql, null, Long.class);
		return v == null ? 0 : v;
	}

	public List<Long> queryForLongs(String sql) {
		return query(sql, Long.class);
	}

	public int queryForInt(String sql) {
		Integer v = single(sql, null, Integer.class);
		return v == null ? 0 : v;
	}

	public <T> T queryForObject(String sql, Class<T> clazz) {
		return single(sql, null, clazz);
	}

	public <T> T queryForObject(String sql, Object[] params, Class<T> clazz) {
		return single(sql, params, clazz);
	}

	public <T> List<T> querySingleColumn(String sql, Class<T> clazz) {
		return query(sql, clazz);
	}

	/**
	 * 每个对象执行一次：对象为 Object[] 且 SQL 中没有 #属性名# 时按数组顺序绑定 ?，否则按 #属性名# 取对象属性。
	 */
	public int[] excuteUpdateBatch(String sqltemplate, final List<?> objs) {
		final PreparedForBeanSql bsql = new PreparedForBeanSql(sqltemplate);
		return batch(bsql.getPreparedSql(), objs, new ParamSource() {
			public Object[] params(Object o) {
				// Example: "insert into t values(?, ?)" with a list of Object[]{1, "a"} binds each
				// array directly; a bean with no #name# in the template gets an empty array, so
				// nothing is bound.
				if (bsql.propertyCount() == 0 && o instanceof Object[]) {
					return (Object[]) o;
				}
				return beanParams(bsql, o);
			}
		});
	}

	public int[] excuteUpdateBatchBySingleParam(String sqltemplate, List<?> ids) {
		return batch(sqltemplate, ids, new ParamSource() {
			public Object[] params(Object o) {
				// Each list element fills the single ? marker; sqltemplate is used unchanged,
				// without placeholder parsing.
				return new Object[] { o };
			}
		});
	}

	/** 一行批量数据的参数 */
	private interface ParamSource {
		Object[] params(Object o);
	}

	private int[] batch(final String sql, final List<?> objs, final ParamSource source) {
		// A null or empty list returns an empty array without touching the database.
		if (objs == null || objs.isEmpty()) {
			return new int[0];
		}
		return doWork(sql, new Work<int[]>() {
			public int[] run(Connection conn) throws SQLException {
				PreparedStatement ps = conn.prepareStatement(sql);
				try {
					int[] result = new int[objs.size()];
					int done = 0;
					for (int i = 0; i < objs.size(); i++) {
						bind(ps, source.params(objs.get(i)));
						ps.addBatch();
						// The batch is sent every UPDATE_BATCH_COUNT rows and once more after the
						// last row; if UPDATE_BATCH_COUNT were 100, 250 rows would go out as 100,
						// 100 and 50.
						if ((i + 1) % UPDATE_BATCH_COUNT == 0 || i == objs.size() - 1) {
							int[] r = ps.executeBatch();
							// Counts are copied at the offset of the rows already sent, so
							// result[i] lines up with objs.get(i) when the driver returns one
							// count per added row.
							System.arraycopy(r, 0, result, done, r.length);
							done += r.length;
						}
					}
					return result;
				} finally {
					DbUtil.closeStatement(ps);
				}
			}
		});
	}

	/**
	 * 对第 0 到 batchCount()-1 个批次，依次以参数序号 1 到 paramCount() 调用 setter(ps, 参数序号, 批次)。
	 * byRows 为 true 时每个批次单独执行并返回各自的影响行数，否则全部批次一起以批量方式执行。
	 */
	public int[] excuteUpdateBatch(final String sql, final BatchPreparedStatementParamSetter paramSetter,
			final boolean byRows) {
		return doWork(sql, new Work<int[]>() {
			public int[] run(Connection conn) throws SQLException {
				PreparedStatement ps = conn.prepareStatement(sql);
				try {
					int batches = paramSetter.batchCount();
					int[] result = new int[batches];
					for (int b = 0; b < batches; b++) {
						for (int p = 1; p <= paramSetter.paramCount(); p++) {
							paramSetter.setter(ps, p, b);
						}
						if (byRows) {
							result[b] = ps.executeUpdate();
						} else {
							ps.addBatch();
						}
					}
					// In row mode result holds each executeUpdate count; otherwise the driver's
					// batch counts are returned, and zero batches return an empty array without
					// calling executeBatch.
					return byRows || batches == 0 ? result : ps.executeBatch();
				} finally {
					DbUtil.closeStatement(ps);
				}
			}
		});
	}
}
