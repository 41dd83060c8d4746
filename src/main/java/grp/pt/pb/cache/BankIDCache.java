/*
 * Caches bank ids by bank code, read from the rows returned by loadBankId with each BigDecimal id
 * stored as a long. On a miss the whole list is reloaded and the map is replaced, so banks added
 * since the last load become visible. A code still absent after that reload unboxes a null Long
 * and throws NullPointerException.
 */
package grp.pt.pb.cache;

import grp.pt.StaticApplicationContext;
import grp.pt.pb.common.IBaseBizService;

import java.math.BigDecimal;
import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;

public class BankIDCache {

    private static ListOrderedMap cacheMap = null;

    public static long getBankId(String bankCode) {

        if (cacheMap == null) {
            cacheMap = new ListOrderedMap();
        }
        if(cacheMap.containsKey(bankCode)){
            return ((Long)cacheMap.get(bankCode)).longValue();
        }
        cacheMap = getBankIDByCode();
        return ((Long)cacheMap.get(bankCode)).longValue();
    }


    private static ListOrderedMap getBankIDByCode(){
        ListOrderedMap refMap = new ListOrderedMap();
        IBaseBizService baseBizService = (IBaseBizService) StaticApplicationContext
        .getBean("pb.common.baseBizService");
        List<ListOrderedMap> list=(List<ListOrderedMap>) baseBizService.loadBankId();
        for(ListOrderedMap ls:list){
             BigDecimal id =(BigDecimal)ls.get("id");
            // Rows with a repeated code overwrite earlier ones, so the last row's id wins.
            refMap.put(ls.get("code"), id.longValue());
        }
        return refMap;
    }

    /**
     * Relies on getBankId having created the map first; the next lookup of the removed code
     * triggers a full reload.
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


}
