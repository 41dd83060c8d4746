/*
 * Numeric constants, plus conversion of long or string id arrays into lists of boxed Longs; a null
 * array gives an empty list.
 */
package grp.pt.util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 数值常量与转换。
 */
public class NumberUtil {

	public static final BigDecimal BIG_DECIMAL_ZERO = BigDecimal.ZERO;

	public static final long LONG_ZERO = 0L;

	public static int toInt(String value) {
		return Integer.parseInt(value);
	}

	public static long toLong(String value) {
		return Long.parseLong(value);
	}

	public static List<Object> toObjectList(long[] ids) {
		List<Object> list = new ArrayList<Object>();
		if (ids != null) {
			for (long id : ids) {
				list.add(id);
			}
		}
		return list;
	}

	public static List<Object> toObjectList(String[] ids) {
		List<Object> list = new ArrayList<Object>();
		if (ids != null) {
			for (String id : ids) {
				// Each id is trimmed before parsing, so " 12" becomes 12L; a null element or a
				// non-number throws.
				list.add(toLong(id.trim()));
			}
		}
		return list;
	}
}
