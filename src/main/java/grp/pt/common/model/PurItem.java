package grp.pt.common.model;

import java.io.Serializable;

/**
 * Purchase item element on top of ElementDTO, adding a unit of measure, a year and two int flags
 * for fixed-location purchase and agreement suppliers. The year is a long here, and both flags
 * read 0 until set.
 */
public class PurItem extends ElementDTO implements Serializable {
	private static final long serialVersionUID = -8764940864561556992L;
	private String unit; //单位

	private long year; //年份
	//是否定点采购
	private int is_fixlocal_pur;
	//是否协议供应商
	private int is_agrement_sup;

	public int getIs_fixlocal_pur() {
		return is_fixlocal_pur;
	}

	public void setIs_fixlocal_pur(int is_fixlocal_pur) {
		this.is_fixlocal_pur = is_fixlocal_pur;
	}

	public int getIs_agrement_sup() {
		return is_agrement_sup;
	}

	public void setIs_agrement_sup(int is_agrement_sup) {
		this.is_agrement_sup = is_agrement_sup;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public long getYear() {
		return year;
	}

	public void setYear(long year) {
		this.year = year;
	}

}
