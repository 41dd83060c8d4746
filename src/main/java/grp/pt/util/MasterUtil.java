/*
 * Static helpers that walk element extend settings along a chain of org or region ids. Per the
 * code's own comments, the extend types are 0 basic, 1 no inheritance, 2 inheritance and 3 managed
 * region. getSuperRgList builds the chain id1 to idN from an ElementDTO. getOrgList walks that
 * chain upward, using getNextLevelRgId to pick the id one level below each org.
 */
package grp.pt.util;

import grp.pt.common.model.ElementDTO;
import grp.pt.common.model.ElementExtend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterUtil {

	/**
	 * Collects type 2 entries and the first type 1 entry, then stops. A type 0 entry is added only
	 * once the list already holds something, and type 3 entries are skipped.
	 */
	public static List<ElementExtend> getEleOrgExtends(List<ElementExtend> extendList) {
		List<ElementExtend> list = new ArrayList<ElementExtend>();
		ElementExtend extendsObj = null;
		for (int i = 0; i < extendList.size(); i++) {
			extendsObj = extendList.get(i);
			// basic
			if (extendsObj.getEle_extend_type() == 0) {
				if (list.size() > 0) {
					list.add(extendsObj);
				}
			}
			// 管理区域
			if (extendsObj.getEle_extend_type() == 3) {

			}

			// 继承
			if (extendsObj.getEle_extend_type() == 2) {
				list.add(extendsObj);
			}

			// 没有继承
			if (extendsObj.getEle_extend_type() == 1) {
				list.add(extendsObj);
				break;
			}
		}
		return list;
	}

	public static List getOrgList(List orgList, List<ElementExtend> extendList) {
		List<Long> sList = new ArrayList<Long>();
		// A chain of one id is returned as is, without looking at extendList.
		if (orgList.size() == 1) {
			sList.add((Long) orgList.get(0));
			return sList;
		}

		Map<Long, ElementExtend> map = new HashMap<Long, ElementExtend>();
		for (int j = 0; j < extendList.size(); j++) {
			ElementExtend ee = extendList.get(j);
			map.put(ee.getOrg_id(), ee);
		}

		// Starts at the second-to-last id and moves toward index 0; an org with no extend entry
		// makes the method return null. Trace: chain [1,2,3] with org 2 of type 2 adds 3, then org
		// 1 of type 1 at k 0 adds 1, giving [3,1].
		for (int k = orgList.size() - 2; k >= 0; k--) {
			Long l = (Long) orgList.get(k);
			ElementExtend ee = map.get(l);
			if (ee == null) {
				return null;
			}
			// 如果是管理区域
			if (ee.getEle_extend_type() == 3) {
				sList.add(Long.valueOf(getNextLevelRgId(orgList, ee.getOrg_id())));
				break;
			}
			// 如果是继承
			else if (ee.getEle_extend_type() == 2) {
				sList.add(Long.valueOf(getNextLevelRgId(orgList, ee.getOrg_id())));
				if (k == 0) {
					sList.add(Long.valueOf(ee.getOrg_id()));
				}
			}
			// 如果没有继承
			else if ((ee.getEle_extend_type() == 1) && (k == 0)) {
				sList.add(Long.valueOf(ee.getOrg_id()));
			}
		}

		return sList;
	}

	public static List getSuperRgList(ElementDTO eleDto) {
		List rgList = new ArrayList();
		for (int i = 0; i < eleDto.getLevel_num(); i++) {
			rgList.add((Long) eleDto.getProperty("id" + (i + 1)));
		}

		return rgList;
	}

	/**
	 * Returns the id just after rgId in the list, or 0 when rgId is absent.
	 */
	public static long getNextLevelRgId(List<Long> rgList, long rgId) {
		for (int i = 0; i < rgList.size(); i++) {
			if (rgList.get(i).longValue() == rgId) {
				return rgList.get(i + 1).longValue();
			}

		}

		return 0L;
	}
}
