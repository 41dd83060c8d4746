/*
 * Null-safe emptiness checks for collections and arrays, plus helpers to append an array to a list
 * and to compare two lists position by position.
 */
package grp.pt.util;

import java.util.Collection;
import java.util.List;

/**
 * 列表和数组的判空、比较工具。
 */
public class ListUtils {

	public static boolean isEmpty(Collection<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> list) {
		return !isEmpty(list);
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isNotEmpty(Object[] array) {
		return !isEmpty(array);
	}

	public static boolean isArrayEmpty(Object[] array) {
		return isEmpty(array);
	}

	/**
	 * 把数组的各元素依次加到列表末尾；数组为空时不加。
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void addArray(List list, Object[] array) {
		if (array == null) {
			return;
		}
		for (Object o : array) {
			list.add(o);
		}
	}

	/**
	 * 两个列表元素个数相同且对应位置的元素相等（null 与 null 相等）。
	 */
	public static boolean isEqualList(List<?> l1, List<?> l2) {
		// The same reference, including both being null, is equal; one null against a list is not.
		if (l1 == l2) {
			return true;
		}
		if (l1 == null || l2 == null || l1.size() != l2.size()) {
			return false;
		}
		for (int i = 0; i < l1.size(); i++) {
			Object a = l1.get(i), b = l2.get(i);
			// equals is called on the first list's element; a null only matches a null, so [null,
			// "a"] equals [null, "a"] but not ["a", null].
			if (a == null ? b != null : !a.equals(b)) {
				return false;
			}
		}
		return true;
	}
}
