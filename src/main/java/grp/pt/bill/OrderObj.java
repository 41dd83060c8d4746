/*
 * Serializable sort item for queries, holding sort direction, field name and alias as inherited
 * from SimpleOrder.
 */
package grp.pt.bill;

import grp.pt.database.sql.SimpleOrder;

import java.io.Serializable;

/**
 * 排序对象，扩展的对象继承可限制用属性值排序
 * 
 * 
 */
public class OrderObj extends SimpleOrder implements Serializable {
	private static final long serialVersionUID = 2548176520517063310L;

	public OrderObj() {

	}

	/**
	 * Copies sort mode, field name and alias from the given order into a new instance.
	 */
	public OrderObj(SimpleOrder orderObj) {
		this.setSortMode(orderObj.isSortMode());
		this.setFieldName(orderObj.getFieldName());
		this.setAlias(orderObj.getAlias());
	}
}
