/*
 * Keeps two lookups between cmb_code and admdiv_code, both loaded from table temp_admdiv through
 * the baseDAO bean. getAdmdivCode maps cmb_code to admdiv_code, and getCmbAdmCode does the
 * reverse. Each miss queries the whole table again and replaces only its own map. remove and clear
 * pick a map by type 1 or 2, need that map to have been built first, and do nothing for any other
 * type.
 */
package grp.pt.pb.cache;

import grp.pt.util.BaseDAO;
import grp.pt.util.BeanFactoryUtil;

import java.util.List;

import org.apache.commons.collections.map.ListOrderedMap;

public class CMBAdmdivCodeCache {

    private static ListOrderedMap admdivCodeByCmbCode = null;
    private static ListOrderedMap cmbCodeByAdmdivCode = null;


    public static String getAdmdivCode(String CMB_admdiv_code) {

        if (admdivCodeByCmbCode == null) {
            admdivCodeByCmbCode = new ListOrderedMap();
        }

        if(admdivCodeByCmbCode.containsKey(CMB_admdiv_code)){ //缓存中是否包含指定的区划编码
            return (String)admdivCodeByCmbCode.get(CMB_admdiv_code);
        }

        // 加载区划编码对照数据
        admdivCodeByCmbCode = getAdmdivCodeByCmbCode(1);

        return (String)admdivCodeByCmbCode.get(CMB_admdiv_code);
    }

    public static String getCmbAdmCode(String admdiv_code) {

        if (cmbCodeByAdmdivCode == null) {
            cmbCodeByAdmdivCode = new ListOrderedMap();
        }

        if(cmbCodeByAdmdivCode.containsKey(admdiv_code)){ //缓存中是否包含指定的区划编码
            return (String)cmbCodeByAdmdivCode.get(admdiv_code);
        }

        // 加载区划编码对照数据
        cmbCodeByAdmdivCode = getAdmdivCodeByCmbCode(2);

        return (String)cmbCodeByAdmdivCode.get(admdiv_code);
    }

    /*
     * type为1时以cmb_code为key，为2时以admdiv_code为key
     */
    private static ListOrderedMap getAdmdivCodeByCmbCode(int type){

            ListOrderedMap refMap = new ListOrderedMap();
            String sql = "select cmb_code,admdiv_code from temp_admdiv";
            BaseDAO dao = (BaseDAO) BeanFactoryUtil.getBean("baseDAO");
            List<ListOrderedMap> list =dao.queryForList(sql);
            for(ListOrderedMap ls: list){
                // The DAO rows are read by lower-case column names, so the map keys must match the
                // case the DAO returns.
                String cmb_code = ls.get("cmb_code").toString();
                String admdiv_code = ls.get("admdiv_code").toString();
                if(type == 1)
                    refMap.put(cmb_code, admdiv_code);
                else if(type == 2)
                    refMap.put(admdiv_code, cmb_code);
            }
            return refMap;
    }


    /**
     * 移除缓存数据
     *
     * @param key --区划编码
     */
    public static void remove(String key, int type){
        if(type ==1)
            admdivCodeByCmbCode.remove(key);
        else if(type == 2)
            cmbCodeByAdmdivCode.remove(key);
    }

    /**
     * 清空缓存数据
     */
    public static void clear(int type){
        if(type ==1)
            admdivCodeByCmbCode.clear();
        else if(type == 2)
            cmbCodeByAdmdivCode.clear();
    }

}
