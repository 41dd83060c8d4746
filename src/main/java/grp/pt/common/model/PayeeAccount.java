/*
 * Payee account built on Account, adding the opening bank name, the payee unit and its person in
 * charge, a contact phone, a region id, a public-account flag and remarks. All additions are plain
 * properties with no validation.
 */
package grp.pt.common.model;

/**
 *收款人账号实体
 */
public class PayeeAccount extends Account {

	private static final long serialVersionUID = 1L;
	private String bank_name;// 开户行名称
	private String unit_name;// 收款单位名称
	private String unitcharge_name;// 收款单位负责人名称
	private String telephone;// 收款联系电话
	private long region_id;// 行政区划
	/**
	 * Stored as an int and never interpreted here, so the meaning of each value rests with the
	 * callers. It reads 0 until set.
	 */
	private int is_public;// 是否公共账户
	private String remarks;// 备注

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

	/**
	 * @param bank_name the bank_name to set
	 */
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	
	/**
	 * @return the bank_name
	 */
	public String getBank_name() {
		return bank_name;
	}
}
