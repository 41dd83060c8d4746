/*
 * Binds one JDBC batch from a list of objects. Spring asks getBatchSize for the row count, then
 * calls setValues once per index, which reads each named property of that row's object.
 */
package grp.pt.util;

import grp.pt.database.jdbc.DbUtil;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.BatchPreparedStatementSetter;

/**
 * 批量执行时，按属性名列表依次从每个对象取值绑定到 ? 参数（第 j 个属性绑定第 j+1 个参数）。
 */
public class CommonBatchSetter implements BatchPreparedStatementSetter {

	private final String[] para;

	private final List<?> list;

	public CommonBatchSetter(String[] para, List<?> list) {
		this.para = para;
		this.list = list;
	}

	public int getBatchSize() {
		return list.size();
	}

	public void setValues(PreparedStatement ps, int i) throws SQLException {
		Object obj = list.get(i);
		for (int j = 0; j < para.length; j++) {
			// JDBC parameters are one-based, so property j fills placeholder j+1; the order of
			// para must match the order of ? in the SQL.
			DbUtil.setParamValue(ps, j + 1, getValue(obj, para[j]));
		}
	}

	/**
	 * 取对象（JavaBean 或 Map）的属性值，子类可改写个别属性的取值。
	 */
	protected Object getValue(Object obj, String para) {
		return PlatformUtils.getProperty(obj, para);
	}
}
