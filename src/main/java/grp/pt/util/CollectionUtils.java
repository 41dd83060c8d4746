/*
 * Null-safe emptiness checks for collections and maps: null and an empty container both count as
 * empty, and the list and map variants delegate to the same tests.
 */
package grp.pt.util;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 集合判空工具。
 */
public class CollectionUtils {

	public static boolean isEmpty(Collection<?> c) {
		return c == null || c.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> m) {
		return isMapEmpty(m);
	}

	public static boolean isListEmpty(List<?> list) {
		return isEmpty(list);
	}

	public static boolean isMapEmpty(Map<?, ?> m) {
		return m == null || m.isEmpty();
	}
}
