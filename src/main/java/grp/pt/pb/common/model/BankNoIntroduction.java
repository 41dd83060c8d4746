/*
 * Carries one bank number record as a plain serializable bean: each private field has a getter and
 * setter that store or return it with no checks, so unset strings read null and the id reads 0.
 */
package grp.pt.pb.common.model;

import java.io.Serializable;

/**
 * 行号库（PB_BANK_NO）中的一条行号：行号、银行名称、城市、银行类别、简称和地址。
 */
public class BankNoIntroduction implements Serializable {

	/**
	 * Serialization checks this value when reading an instance back; changing it makes instances
	 * written before the change unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * A primitive int, so a record whose id was never set reports 0 rather than null.
	 */
	private int id;

	/** 行号 */
	private String bank_no;

	/** 银行名称 */
	private String bank_name;

	/** 城市代码 */
	private String city_code;

	/** 城市名称 */
	private String city_name;

	/** 银行类别 */
	private String bank_type;

	/** 银行简称 */
	private String bank_short_name;

	/** 地址 */
	private String address;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getBank_no() {
		return bank_no;
	}

	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getCity_code() {
		return city_code;
	}

	public void setCity_code(String city_code) {
		this.city_code = city_code;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getBank_type() {
		return bank_type;
	}

	public void setBank_type(String bank_type) {
		this.bank_type = bank_type;
	}

	public String getBank_short_name() {
		return bank_short_name;
	}

	public void setBank_short_name(String bank_short_name) {
		this.bank_short_name = bank_short_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
