package grp.pt.common.model;

import java.io.Serializable;

/**
 * A single rule, element code and element value id triple. RuleConfigDTO holds many value ids in
 * one array, while this class holds one per object.
 */
public class RuleElementConfigDTO implements Serializable {

	private long rule_id; //规则ID
	private String ele_code; //要素编码
	private long ele_value_id; //要素值ID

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

	public long getEle_value_id() {
		return ele_value_id;
	}

	public void setEle_value_id(long ele_value_id) {
		this.ele_value_id = ele_value_id;
	}
}
