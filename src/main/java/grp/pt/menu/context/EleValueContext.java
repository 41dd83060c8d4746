/*
 * Parses element rules of the form "+code[1,2]-code2[3]" into one EleValue per element code. It
 * then turns them into In or NotIn conditions on the column code_id. A leading '+' means the
 * listed ids are included, and '-' means they are excluded.
 */
package grp.pt.menu.context;

import grp.pt.database.sql.Field;
import grp.pt.database.sql.In;
import grp.pt.database.sql.LogicExpression;
import grp.pt.database.sql.NotIn;
import grp.pt.menu.EleValue;
import grp.pt.menu.ModuleContext;
import grp.pt.util.NumberUtil;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Ele values context.
 * 
 */
public class EleValueContext implements ModuleContext{
    private static final long serialVersionUID = 1L;

    /**
     * Keyed by element code, so a later rule for the same code replaces the earlier one, and this
     * map's iteration order decides the order of the generated conditions.
     */
    private Map<String, EleValue> ele_code_index = new HashMap<String, EleValue>();

    public Map<String, EleValue> getEle_code_index() {
        return ele_code_index;
    }

    public void setEle_code_index(Map<String, EleValue> eleCodeIndex) {
        ele_code_index = eleCodeIndex;
    }

    public void init(Session sc, String param) {
        if (param == null || param.length() < 1 || param.trim().equals("")
                || param.trim().equalsIgnoreCase("null")) {
            return;
        }

        // Splitting on ']' gives segments such as "+agency[1,2" and "-fund[3"; the last closing
        // bracket leaves no trailing empty segment.
        String[] paramStrs = param.trim().split("]");
        for (String paraStr : paramStrs) {
            paraStr = paraStr.trim();
            // The first character is the sign; a segment that trims to empty makes substring
            // throw.
            String includeSign = paraStr.substring(0, 1);
            paraStr = paraStr.substring(1, paraStr.length()).trim();
            String[] key_vlaues = paraStr.split("\\[");
            if (key_vlaues == null || key_vlaues.length != 2) {
                throw new RuntimeException("菜单参数配置错误");
            }

            String key = key_vlaues[0].trim();
            EleValue value = new EleValue();
            // The entry is stored before the sign is checked, but an invalid sign still throws and
            // aborts the whole init.
            ele_code_index.put(key, value);
            value.setEle_code(key);
            if (includeSign.equalsIgnoreCase("+")) {
                value.setInclude(true);
            } else if (includeSign.equalsIgnoreCase("-")) {
                value.setInclude(false);
            } else {
                throw new RuntimeException("要素包含关系参数错误:" + includeSign);
            }

            String valueStr = key_vlaues[1];
            // The raw list, for example "1,2", is kept as text and is also parsed into ids 1 and 2
            // through NumberUtil.toLong.
            value.setSql(valueStr);
            String[] valueStrs = valueStr.split(",");
            for (String ele_value : valueStrs) {
                long valueId = NumberUtil.toLong(ele_value);
                value.addValue(valueId);
            }
        }
    }

    public List<LogicExpression> toLogicExpression(Session sc) {
        List<LogicExpression> logics = new ArrayList<LogicExpression>();
        for (String ele_code : ele_code_index.keySet()) {
            EleValue value = ele_code_index.get(ele_code);
            if (value.isInclude()) {
                // For an include rule such as agency with [1,2], this builds an In on agency_id
                // holding 1 and 2; exclude rules build a NotIn the same way.
                In in = new In(new Field(ele_code + "_id"));
                for (long eleValue : value.getValues()) {
                    in.addValue(eleValue);
                }

                logics.add(in);
            } else {
                NotIn notIn = new NotIn(new Field(ele_code + "_id"));
                for (long eleValue : value.getValues()) {
                    notIn.addValue(eleValue);
                }

                logics.add(notIn);
            }
        }

        return logics;
    }
}
