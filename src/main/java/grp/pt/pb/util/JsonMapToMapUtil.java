/*
 * Parses a JSON condition string into a ConditionObj and flattens its parts into a key-to-string
 * map, with null values stored as empty strings. When a key repeats, the later part overwrites the
 * earlier one. Any exception is printed and the map built so far is returned, possibly empty.
 */
package grp.pt.pb.util;

import grp.pt.bill.ConditionObj;
import grp.pt.bill.ConditionPartObj;
import grp.pt.pb.ss.util.PbssConditionObjUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//json条件转换成map
public class JsonMapToMapUtil {
	
		public static Map<String,Object> changToMap(String jsonMap){
			Map<String,Object> map=new HashMap<String,Object>();
			try {
				ConditionObj conObj=PbssConditionObjUtils.getConditionObj(jsonMap);
					List<ConditionPartObj> conditionObjs=conObj.getConditionPartObjs();
					Iterator it=conditionObjs.iterator();
					while(it.hasNext()){
						ConditionPartObj partObj=(ConditionPartObj) it.next();
					    map.put(partObj.getKey(),partObj.getValue()==null?"":partObj.getValue().toString());
					}
			 } catch (Exception e) {
				e.printStackTrace();
			 }
			return map;
		}	
}
