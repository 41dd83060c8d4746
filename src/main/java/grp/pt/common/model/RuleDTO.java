/*
 * Carries one data-right rule's row: id, code and name, two int type fields, a right model id, the
 * owning system and org, and version and creation data.
 */
package grp.pt.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Timestamp;

/**
 * A data-right rule (gap_rule).
 */
public class RuleDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The property is rule_id rather than id, so a result column must be labelled rule_id, in any
	 * case, to fill it when DaoSupportImpl maps a row.
	 */
	private long rule_id;
	private String rule_code;
	private String rule_name;
	/**
	 * rule_type and right_type are plain ints whose values this class does not interpret; unset
	 * they read 0.
	 */
	private int rule_type;
	private int right_type;
	private long rightmodel_id;
	private long sys_id;
	private long org_id;
	private String remark;
	/**
	 * A BigDecimal here, while MenuGroup and TableDes hold last_ver as a long, so comparing
	 * versions across these beans needs a conversion.
	 */
	private BigDecimal last_ver;
	private long create_user;
	/**
	 * create_date and last_ver can be null; the numeric ids cannot and default to 0.
	 */
	private Timestamp create_date;

	public long getRule_id() {
		return rule_id;
	}

	public void setRule_id(long rule_id) {
		this.rule_id = rule_id;
	}

	public String getRule_code() {
		return rule_code;
	}

	public void setRule_code(String rule_code) {
		this.rule_code = rule_code;
	}

	public String getRule_name() {
		return rule_name;
	}

	public void setRule_name(String rule_name) {
		this.rule_name = rule_name;
	}

	public int getRule_type() {
		return rule_type;
	}

	public void setRule_type(int rule_type) {
		this.rule_type = rule_type;
	}

	public int getRight_type() {
		return right_type;
	}

	public void setRight_type(int right_type) {
		this.right_type = right_type;
	}

	public long getRightmodel_id() {
		return rightmodel_id;
	}

	public void setRightmodel_id(long rightmodel_id) {
		this.rightmodel_id = rightmodel_id;
	}

	public long getSys_id() {
		return sys_id;
	}

	public void setSys_id(long sys_id) {
		this.sys_id = sys_id;
	}

	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public BigDecimal getLast_ver() {
		return last_ver;
	}

	public void setLast_ver(BigDecimal last_ver) {
		this.last_ver = last_ver;
	}

	public long getCreate_user() {
		return create_user;
	}

	public void setCreate_user(long create_user) {
		this.create_user = create_user;
	}

	public Timestamp getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Timestamp create_date) {
		this.create_date = create_date;
	}
}
