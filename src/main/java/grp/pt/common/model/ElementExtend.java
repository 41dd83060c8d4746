/*
 * Serializable holder for one element's extension settings under a given element code,
 * organization and year. It carries the element's own extend types, the superior's extend types
 * and a parent id. It has no logic; it only moves these values between callers.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * 主要用于保存元素延展的数据
 *
 */
public class ElementExtend implements Serializable{
	
	/**
	 * Fixed stream id: changing it breaks deserialization of already-written instances.
	 */
	private static final long serialVersionUID = 5380439807656326112L;
	
	private String ele_code;
	private long org_id;
	private int year;
	private int ele_extend_type;
	private int account_extend_type;

	/**
	 * Same kinds of values as ele_extend_type and account_extend_type, kept separately for the
	 * superior level.
	 */
	private int superior_ele_extend_type;
	private int superior_account_extend_type;
	/**
	 * Public, and also exposed through getter and setter, so code may write it directly and skip
	 * setParent_id.
	 */
	public long parent_id;

	public String getEle_code() {
		return ele_code;
	}

	/**
	 * The parameter is named element_code, but the value goes into ele_code.
	 */
	public void setEle_code(String element_code) {
		this.ele_code = element_code;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getEle_extend_type() {
		return ele_extend_type;
	}

	public void setEle_extend_type(int ele_extend_type) {
		this.ele_extend_type = ele_extend_type;
	}

	public int getAccount_extend_type() {
		return account_extend_type;
	}

	public void setAccount_extend_type(int account_extend_type) {
		this.account_extend_type = account_extend_type;
	}

	public int getSuperior_account_extend_type() {
		return superior_account_extend_type;
	}

	public void setSuperior_account_extend_type(int superior_account_extend_type) {
		this.superior_account_extend_type = superior_account_extend_type;
	}

	public int getSuperior_ele_extend_type() {
		return superior_ele_extend_type;
	}

	public void setSuperior_ele_extend_type(int superior_ele_extend_type) {
		this.superior_ele_extend_type = superior_ele_extend_type;
	}

	public long getOrg_id() {
		return org_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}

	public long getParent_id() {
		return parent_id;
	}

	public void setParent_id(long parent_id) {
		this.parent_id = parent_id;
	}

	
}
