/*
 * Holds one parameter row of the kind WfTransferDTO keeps in its transferParas list. A row has two
 * ids, a sequence number, an int type code and string fields named for brackets, a name, an
 * operator, a value and a logic character. Each getter returns its field and each setter stores
 * its argument unchanged, with no parsing or validation, so any text is accepted.
 */
package grp.pt.workflow.model;

import java.io.Serializable;

public class WfTransferParaDTO implements Serializable {
	/**
	 * A fixed serialVersionUID lets previously serialized instances be read after recompiling.
	 * Changing it makes their deserialization fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -6461818121743013578L;
	private long trans_id;
	private long proc_id;
	private long para_seq;
	private String left_bracket;
	private String para_name;
	private int para_type;
	private String para_cn_name;
	/**
	 * 操作符号 ==,<=,>=,>,<
	 */
	private String operator_char;
	/**
	 * Stored as text whatever para_type holds; this class converts nothing between them.
	 */
	private String para_value;
	private String right_bracket;
	private String logic_char;

	public WfTransferParaDTO() {
	}

	public long getProc_id() {
		return proc_id;
	}

	public void setProc_id(long proc_id) {
		this.proc_id = proc_id;
	}

	public String getLeft_bracket() {
		return left_bracket;
	}

	public void setLeft_bracket(String left_bracket) {
		this.left_bracket = left_bracket;
	}

	public String getPara_name() {
		return para_name;
	}

	public void setPara_name(String para_name) {
		this.para_name = para_name;
	}

	public int getPara_type() {
		return para_type;
	}

	public void setPara_type(int para_type) {
		this.para_type = para_type;
	}

	public String getPara_cn_name() {
		return para_cn_name;
	}

	public void setPara_cn_name(String para_cn_name) {
		this.para_cn_name = para_cn_name;
	}

	public String getOperator_char() {
		return operator_char;
	}

	public void setOperator_char(String operator_char) {
		this.operator_char = operator_char;
	}

	public String getPara_value() {
		return para_value;
	}

	public void setPara_value(String para_value) {
		this.para_value = para_value;
	}

	public String getRight_bracket() {
		return right_bracket;
	}

	public void setRight_bracket(String right_bracket) {
		this.right_bracket = right_bracket;
	}

	public String getLogic_char() {
		return logic_char;
	}

	public void setLogic_char(String logic_char) {
		this.logic_char = logic_char;
	}

	public long getTrans_id() {
		return trans_id;
	}

	public void setTrans_id(long trans_id) {
		this.trans_id = trans_id;
	}

	public long getPara_seq() {
		return para_seq;
	}

	public void setPara_seq(long para_seq) {
		this.para_seq = para_seq;
	}

}
