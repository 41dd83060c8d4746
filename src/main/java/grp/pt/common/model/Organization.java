/*
 * Organization record built on ElementDTO, holding a type, a year, an enabled flag, contact
 * details, an owning organization, a region and an SMS flag. Its one behaviour is compareTo, which
 * orders organizations by type with types 2 and 3 swapped and falls back to ElementDTO's ordering
 * within a type.
 */
package grp.pt.common.model;

import java.io.Serializable;

public class Organization extends ElementDTO implements Serializable {

	private static final long serialVersionUID = 1571707989018356478L;
	
	/**
	 * 预算单位
	 */
	public static final int ORG_TYPE_AGENCY = 2;
	
	/**
	 * 财政单位
	 */
	public static final int ORG_TYPE_MOF_DEP = 3;
	
	/**
	 * 银行
	 */
	public static final int ORG_TYPE_BANK = 4;
	
	private long org_type_id; //单位类型ID

	private int year; //年份

	private int enabled; //是否可用

	private String linkman; //联系人

	private String address; //地址

	private String telephone; //电话

	private long belong_org; //所属单位

	private long rg_id; //所属区域
	
	public int getSms_flag() {
			return this.sms_flag;
	}
	
	public void setSms_flag(int sms_flag) {
			this.sms_flag = sms_flag;
	}
	
	private int sms_flag;//单位短信标记
	
	public long getBelong_org() {
		return belong_org;
	}

	public void setBelong_org(long belong_org) {
		this.belong_org = belong_org;
	}

	public long getOrg_type_id() {
		return org_type_id;
	}

	public void setOrg_type_id(long org_type_id) {
		this.org_type_id = org_type_id;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public long getRg_id() {
		return rg_id;
	}

	public void setRg_id(long rg_id) {
		this.rg_id = rg_id;
	}
	

	/**
	 * 按单位类型排序，类型2与类型3互换先后次序；类型相同时按父类规则比较
	 */
	@Override
	public int compareTo(Object obj) {
		// The cast throws ClassCastException when obj is not an Organization, so this ordering
		// only works on collections of this type.
		Organization org = (Organization) obj;
		long otherTypeRank = org.getOrg_type_id();
		// The literals 2 and 3 match ORG_TYPE_AGENCY and ORG_TYPE_MOF_DEP. Any other type, such as
		// ORG_TYPE_BANK 4, keeps its own value as its rank.
		if (2L == otherTypeRank) {
			otherTypeRank = 3L;
		} else if (3L == otherTypeRank) {
			otherTypeRank = 2L;
		}
		long thisTypeRank = this.getOrg_type_id();
		if (2L == thisTypeRank) {
			thisTypeRank = 3L;
		} else if (3L == thisTypeRank) {
			thisTypeRank = 2L;
		}
		if (thisTypeRank == otherTypeRank) {
			return super.compareTo(obj);
		}
		// Example: this type 2 ranks 3 and the other type 3 ranks 2, so the result is 1 and the
		// budget unit sorts after the finance unit. A bank, rank 4, sorts after both.
		return thisTypeRank > otherTypeRank ? 1 : -1;

	}
}
