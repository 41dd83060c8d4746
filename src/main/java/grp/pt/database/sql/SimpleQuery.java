/*
 * Builds a SQL condition as an ordered list of SimpleQueryItem entries plus a separate list of
 * SimpleOrder sort keys. The fluent and/or/bracket methods each append one item, so call order is
 * the order the pieces appear in the rendered text. acceptWalke passes every item, in list order,
 * to a Walker, and equals compares two queries by the SQL text each one renders. Both lists are
 * created lazily by their getters, so callers never get null back from them.
 */
package grp.pt.database.sql;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SimpleQuery implements LogicExpression, Serializable {
	private static final long serialVersionUID = -4449076869085813035L;

	/**
	 * Stored and returned only; no code in this class reads dataType or nodeCode.
	 */
	private int dataType;
	private int nodeCode;
	public static final String AND = "and";
	public static final String OR = "or";
	public static final String NOT_EQUAL = "<>";
	public static final String EQUAL = "=";
	public static final String LIKE = "like";
	public static final String NOT_LIKE = "not like";
	public static final String GREATER = ">";
	public static final String LESS = "<";
	public static final String LESSANDEQ = "<=";
	public static final String IN = "in";
	public static final String BETWEEN = "between";
	/**
	 * Pass one of these to bracket(); any other int adds an item that is marked bracket-only but
	 * has neither bracket side set.
	 */
	public static final int BRACKETFRONT = 0;
	public static final int BRACKETBACK = 1;
	/**
	 * The setters may install any list, even null, and the getters then replace null with a fresh
	 * empty ArrayList on next use.
	 */
	private List<? extends SimpleQueryItem> conditionPartObjs = null;
	private List<? extends SimpleOrder> orderByList = null;

	public List<? extends SimpleQueryItem> getConditionPartObjs() {
		if (null == this.conditionPartObjs) {
			conditionPartObjs = new ArrayList<SimpleQueryItem>();
		}
		return conditionPartObjs;
	}

	public void setConditionPartObjs(List<? extends SimpleQueryItem> conditionPartObjs) {
		this.conditionPartObjs = conditionPartObjs;
	}

	public void addConditionPartObj(SimpleQueryItem partObj) {
		if (null == partObj)
			return;
		// The list is typed with a wildcard, which rejects add, so it is cast to the base element
		// type before appending.
		List<? extends SimpleQueryItem> objs = this.getConditionPartObjs();
		@SuppressWarnings("unchecked")
		List<SimpleQueryItem> objs1 = (List<SimpleQueryItem>) objs;
		objs1.add(partObj);
	}

	public void addSQLObj(SimpleQueryItem sqlBean) {
		if (null != sqlBean) {
			List<? extends SimpleQueryItem> objs = this.getConditionPartObjs();
			@SuppressWarnings("unchecked")
			List<SimpleQueryItem> objs1 = (List<SimpleQueryItem>) objs;
			objs1.add(sqlBean);
		}
	}

	/**
	 * Removal uses the item's equals, and only the first match goes; if nothing matches, the list
	 * is unchanged.
	 */
	public void removeSQLObj(SimpleQueryItem sqlBean) {
		if (null != sqlBean) {
			List<? extends SimpleQueryItem> objs = this.getConditionPartObjs();
			objs.remove(sqlBean);
		}
	}

	/**
	 * If the field, operator or value is null, the call does nothing, so optional filters can be
	 * chained without guards; conditionStr may be null. The item gets the connector "and" and
	 * false as its second constructor argument.
	 */
	public SimpleQuery and(String fieldName, String OpreateString, Object value, String conditionStr) {
		if (null == fieldName || null == OpreateString || null == value)
			return this;
		SimpleQueryItem sqlBean = new SimpleQueryItem(SimpleQuery.AND, false, fieldName, OpreateString, value, false, false,
		                                              conditionStr);
		List<? extends SimpleQueryItem> objs = this.getConditionPartObjs();
		@SuppressWarnings("unchecked")
		List<SimpleQueryItem> objs1 = (List<SimpleQueryItem>) objs;
		objs1.add(sqlBean);
		return this;
	}

	/**
	 * Same as and() except that the second constructor argument is true.
	 */
	public SimpleQuery andPlusBracket(String fieldName, String OpreateString, Object value, String conditionStr) {
		if (null == fieldName || null == OpreateString || null == value)
			return this;
		SimpleQueryItem sqlBean = new SimpleQueryItem(SimpleQuery.AND, true, fieldName, OpreateString, value, false, false, conditionStr);
		List<? extends SimpleQueryItem> objs = this.getConditionPartObjs();
		@SuppressWarnings("unchecked")
		List<SimpleQueryItem> objs1 = (List<SimpleQueryItem>) objs;
		objs1.add(sqlBean);
		return this;
	}

	public SimpleQuery or(String fieldName, String OpreateString, Object value, String conditionStr) {
		if (null == fieldName || null == OpreateString || null == value)
			return this;
		SimpleQueryItem sqlBean = new SimpleQueryItem(SimpleQuery.OR, false, fieldName, OpreateString, value, false, false,
		                                              conditionStr);
		List<? extends SimpleQueryItem> objs = this.getConditionPartObjs();
		@SuppressWarnings("unchecked")
		List<SimpleQueryItem> objs1 = (List<SimpleQueryItem>) objs;
		objs1.add(sqlBean);
		return this;
	}

	/**
	 * Unlike or(), this has no null check, so an item is appended even when the field, operator or
	 * value is null.
	 */
	public SimpleQuery orPlusBracket(String fieldName, String OpreateString, Object value, String conditionStr) {
		SimpleQueryItem sqlBean = new SimpleQueryItem(SimpleQuery.OR, true, fieldName, OpreateString, value, false, false, conditionStr);
		List<? extends SimpleQueryItem> objs = this.getConditionPartObjs();
		@SuppressWarnings("unchecked")
		List<SimpleQueryItem> objs1 = (List<SimpleQueryItem>) objs;
		objs1.add(sqlBean);
		return this;
	}

	/**
	 * Adds an item with no field or value, only bracket flags; BRACKETFRONT sets the front flag
	 * and BRACKETBACK the back flag.
	 */
	public SimpleQuery bracket(int formBracket) {
		SimpleQueryItem sqlBean = new SimpleQueryItem();
		if (SimpleQuery.BRACKETFRONT == formBracket) {
			sqlBean.setBracketFront(true);
		}
		if (SimpleQuery.BRACKETBACK == formBracket) {
			sqlBean.setBracketBack(true);
		}
		sqlBean.setOnlyBracket(true);
		List<? extends SimpleQueryItem> objs = getConditionPartObjs();
		@SuppressWarnings("unchecked")
		List<SimpleQueryItem> objs1 = (List<SimpleQueryItem>) objs;
		objs1.add(sqlBean);
		return this;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public int getDataType() {
		return this.dataType;
	}

	public void setNodeCode(int nodeCode) {
		this.nodeCode = nodeCode;
	}

	public int getNodeCode() {
		return nodeCode;
	}

	/**
	 * Null keys are skipped, and new keys go after existing ones, so the first key added sorts
	 * first.
	 */
	public SimpleQuery addOrderByKey(SimpleOrder Obj) {
		if (null == Obj || "".equals(Obj))
			return this;
		List<? extends SimpleOrder> orders = this.getOrders();
		@SuppressWarnings("unchecked")
		List<SimpleOrder> orders1 = (List<SimpleOrder>) orders;
		orders1.add(Obj);
		return this;
	}

	public SimpleQuery removeOrderByKey(String key) {
		if (null == key || "".equals(key))
			return this;
		// Iterator.remove lets matches be dropped during the loop without a
		// ConcurrentModificationException, and every order whose field name equals the key is
		// removed, not only the first.
		for (Iterator<? extends SimpleOrder> it = this.getOrders().iterator(); it.hasNext();) {
			if (key.equals(it.next().getFieldName()))
				it.remove();
		}
		return this;
	}

	public List<? extends SimpleOrder> getOrders() {
		if (orderByList == null) {
			orderByList = new ArrayList<SimpleOrder>();
		}
		return this.orderByList;
	}

	public void setOrders(List<? extends SimpleOrder> objs) {
		this.orderByList = objs;
	}

	/**
	 * Each item renders itself and is followed by one space, so two items give "item1 item2 " with
	 * a trailing space; with no items the walker is returned untouched.
	 */
	@Override
    public Walker acceptWalke(Walker walker) {
	    List<? extends SimpleQueryItem> conditionPartObjs = this.getConditionPartObjs();
	    if(conditionPartObjs == null){
		    return walker;
	    }
	    for (SimpleQueryItem con : conditionPartObjs) {
		    con.acceptWalke(walker).appendSql(" ");
	    }
	    return walker;
    }

	/**
	 * Two queries are equal when they render to the same SQL text.
	 */
	@Override
    public boolean equals(Object o) {
	    if (!(o instanceof SimpleQuery)) {
		    return false;
	    }
	    // Each side gets a fresh walker so that both statements are built from empty text; for
	    // example, two queries built with and("a", "=", 1, null) match even though they are
	    // separate objects.
	    SqlWalker walker = new SqlWalker();
	    SqlWalker walker2 = new SqlWalker();
	    this.acceptWalke(walker);
	    ((SimpleQuery)o).acceptWalke(walker2);
	    return walker2.toSqlStatement().equals(walker.toSqlStatement());
    }
}
