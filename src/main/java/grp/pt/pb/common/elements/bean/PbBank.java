/*
 * Adds an organization type string and a same-bank clearing flag to Bank as plain getter and
 * setter pairs.
 */
package grp.pt.pb.common.elements.bean;

import grp.pt.common.model.Bank;

/**
 * 增加额外字段 org_type、is_samebank_clear 的银行信息
 */
public class PbBank extends Bank {
	
	private static final long serialVersionUID = 1084333112052995877L;
	/**
	 * 组织机构类型
	 */
	private String org_type;
	/**
	 * 是否同行清算 0 ：否 1： 是
	 */
	private int is_samebank_clear;
	
	public String getOrg_type() {
		return org_type;
	}
	
	public void setOrg_type(String orgType) {
		org_type = orgType;
	}
	
	/**
	 * Holds 0 for no and 1 for yes, and reads 0 if never set.
	 */
	public int getIs_samebank_clear() {
		return is_samebank_clear;
	}
	
	public void setIs_samebank_clear(int isSamebankClear) {
		is_samebank_clear = isSamebankClear;
	}
	
}
