/*
 * Parses field rules of the form "+field[value]" into NormalValue entries keyed by field name,
 * where '+' marks equality and '-' marks inequality. It builds no query conditions itself. Callers
 * read values back through getValue, and NormalValueContext reuses this parsing to build
 * comparisons.
 */
package grp.pt.menu.context;

import grp.pt.database.sql.LogicExpression;
import grp.pt.menu.ModuleContext;
import grp.pt.menu.NormalValue;
import grp.pt.util.model.Session;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * normal value Context, 该类记录普通字段的值关系.
 * 
 */
public class KeyValueContext  implements ModuleContext {
    private static final long serialVersionUID = -6680212273169138263L;

    private Map<String, NormalValue> ele_code_values = new HashMap<String, NormalValue>();

    public Map<String, NormalValue> getEle_code_values() {
        return ele_code_values;
    }

    public void setEle_code_values(Map<String, NormalValue> eleCodeValues) {
        ele_code_values = eleCodeValues;
    }

    public void init(Session sc, String param) {
        if (param == null || param.length() < 1 || param.trim().equals("")
                || param.trim().equalsIgnoreCase("null")) {
            return;
        }

        // The whole string is not trimmed before splitting, but each segment is, so surrounding
        // spaces still parse.
        String[] paramStrs = param.split("]");
        for (String paraStr : paramStrs) {
            paraStr = paraStr.trim();
            String includeSign = paraStr.substring(0, 1);
            paraStr = paraStr.substring(1, paraStr.length()).trim();
            String[] key_vlaues = paraStr.split("\\[");
            if (key_vlaues == null || key_vlaues.length != 2) {
                throw new RuntimeException("菜单参数配置错误");
            }

            String key = key_vlaues[0].trim();
            NormalValue value = new NormalValue();
            value.setField_name(key);
            if (includeSign.equalsIgnoreCase("+")) {
                value.setEqual(true);
            } else if (includeSign.equalsIgnoreCase("-")) {
                value.setEqual(false);
            } else {
                throw new RuntimeException("要素包含关系参数错误:" + includeSign);
            }

            // The value is kept as a trimmed string, not a number, and a repeated field replaces
            // its earlier entry.
            value.setValue(key_vlaues[1].trim());
            ele_code_values.put(key, value);
        }
    }

    /**
     * Returns null rather than an empty list, so callers must handle null.
     */
    public List<LogicExpression> toLogicExpression(Session sc) {
        // do nothing

        return null;
    }

    /**
     * Returns null for a field that has no entry in the map.
     */
    public String getValue(String param) {
        NormalValue nv = ele_code_values.get(param);

        return nv == null ? null : nv.getValue();
    }
}
