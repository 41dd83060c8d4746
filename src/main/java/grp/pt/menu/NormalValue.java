/*
 * Serializable condition on one named field. value is the text compared, and equal chooses
 * equality when true or inequality when false.
 */
package grp.pt.menu;

import java.io.Serializable;

/**
 * A field value a menu parameter must equal or differ from.
 */
public class NormalValue implements Serializable {

	private static final long serialVersionUID = 1L;

	private String field_name;
	private String value;
	/**
	 * Defaults to false, so a new object means not-equal until setEqual(true) is called.
	 */
	private boolean equal;

	public String getField_name() {
		return field_name;
	}

	public void setField_name(String field_name) {
		this.field_name = field_name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isEqual() {
		return equal;
	}

	public void setEqual(boolean equal) {
		this.equal = equal;
	}
}
