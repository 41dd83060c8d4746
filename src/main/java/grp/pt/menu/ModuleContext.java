/*
 * Contract for menu parameter contexts: init parses one parameter string, and toLogicExpression
 * turns the parsed rules into query conditions for a session.
 */
package grp.pt.menu;

import grp.pt.database.sql.LogicExpression;
import grp.pt.util.model.Session;

import java.io.Serializable;
import java.util.List;

/**
 * Module Context接口:模块状态的传输对象。
 * 
 */
public interface ModuleContext extends Serializable {
    void init(Session sc, String param);

    /**
     * 返回对象的LogicExpression
     * @param sc
     * @return List<LogicExpression>
     */
    List<LogicExpression> toLogicExpression(Session sc);
}
