/*
 * Narrows a generic SimpleQuery so that its condition items are ConditionPartObj and its orderings
 * are OrderObj. The setters copy the incoming lists, drop null entries and reject any other item
 * type. The getters create an empty list on first access so callers can add to it. The chaining
 * methods delegate to the superclass and then return this, typed as ConditionObj, for fluent
 * building.
 */
package grp.pt.bill;

import grp.pt.database.sql.LogicExpression;
import grp.pt.database.sql.SimpleOrder;
import grp.pt.database.sql.SimpleQuery;
import grp.pt.database.sql.SimpleQueryItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询条件对象，子条件使用ConditionPartObj，排序使用OrderObj.
 *
 */
public class ConditionObj extends SimpleQuery implements LogicExpression, Serializable {
	private static final long serialVersionUID = -4449076869085813035L;

	@Override
	public List<ConditionPartObj> getConditionPartObjs() {
		// Stores an empty list on first access so the returned list is the live one held by the
		// superclass; the unchecked cast relies on setConditionPartObjs admitting only
		// ConditionPartObj.
		if (super.getConditionPartObjs() == null) {
			super.setConditionPartObjs(new ArrayList<ConditionPartObj>());
		}
		return (List<ConditionPartObj>) super.getConditionPartObjs();
	}
	
	@Override
	public void setConditionPartObjs(List<? extends SimpleQueryItem> objs) {
		// A null list is ignored and keeps the current conditions rather than clearing them.
		if (objs == null) {
			return;
		}
		List<ConditionPartObj> replacedList = new ArrayList<ConditionPartObj>(objs.size());
		for (SimpleQueryItem conditionPartObj : objs) {
            // Null entries are skipped, so a list of three items with one null stores two.
            if (conditionPartObj == null) {
                continue;
            }
			if (!(conditionPartObj instanceof ConditionPartObj)) {
				throw new RuntimeException("使用条件对象grp.pt.bill.ConditionPartObj时，必须也使用grp.pt.bill.ConditionPartObj作为其子条件");
			}
			replacedList.add((ConditionPartObj) conditionPartObj);
		}
		super.setConditionPartObjs(replacedList);
	}
	
	public void addConditionPartObj(ConditionPartObj conditionPartObj) {
		super.addConditionPartObj(conditionPartObj);
	}
	
	@Override
	public List<OrderObj> getOrders() {
		if (super.getOrders() == null) {
			super.setOrders(new ArrayList<OrderObj>());
		}
		return (List<OrderObj>) super.getOrders();
	}

	@Override
	public void setOrders(List<? extends SimpleOrder> orders) {
		// Same rules as setConditionPartObjs: a null list leaves the orders unchanged, null
		// entries are dropped, and entries that are not OrderObj throw.
		if (orders == null) {
			return;
		}
		List<OrderObj> replacedList = new ArrayList<OrderObj>(orders.size());
		for (SimpleOrder conditionPartObj : orders) {
            if (conditionPartObj == null) {
                continue;
            }
			if (!(conditionPartObj instanceof OrderObj)) {
				throw new RuntimeException("使用条件对象grp.pt.bill.ConditionPartObj时，必须也使用grp.pt.bill.OrderObj作为其排序对象");
			}
			replacedList.add((OrderObj) conditionPartObj);
		}
		super.setOrders(replacedList);
	}

	public void addSQLObj(ConditionPartObj sqlBean) {
		super.addSQLObj(sqlBean);
	}

	public void removeSQLObj(ConditionPartObj sqlBean) {
		super.removeSQLObj(sqlBean);
	}

	@Override
	public ConditionObj and(String key, String relation, Object value, String alias) {
		super.and(key, relation, value, alias);
		return this;
	}

	@Override
	public ConditionObj andPlusBracket(String key, String relation, Object value, String alias) {
		super.andPlusBracket(key, relation, value, alias);
		return this;
	}

	@Override
	public ConditionObj or(String key, String relation, Object value, String alias) {
		super.or(key, relation, value, alias);
		return this;
	}

	@Override
	public ConditionObj orPlusBracket(String key, String relation, Object value, String alias) {
		super.orPlusBracket(key, relation, value, alias);
		return this;
	}

	@Override
	public ConditionObj bracket(int bracketType) {
		super.bracket(bracketType);
		return this;
	}

	public ConditionObj addOrderByKey(OrderObj Obj) {
		super.addOrderByKey(Obj);
		return this;
	}

	@Override
	public ConditionObj removeOrderByKey(String key) {
		super.removeOrderByKey(key);
		return this;
	}

	/**
	 * Appends the items one by one, in list order, through the superclass.
	 */
	public void addAllConditionPartObj(List<ConditionPartObj> list) {
		for (ConditionPartObj conditionPartObj : list) {
			super.addConditionPartObj(conditionPartObj);
		}
	}
}
