/*
 * Maps voucher type codes to message numbers from table pb_vt_msgno. The row list is queried once
 * and kept. On every miss, getMsg copies all rows into the map again. A code that is absent even
 * then returns null, and each later lookup of it repeats that full pass.
 */
package grp.pt.pb.cache;

import grp.pt.pb.exception.PbException;
import grp.pt.pb.tips.MsgDTO;
import grp.pt.pb.util.StaticApplication;
import grp.pt.util.ComplexMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgNoCache {
    private static List<MsgDTO> list = null;
    private static Map<String,String> msgCache = null;

    /**
     * 根据凭证类型，获得对应的报文编号
     *
     * @param vtCode 凭证类型
     * @return 报文编号
     */
    public static String getMsg(String vtCode) {

        if (msgCache == null) {
            msgCache = new HashMap<String,String>();
        }
        if (msgCache.containsKey(vtCode)) {
            return msgCache.get(vtCode);
        }
        getList();
        for (MsgDTO msgDTO : list) {
            // When a voucher type appears in several rows, the last row's message number wins.
            msgCache.put(msgDTO.getVt_code(), msgDTO.getMsgno());
        }
        return msgCache.get(vtCode);
    }


    /**
     * 缓存所有凭证类型和报文编号的对应关系
     */
    static List<MsgDTO> getList() {
        if (list == null) {
            list = StaticApplication.getBaseDAO().queryForList("select * from pb_vt_msgno",new ComplexMapper(MsgDTO.class));
            // This fires only if the DAO returns null; an empty table gives an empty list, and
            // every lookup then returns null.
            if (list == null) {
                throw new PbException("pb_vt_msgno表中找不到对应的凭证类型配置!");
            }
        }
        return list;
    }
}
