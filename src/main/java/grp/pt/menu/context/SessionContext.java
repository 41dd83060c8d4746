/*
 * Parses rules of the form "+column[propertyName]" into SessionValue entries. When conditions are
 * built, it compares each column with the named property read from the session. It uses the
 * session passed to toLogicExpression, not the one passed to init, so the values reflect the
 * session at that moment.
 */
package grp.pt.menu.context;

import grp.pt.database.sql.Compare;
import grp.pt.database.sql.Eq;
import grp.pt.database.sql.LogicExpression;
import grp.pt.database.sql.NotEq;
import grp.pt.menu.ModuleContext;
import grp.pt.menu.SessionValue;
import grp.pt.util.PropertyUtil;
import grp.pt.util.model.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * session value Context, 该类记录字段与Session属性的值关系.
 * 
 */
public class SessionContext  implements ModuleContext {
    private static final long serialVersionUID = 1L;

    /**
     * A list, so rules keep their configured order and a repeated column yields two conditions.
     */
    private List<SessionValue> sessionValues = new ArrayList<SessionValue>();

    public List<SessionValue> getSessionValues() {
        return sessionValues;
    }

    public void setSessionValues(List<SessionValue> sessionValues) {
        this.sessionValues = sessionValues;
    }

    public void init(Session sc, String param) {
        if (param == null || param.length() < 1 || param.trim().equals("")
                || param.trim().equalsIgnoreCase("null")) {
            return;
        }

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
            SessionValue value = new SessionValue();
            // Added before the sign is checked; an invalid sign still throws and aborts init.
            sessionValues.add(value);
            value.setSqlName(key);
            if (includeSign.equalsIgnoreCase("+")) {
                value.setEqualFlag(true);
            } else if (includeSign.equalsIgnoreCase("-")) {
                value.setEqualFlag(false);
            } else {
                throw new RuntimeException("要素包含关系参数错误:" + includeSign);
            }

            value.setParamName(key_vlaues[1].trim());
        }
    }

    public List<LogicExpression> toLogicExpression(Session sc) {
        List<LogicExpression> logics = new ArrayList<LogicExpression>();
        for (SessionValue sessionValue : sessionValues) {
            String param = sessionValue.getSqlName();
            // Example: "-create_user[userId]" gives a NotEq on create_user with the session's
            // userId property, turned into text by String.valueOf.
            String value = String.valueOf(PropertyUtil.getProperty(sc,
                    sessionValue.getParamName().trim()));

            Compare cmp = null;
            if (sessionValue.isEqualFlag()) {
                cmp = new Eq(param, value);
            } else {
                cmp = new NotEq(param, value);
            }

            logics.add(cmp);
        }

        return logics;
    }
}
