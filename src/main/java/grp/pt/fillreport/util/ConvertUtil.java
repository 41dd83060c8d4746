/*
 * Turns BigDecimal and Timestamp values in maps into strings in place, either for one map or for
 * each non-null map in a list, and returns the same objects it was given.
 */
package grp.pt.fillreport.util;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConvertUtil {
	
	public static Map converMap(Map map){
		Set<String> keys = map.keySet();
		Iterator<String> it = keys.iterator();
		String key = null;
		Object value= null;
		while (it.hasNext()) {
			key = it.next();
			value = map.get(key);
			// Only exact class matches are converted, so subclasses keep their type; overwriting
			// the value of a key already present adds no key, so the key set being iterated stays
			// the same.
			if (value!=null&&value.getClass().equals(BigDecimal.class)) {
				map.put(key, value.toString());
			}
			final String pattern = "yyyy-MM-dd HH:mm:ss" ;
			SimpleDateFormat sdf=new SimpleDateFormat(pattern);
			if (value!=null&&value.getClass().equals(Timestamp.class)) {
				map.put(key, sdf.format(value));
			}
		}
		return map;
	}
	

	public static List<Map> convertMapList(List<Map> data) {
		if (data == null) {
			return null;
		}
		Map map = null;
		for (int i = 0; i < data.size(); i++) {
			map = data.get(i);
			if (map == null) {
				continue;
			}
			converMap(map);
		}
		return data;
	}
}
