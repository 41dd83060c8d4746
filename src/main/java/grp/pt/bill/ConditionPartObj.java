/*
 * Query condition item used with ConditionObj, which rejects any other SimpleQueryItem; the full
 * constructor passes the operation, brackets, key, relation, value and alias straight to
 * SimpleQueryItem.
 */
package grp.pt.bill;

import grp.pt.database.sql.Expression;
import grp.pt.database.sql.SimpleQueryItem;

import java.io.Serializable;

/**
 * 查询条件项
 *
 */
public class ConditionPartObj extends SimpleQueryItem implements Serializable, Expression {
	private static final long serialVersionUID = -4517832416059772302L;
	
    public ConditionPartObj() {}

    public ConditionPartObj(String operation, boolean bracketFront, String key, String relation, Object value, boolean bracketBack, boolean onlyBracket, String alias) {
		super(operation, bracketFront, key, relation, value, bracketBack, onlyBracket, alias);
	}
}
