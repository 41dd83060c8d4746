/*
 * Holds parsed report templates keyed by report code, in a map created when the class loads.
 * Entries arrive only through put, and get never loads anything itself. A code that was never put,
 * or was removed or cleared, returns null, so the caller must parse and put it again.
 */
package grp.pt.pb.cache;

import grp.pt.pb.report.ReportParser;

import org.apache.commons.collections.map.ListOrderedMap;

public class ReportCache {

    private static ListOrderedMap cache = new ListOrderedMap();

    /**
     * 将被解析后的模板对象放入缓存
     *
     */
    public static void put(String report_code, ReportParser rp) {

            // Putting an existing code replaces the stored parser.
            cache.put(report_code, rp);

    }

    /**
     * 根据模板编码获取Report对象
     * @param report_code 模板编码
     * @return 缓存中的Report对象，不存在时返回null
     */
    public static ReportParser get(String report_code){

        if(cache.containsKey(report_code)){
            return (ReportParser) cache.get(report_code);
        }

        return null;
    }

    public static void clear(){
        cache.clear();
    }

    public static void remove(String report_code){
        cache.remove(report_code);
    }
}
