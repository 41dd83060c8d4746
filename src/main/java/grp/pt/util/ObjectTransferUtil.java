/*
 * Converts a value to a target class through one ObjectTransferWrapper that is created once and
 * shared by every call.
 */
package grp.pt.util;

import grp.pt.database.jdbc.ObjectTransferWrapper;

/**
 * 把值转换为目标类型，转换规则同 {@link ObjectTransferWrapper}。
 */
public class ObjectTransferUtil {

	private static final ObjectTransferWrapper transfer = new ObjectTransferWrapper();

	public static Object converteValue(Class<?> clz, Object value) {
		return transfer.converteValue(clz, value);
	}
}
