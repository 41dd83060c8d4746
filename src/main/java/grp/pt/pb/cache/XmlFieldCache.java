/*
 * Caches reflect-object settings keyed by admdiv code, an underscore and reflect code, loaded
 * through the object service with the current session and a null filter. A miss reloads every
 * setting and replaces the map. remove and clear need getValue to have created the map first.
 */
package grp.pt.pb.cache;

import grp.pt.pb.common.model.ReflectObjectDTO;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.SessionUtil;

import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;

public class XmlFieldCache {

    private static ListOrderedMap cacheMap = null;


    public static ReflectObjectDTO getValue(String key) {

        if (cacheMap == null) {
            cacheMap = new ListOrderedMap();
        }

        if(cacheMap.containsKey(key)){ //缓存中是否包含指定的属性字段
            return (ReflectObjectDTO)cacheMap.get(key);
        }

        // 加载反射对象配置
        cacheMap = getReflectByFileName();

        return (ReflectObjectDTO)cacheMap.get(key);
    }

    // 以"区划编码_反射编码"为key缓存反射对象
    private static ListOrderedMap getReflectByFileName(){
        ListOrderedMap refMap = new ListOrderedMap();
        List<ReflectObjectDTO> reflectList = StaticApplication.getObjectService().loadReflectObject(SessionUtil.getSession(),null);
        for(ReflectObjectDTO dto : reflectList){
            // For admdiv 110000 and reflect code X the key is 110000_X; when keys repeat, the
            // later object wins.
            refMap.put(dto.getAdmdiv_code()+"_"+ dto.getReflect_code(), dto);
        }
        return refMap;
    }

    public static void remove(String key){
        cacheMap.remove(key);
    }
    /**
     * 清空缓存数据
     */
    public static void clear(){
        cacheMap.clear();
    }
}
