/*
 * Serializable holder for one element code's value list in a menu parameter. include tells whether
 * the listed ids are allowed or excluded, and sql carries an SQL text alongside them.
 */
package grp.pt.menu;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Element values a menu parameter includes or excludes.
 */
public class EleValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String ele_code;
	private boolean include;
	private String sql;
	/**
	 * Starts as an empty list so addValue works on a new object. setValues replaces the list, and
	 * if null is passed there, addValue throws NullPointerException.
	 */
	private List<Long> values = new ArrayList<Long>();

	public String getEle_code() {
		return ele_code;
	}

	public void setEle_code(String ele_code) {
		this.ele_code = ele_code;
	}

	public boolean isInclude() {
		return include;
	}

	public void setInclude(boolean include) {
		this.include = include;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public List<Long> getValues() {
		return values;
	}

	public void setValues(List<Long> values) {
		this.values = values;
	}

	public void addValue(long value) {
		values.add(value);
	}
}
