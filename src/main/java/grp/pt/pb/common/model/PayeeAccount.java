/*
 * Extends Account with payee-side details: bank and unit names, unit type name, telephone, region
 * id, public flag, remarks and source unit id. getLastVer and setLastVer only forward to the
 * inherited getLast_ver and setLast_ver, so both pairs of names read and write the same version
 * value.
 */
package grp.pt.pb.common.model;

import grp.pt.common.model.Account;

public class PayeeAccount extends Account {
	private static final long serialVersionUID = 1L;
	/** 开户银行 */
	private String bank_name;
	/** 单位名称 */
	private String unit_name;
	/** 单位性质 */
	private String unitcharge_name;
	/** 联系电话 */
	private String telephone;
	/** 地区ID */
	private long region_id;
	/** 是否公共账户 */
	private int is_public;

	private String remarks;
	/** 来源单位ID */
	private long origin_id;

	public long getOrigin_id() {
		return origin_id;
	}

	public void setOrigin_id(long origin_id) {
		this.origin_id = origin_id;
	}

	public int getIs_public() {
		return is_public;
	}

	public void setIs_public(int isPublic) {
		is_public = isPublic;
	}


	public String getUnit_name() {
		return unit_name;
	}

	public void setUnit_name(String unit_name) {
		this.unit_name = unit_name;
	}

	public String getUnitcharge_name() {
		return unitcharge_name;
	}

	public void setUnitcharge_name(String unitcharge_name) {
		this.unitcharge_name = unitcharge_name;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public long getRegion_id() {
		return region_id;
	}

	public void setRegion_id(long regionId) {
		region_id = regionId;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getBank_name() {
		return bank_name;
	}

	public void setLastVer(long value) {
		// Goes through the inherited setter rather than a field, so any logic in Account's setter
		// still applies.
		super.setLast_ver(value);
	}

	public long getLastVer() {
		return super.getLast_ver();
	}

}
