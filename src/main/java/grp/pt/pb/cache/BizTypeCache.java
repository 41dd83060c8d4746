/*
 * Caches business-type rules read from biztype.properties on the classpath, keyed by property
 * name. getBiz parses each value into a list holding an element map and a grouping map. On a miss
 * the whole file is read again and every entry is put into the existing map, overwriting
 * same-named keys. A code that is not in the file returns null after that reload.
 */
package grp.pt.pb.cache;

import grp.pt.pb.exception.PbException;
import grp.pt.pb.util.WSClientHander;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.collections.map.ListOrderedMap;

public class BizTypeCache {

    private static ListOrderedMap cacheMap = null;


    public static List getBizTypes(String bizTypeCode) {

        if (cacheMap == null) {
            cacheMap = new ListOrderedMap();
        }

        if(cacheMap.containsKey(bizTypeCode)){ //缓存中是否包含指定的业务类型
            return (List)cacheMap.get(bizTypeCode);
        }

        // 加载业务类型配置
        getBizProperties();

        return (List)cacheMap.get(bizTypeCode);
    }

    /**
     * 移除缓存数据
     *
     * @param key --业务类型编码
     */
    public static void remove(String key){
        cacheMap.remove(key);
    }

    /**
     * 清空缓存数据
     */
    public static void clear(){
        cacheMap.clear();
    }

    /*
     *  解析properties文件
     */
    private static void getBizProperties() {
        Properties prop = getProperties();
        if(prop == null) return;

        // The Properties are copied into a HashMap so that the loop can walk their keys.
        HashMap hashMap = new HashMap(prop);
        String key = null;

        for (Iterator i = hashMap.keySet().iterator(); i.hasNext(); ) {
            key = i.next().toString();
            try{
                // Any parse failure for an entry aborts the whole load with a PbException, leaving
                // the entries put before it in the cache.
                cacheMap.put(key, getBiz(hashMap.get(key).toString()));
            }
            catch(Exception e){
                throw new PbException("请检查属性文件：biztype.properties中配置是否正确！");
            }
        }

    }

    /*
     * 解析用&和;分隔、以:区分键值的字符串数据,转换成元素Map列表
     */
    private static List getBiz(String value) throws Exception {
        List list = new ArrayList();
        String[] procBiz = value.split("&");
        String[] bizElement = null;
        String[] groupWay = null;

        // For a:1;b:2&g:x the result is a list of two maps, {a=1,b=2} then {g=x}. Without an
        // ampersand the list holds only the grouping map, and any parts after a second ampersand
        // are ignored.
        if (procBiz.length > 1) {
            bizElement = procBiz[0].split(";");
            groupWay = procBiz[1].split(";");
        } else {
            groupWay = procBiz[0].split(";");
        }

        HashMap<String, String> eleMap = new HashMap<String, String>();
        HashMap<String, String> wayMap = new HashMap<String, String>();
        int index;

        if (bizElement != null) {
            for (String str : bizElement) {
                // The key is the text before the first colon and the value is everything after it,
                // so k:v:w maps k to v:w. A pair with no colon makes indexOf return -1 and
                // substring throw.
                index = str.indexOf(":");
                eleMap.put(str.substring(0, index), str.substring(index + 1));
            }
            list.add(eleMap);
        }
        for (String str : groupWay) {
            index = str.indexOf(":");
            wayMap.put(str.substring(0, index), str.substring(index + 1));
        }

        list.add(wayMap);
        return list;
    }

    private static Properties getProperties() {
        InputStream in = null;
        Properties prop = new Properties();
        try {
            //biztype.properties配置文件
            in = WSClientHander.class.getResourceAsStream("/biztype.properties");
            // A missing file makes getResourceAsStream return null; load then throws, and the
            // error surfaces as the RuntimeException below.
            prop.load(in);
        } catch (Exception e) {
            throw new RuntimeException("无法获取单据类型生成规则文件", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    throw new RuntimeException("关闭文件流失败", e);
                }
            }
        }
        return prop;
    }

}
