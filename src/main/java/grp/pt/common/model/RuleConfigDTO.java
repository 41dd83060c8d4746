package grp.pt.common.model;

import java.io.Serializable;

/**
 * Rule configuration for one element code. right_type takes one of RIGHT_ALL, RIGHT_ADD or
 * RIGHT_DEL, and eleValueIds lists the element value ids the rule covers.
 */
public class RuleConfigDTO implements Serializable {
	public static final int RIGHT_ALL = 1;
	public static final int RIGHT_ADD = 2;
	public static final int RIGHT_DEL = 3;

	private long rule_id;
	private String ele_code;
	private int right_type;
	private long[] eleValueIds;

	public long getRule_id() {
		return rule_id;
	}

	public void setRule_id(long rule_id) {
		this.rule_id = rule_id;
	}

	public String getEle_code() {
		return ele_code;
	}

	public void setEle_code(String ele_code) {
		this.ele_code = ele_code;
	}

	public int getRight_type() {
		return right_type;
	}

	public void setRight_type(int right_type) {
		this.right_type = right_type;
	}

	public long[] getEleValueIds() {
		return eleValueIds;
	}

	/**
	 * Stores the caller's array itself, and the getter returns that same array, so changes made
	 * through either reference are seen by both.
	 */
	public void setEleValueIds(long[] eleValueIds) {
		this.eleValueIds = eleValueIds;
	}

}
