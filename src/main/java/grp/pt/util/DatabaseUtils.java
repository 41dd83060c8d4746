package grp.pt.util;

import grp.pt.common.model.SqlParaDTO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceUtils;

/**
 * 数据库工具类
 * 
 * 
 */
public class DatabaseUtils {
	/**
	 * 数据库类型常量：oracle
	 */
	public static int ORACLE_DB = 1;
	/**
	 * 数据库类型常量：db2
	 */
	public static int DB2_DB = 2;
	/**
	 * 数据库类型常量：Postgre
	 */
	public static int POSTGRE_DB = 3;
	/**
	 * 数据库类型常量：Sysbase
	 */
	public static int SYSBASE_DB = 4;
	// 记录当前使用的jdbc驱动类型
	private static int currentDatabaseType = -1;

	/**
	 * Shared static HashMap without synchronization; the first list stored for a table is kept and
	 * later ones are ignored.
	 */
	private static Map<String, List<String>> tableColumn_cache = new HashMap<String, List<String>>();

	public static List<String> getTableColumn(String tableName) {
		if (!tableColumn_cache.containsKey(tableName)) {
			return null;
		}
		return tableColumn_cache.get(tableName);
	}

	public static void addTableColumn(String tableName, List<String> list) {
		// 已经存在，则直接返回
		if (tableColumn_cache.containsKey(tableName)) {
			return;
		}
		tableColumn_cache.put(tableName, list);
	}

	/**
	 * 根据 list中propertyName对应的字段，组装成Hibernate格式的in(?,?,?,?,?)语句
	 * 
	 * @param propertyName
	 * @param list
	 * @return
	 */
	public static SqlParaDTO combineInSQL(String propertyName, String alias,
			List list) {
		SqlParaDTO gap = new SqlParaDTO();
		StringBuffer sql = new StringBuffer();
		if (!StringUtils.isEmpty(alias)) {
			sql.append(alias).append(".");
		}
		sql.append(propertyName);
		sql.append(" in (");
		// For three items the clause is "a.name in (? ,? ,? )", with the trailing comma removed.
		// An empty list yields "name in (null)", which matches no row.
		for (int i = 0; i < list.size(); i++) {
			sql.append("? ,");
		}
		if (list.size() > 0) {
			sql.deleteCharAt(sql.length() - 1);
		} else {
			sql.append("null");
		}
		sql.append(")");
		gap.setWhereClause(sql.toString());
		Object[] param = new Object[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// Parameter order matches list order, one value per placeholder.
			param[i] = PlatformUtils.getProperty(list.get(i), propertyName);
		}
		gap.setParam(param);
		return gap;
	}

	/**
	 * 生成一组字段，逗号隔开
	 * 
	 * @param tableAlias
	 *            表的别名，例如t.column_name
	 * @param columns
	 *            要查询的字段,不包括字段别名，例如column_name
	 * @return
	 */
	public static String genColumnsSql(String tableAlias, String[] columns) {
		if (null != columns && columns.length != 0) {
			StringBuffer buffer = new StringBuffer();
			int count = columns.length;
			// Example: alias "t" with columns {a,b} gives "t.a,t.b"; null or empty columns give
			// "".
			for (int i = 0; i < count; i++) {
				if (!StringUtils.isEmpty(tableAlias)) {
					buffer.append(tableAlias);
					buffer.append(".");
				}
				buffer.append(columns[i]);
				if (i != count - 1) {
					buffer.append(",");
				}
			}
			return buffer.toString();
		} else
			return "";
	}

	/**
	 * 获得当前的数据库类型
	 * 
	 * @return
	 */
	public static int findLocalDB() {
		// The detected type is cached for the life of the class; only the first call opens a
		// connection.
		if (currentDatabaseType != -1) {
			return currentDatabaseType;
		}
		Connection conn = null;
		DataSource dataSource = null;
		try {
			JdbcTemplate jdbcTemplate = (JdbcTemplate) BeanContextFactory
					.getInstance().getBean("jdbcTemplate");
			dataSource = jdbcTemplate.getDataSource();
			conn = DataSourceUtils.getConnection(dataSource);
			String databaseProductName = conn.getMetaData()
					.getDatabaseProductName();
			// Matching is by lower-case substring of the product name; Oracle is checked before
			// PostgreSQL and DB2, and "adaptive" maps to SYSBASE_DB. H2, which stands in for Oracle
			// here in its Oracle mode, counts as Oracle.
			if (databaseProductName == null) {
				throw new RuntimeException("无法获取数据库产品名称");
			} else if (databaseProductName.toLowerCase()
					.indexOf("oracle") > -1 || "h2".equalsIgnoreCase(databaseProductName)) {
				currentDatabaseType = ORACLE_DB;
			} else if (databaseProductName.toLowerCase()
					.indexOf("postgre") > -1) {
				currentDatabaseType = POSTGRE_DB;
			} else if (databaseProductName.toLowerCase()
					.indexOf("db2") > -1) {
				currentDatabaseType = DB2_DB;
			} else if (databaseProductName.toLowerCase()
					.indexOf("adaptive") > -1) {
				currentDatabaseType = SYSBASE_DB;
			} else {
				throw new RuntimeException("暂不支持数据库产品["
						+ databaseProductName + "]");
			}
		} catch (SQLException e) {
			throw new RuntimeException("无法获取数据库产品名称", e);
		} finally {
			// The connection goes back through DataSourceUtils so a transaction-bound connection
			// is not closed underneath its transaction.
			if (dataSource != null && conn != null) {
				try {
					DataSourceUtils.releaseConnection(conn, dataSource);
				} catch (Exception ex) {
				}
			}
		}
		return currentDatabaseType;
	}
}
