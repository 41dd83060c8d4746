/*
 * Filters a list to objects whose named property, read through PlatformUtils.getProperty, equals
 * the given value, with null matching null; when ListUtils.isEmpty reports the source empty, that
 * same source is returned instead of a new list.
 */
package grp.pt.pb.util;

import grp.pt.util.ListUtils;
import grp.pt.util.PlatformUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtil {

	/**
	 * 类似于find_all_by_attr 用于判断list的对象的属性与传入的值是否相同
	 * @param source
	 * @param filed
	 * @param value
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static List getMatchList(List source,String filed,Object value){
		if(ListUtils.isEmpty(source)){
			return source;
		}
		List matchList = new ArrayList();
		for(Object obj : source){
			Object tempValue = PlatformUtils.getProperty(obj, filed);
			if((value == null && tempValue == null) || (value != null && value.equals(tempValue))){
				matchList.add(obj);
			}
		}
		return matchList;
	}
}
