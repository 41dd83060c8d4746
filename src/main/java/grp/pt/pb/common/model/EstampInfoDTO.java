/*
 * Describes one electronic stamp bound to a business type and region, and decides through isMatch
 * whether that binding applies to a given bill. The match script is a list of key=value pairs
 * joined by &. isMatch parses the script into a map, reads each key as a property of the bill, and
 * requires that property's text to start with the given value. A blank script makes every bill
 * match, so the script narrows a binding rather than enabling it.
 */
package grp.pt.pb.common.model;

import grp.pt.bill.Billable;
import grp.pt.util.PlatformUtils;
import grp.pt.util.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class EstampInfoDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private long biz_type_stamp_id;// 主键
    
    private long biz_type_id;// 业务类型
    
    private String biz_type_code;// 业务类型代码
    
    private String stamp_no;// 印章编号，如MOF_DEP_BANK、PBCTC、PPC、MOFTC等
    
    private String stamp_no_name;// 印章编号名称
    
    private String stamp_id;// 电子印章ID
    
    private String stamp_name;// 电子印章名称
    
    /**
     * Starts as an empty string, so an instance whose script is never set matches every bill in
     * isMatch.
     */
    private String match_script = "";// 匹配脚本，匹配规则语句，如ex{"admdiv_code=43&top_org_code=4300000001"}

    private Timestamp create_date;// 创建日期
    
    private long top_org_id;// 主中心机关代码
    
    private String admdiv_code;// 行政区划，如：210200（大连市）
    
    private String admdiv_name;// 行政区划名称
    
    /**
     * 根据match_script判断是否符合
     */
    public boolean isMatch(Billable bill) {
        // 1.判断匹配条件是否为空
        if (StringUtil.isEmpty(StringUtil.trimToEmpty(match_script))) {
            return true;
        }
        
        Map<String, String> map = new HashMap<String, String>();
        // The split works on the untrimmed script, so spaces around keys or values stay part of
        // them. A script made only of separators, such as "&", splits into no pairs, leaves the
        // map empty and ends in a match.
        String eleStrs[] = match_script.split("&");// 以&分割
        for (String eleStr : eleStrs) {
            // A pair without "=" gives a one-element array and the script does not match; a pair
            // like "a=" does the same, since split drops trailing empty parts.
            String keyValue[] = eleStr.split("=");
            if (keyValue.length < 2) {
                return false;
            }
            // A repeated key keeps only its last value. In "a=b=c" the split gives three parts and
            // only "b" is kept as the value.
            map.put(keyValue[0], keyValue[1]);
        }
        
        // 判断匹配元素
        if (!map.isEmpty()) {
            for (Map.Entry<String, String> eleEntry : map.entrySet()) {
                String key = eleEntry.getKey();
                String value = eleEntry.getValue();
                
                // Each key is read as a property name of the bill. The map is a HashMap, so keys
                // are checked in no fixed order, which only affects which failing key returns
                // first.
                Object obj = PlatformUtils.getProperty(bill, key);
                if (obj != null) {
                    String propertyValue = obj.toString();
                    // This is a prefix match, not equality: with admdiv_code=43, a bill whose
                    // admdiv_code is 430100 passes, while one with 210200 fails.
                    if (!propertyValue.startsWith(value)) {
                        return false;
                    }
                } else {
                    // 如有一个匹配属性不存在，则返回false
                    return false;
                }
            }
        }
        
        return true;
    }
    
    public long getBiz_type_stamp_id() {
        return biz_type_stamp_id;
    }
    
    public void setBiz_type_stamp_id(long bizTypeStampId) {
        biz_type_stamp_id = bizTypeStampId;
    }
    
    public long getBiz_type_id() {
        return biz_type_id;
    }
    
    public void setBiz_type_id(long bizTypeId) {
        biz_type_id = bizTypeId;
    }
    
    public String getBiz_type_code() {
        return biz_type_code;
    }
    
    public void setBiz_type_code(String bizTypeCode) {
        biz_type_code = bizTypeCode;
    }
    
    public String getStamp_no() {
        return stamp_no;
    }
    
    public void setStamp_no(String stampNo) {
        stamp_no = stampNo;
    }
    
    public String getStamp_id() {
        return stamp_id;
    }
    
    public void setStamp_id(String stampId) {
        stamp_id = stampId;
    }
    
    public String getMatch_script() {
        return match_script;
    }
    
    public void setMatch_script(String matchScript) {
        match_script = matchScript;
    }
    
    public Timestamp getCreate_date() {
        return create_date;
    }
    
    public void setCreate_date(Timestamp createDate) {
        create_date = createDate;
    }
    
    public long getTop_org_id() {
        return top_org_id;
    }
    
    public void setTop_org_id(long topOrgId) {
        top_org_id = topOrgId;
    }
    
    public String getStamp_no_name() {
        return stamp_no_name;
    }
    
    public void setStamp_no_name(String stampNoName) {
        stamp_no_name = stampNoName;
    }
    
    public String getStamp_name() {
        return stamp_name;
    }
    
    public void setStamp_name(String stampName) {
        stamp_name = stampName;
    }

    public String getAdmdiv_code() {
        return admdiv_code;
    }

    public void setAdmdiv_code(String admdivCode) {
        admdiv_code = admdivCode;
    }

    public String getAdmdiv_name() {
        return admdiv_name;
    }

    public void setAdmdiv_name(String admdivName) {
        admdiv_name = admdivName;
    }
    
}
