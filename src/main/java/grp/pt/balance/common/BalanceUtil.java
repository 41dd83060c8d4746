/*
 * Small helpers for the balance module: an emptiness test, and a wrapper that builds a ReturnPage.
 */
package grp.pt.balance.common;

import grp.pt.bill.Paging;
import grp.pt.bill.ReturnPage;

import java.util.Collection;
import java.util.List;

/**
 * 额度模块的工具方法.
 */
public class BalanceUtil {

	/**
	 * null、空字符串、空集合均视为空.
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof String) {
			return ((String) obj).trim().length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		// Any other type, including arrays and maps, counts as non-empty.
		return false;
	}

	public static ReturnPage createReturnPage(List<?> data, Paging page) {
		return new ReturnPage(data, page);
	}
}
