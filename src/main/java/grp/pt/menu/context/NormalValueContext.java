/*
 * Reuses the parsing of KeyValueContext and turns each stored field rule into a comparison. For
 * example, "+status[1]-type[2]" yields an Eq on status with "1" and a NotEq on type with "2".
 */
package grp.pt.menu.context;

import grp.pt.database.sql.Compare;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.LogicExpression;
import grp.pt.database.sql.NotEq;
import grp.pt.menu.NormalValue;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * normal value Context, 该类记录普通字段的值关系.
 * 
 */
public class NormalValueContext extends KeyValueContext {
    private static final long serialVersionUID = 1L;

    @Override
    public List<LogicExpression> toLogicExpression(Session sc) {
        Map<String, NormalValue> ele_code_values = getEle_code_values();
        List<LogicExpression> logics = new ArrayList<LogicExpression>();
        // Builds one condition per distinct field, in HashMap iteration order, not the order of
        // the parameter string.
        for (String fieldName : ele_code_values.keySet()) {
            NormalValue value = ele_code_values.get(fieldName);

            Compare cmp = null;
            if (value.isEqual()) {
                cmp = new Eq(fieldName, value.getValue());
            } else {
                cmp = new NotEq(fieldName, value.getValue());
            }

            logics.add(cmp);
        }

        return logics;
    }
}
