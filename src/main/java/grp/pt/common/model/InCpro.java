package grp.pt.common.model;

import java.io.Serializable;

/**
 * Adds the project-category, income-kind, non-tax, document-number-rule and fiscal-level links to
 * the base element. It declares no serialVersionUID of its own, so the serialized form depends on
 * the computed default.
 */
public class InCpro extends ElementDTO implements Serializable {

	/**
	 * 项目类别
	 */
	private long procat_id;

	/**
	 * 收入类别
	 */
	private long inckind_id;

	/**
	 * 非税类别
	 */
	private long nontax_id;

	/**
	 * 凭证字号规则
	 */
	private String docno_name;

	/**
	 * 财政管理层级标识
	 */
	private long finAdmLevle_id;

	/**
	 * 获取procat_id
	 * @field_name	procat_id
	 * @return	long
	 */
	public long getProcat_id() {
		return procat_id;
	}

	/**
	 * 设置procat_id
	 * @field_name	procat_id
	 * @param	procat_id
	 */
	public void setProcat_id(long procat_id) {
		this.procat_id = procat_id;
	}

	/**
	 * 获取inckind_id
	 * @field_name	inckind_id
	 * @return	long
	 */
	public long getInckind_id() {
		return inckind_id;
	}

	/**
	 * 设置inckind_id
	 * @field_name	inckind_id
	 * @param	inckind_id
	 */
	public void setInckind_id(long inckind_id) {
		this.inckind_id = inckind_id;
	}

	/**
	 * 获取nontax_id
	 * @field_name	nontax_id
	 * @return	long
	 */
	public long getNontax_id() {
		return nontax_id;
	}

	/**
	 * 设置nontax_id
	 * @field_name	nontax_id
	 * @param	nontax_id
	 */
	public void setNontax_id(long nontax_id) {
		this.nontax_id = nontax_id;
	}

	/**
	 * 获取docno_name
	 * @field_name	docno_name
	 * @return	String
	 */
	public String getDocno_name() {
		return docno_name;
	}

	/**
	 * 设置docno_name
	 * @field_name	docno_name
	 * @param	docno_name
	 */
	public void setDocno_name(String docno_name) {
		this.docno_name = docno_name;
	}

	/**
	 * 获取finAdmLevle_id
	 * @field_name	finAdmLevle_id
	 * @return	long
	 */
	public long getFinAdmLevle_id() {
		// The field name is spelled finAdmLevle_id. Bean-style lookups use that exact spelling
		// through the getter and setter names.
		return finAdmLevle_id;
	}

	/**
	 * 设置finAdmLevle_id
	 * @field_name	finAdmLevle_id
	 * @param	finAdmLevle_id
	 */
	public void setFinAdmLevle_id(long finAdmLevle_id) {
		this.finAdmLevle_id = finAdmLevle_id;
	}


}
