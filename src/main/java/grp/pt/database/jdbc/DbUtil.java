/*
 * Static JDBC helpers: the close methods release a connection, result set or statement and swallow
 * any SQLException. setParamValue and getResultValue both route values through one shared
 * ObjectTransferWrapper. Binding converts outgoing dates, and reading coerces column values to a
 * bean property's type.
 */
package grp.pt.database.jdbc;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * JDBC 资源关闭、参数绑定和按属性类型读取结果列。
 */
public class DbUtil {

	/**
	 * One instance serves every call in both directions. The wrapper class declares no fields, so
	 * calls share no state through it.
	 */
	private static final ObjectTransferWrapper transfer = new ObjectTransferWrapper();

	public static void closeConnection(Connection conn) {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				// 关闭失败不影响结果
			}
		}
	}

	public static void closeResultSet(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				// 关闭失败不影响结果
			}
		}
	}

	public static void closeStatement(Statement st) {
		if (st != null) {
			try {
				st.close();
			} catch (SQLException e) {
				// 关闭失败不影响结果
			}
		}
	}

	/**
	 * 绑定一个参数：null 按 VARCHAR 置空，普通 java.util.Date 转为 Timestamp。
	 */
	public static void setParamValue(PreparedStatement ps, int index, Object value) throws SQLException {
		if (value == null) {
			// A null has no Java type to infer a SQL type from, so one must be named. VARCHAR is
			// used for every null parameter, whatever the column's real type.
			ps.setNull(index, Types.VARCHAR);
		} else {
			ps.setObject(index, transfer.converteObject(value));
		}
	}

	/**
	 * 读取结果列并转换为属性类型；列值为 null 时基本类型给出零值，其余给出 null。
	 */
	public static Object getResultValue(ResultSet rs, String column, Class<?> type) {
		try {
			Object value;
			// Typed getters are used for String, BigDecimal, dates and byte arrays. Every other
			// target, including primitives and numeric wrappers, goes through getObject, and
			// converteValue then narrows the driver's object to the property type.
			if (type == String.class) {
				value = rs.getString(column);
			} else if (type == BigDecimal.class) {
				value = rs.getBigDecimal(column);
			} else if (java.util.Date.class.isAssignableFrom(type)) {
				// Every Date subtype, java.sql.Date included, is read as a Timestamp so the time
				// of day is kept. converteValue then rebuilds the exact class requested.
				value = rs.getTimestamp(column);
			} else if (type == byte[].class) {
				value = rs.getBytes(column);
			} else {
				value = rs.getObject(column);
			}
			return transfer.converteValue(type, value);
		} catch (SQLException e) {
			// The SQLException is wrapped unchecked with the column name, so callers mapping many
			// columns need no throws clause and still see which column failed.
			throw new RuntimeException("读取字段" + column + "失败：" + e.getMessage(), e);
		}
	}

	public static Timestamp toTimestamp(java.util.Date d) {
		return d == null ? null : new Timestamp(d.getTime());
	}
}
