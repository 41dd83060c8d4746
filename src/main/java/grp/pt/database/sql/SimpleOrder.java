/*
 * Holds one sort key as a mutable bean and turns it into the Order used when SQL is generated.
 */
package grp.pt.database.sql;

/**
 * 排序项：字段名、表别名和升降序（sortMode 为 true 时升序）。
 */
public class SimpleOrder {

	private String fieldName;

	private String alias;

	/**
	 * Defaults to true, so a bean given only a field name sorts ascending.
	 */
	private boolean sortMode = true;

	public SimpleOrder() {
	}

	public SimpleOrder(String fieldName, boolean sortMode) {
		this.fieldName = fieldName;
		this.sortMode = sortMode;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public boolean isSortMode() {
		return sortMode;
	}

	public void setSortMode(boolean sortMode) {
		this.sortMode = sortMode;
	}

	/**
	 * 转换为 SQL 的排序表达式。
	 */
	public Order mappingOrder() {
		// An empty alias is treated like null, so the Order gets no table qualifier instead of a
		// blank one.
		String tableAlias = alias == null || alias.length() == 0 ? null : alias;
		return new Order(tableAlias, fieldName, sortMode ? Order.ASC : Order.DESC);
	}
}
