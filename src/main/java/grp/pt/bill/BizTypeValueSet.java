/*
 * Links one business type to one value set, with an order and a not-null flag, and passes requests
 * to fill element values on a bill on to that value set. The ElementValue is loaded from ValueSets
 * on demand, using the current session, and init forces that load, so an initialised instance
 * already holds it.
 */
package grp.pt.bill;

import grp.pt.database.Cacheable;
import grp.pt.database.sql.Where;
import grp.pt.util.DateTimeUtils;
import grp.pt.util.SessionUtil;
import grp.pt.util.model.Session;

import java.io.Serializable;

public class BizTypeValueSet extends ObjectSupport implements Cacheable , Serializable ,Initable {
	private static final long serialVersionUID = 7873576772650359204L;

	/**
	 * Primary key, also returned as the Cacheable id.
	 */
	private long biz_value_id;
	private long biz_type_id;
	private long value_set_id;
	private int set_order;
	/**
	 * Stored with the link; the setElementValue methods pass on the caller's flag, not this field.
	 */
	private int is_not_null;
	private ElementValue valueSet = null;

	public long getBiz_type_id() {
		return biz_type_id;
	}

	public void setBiz_type_id(long bizTypeId) {
		biz_type_id = bizTypeId;
	}

	public long getValue_set_id() {
		return value_set_id;
	}

	public void setValue_set_id(long valueSetId) {
		value_set_id = valueSetId;
	}

	public int getSet_order() {
		return set_order;
	}

	public void setSet_order(int setOrder) {
		set_order = setOrder;
	}

	public int getIs_not_null() {
		return is_not_null;
	}

	public void setIs_not_null(int isNotNull) {
		is_not_null = isNotNull;
	}

	public ElementValue getValueSet() {
		// Loaded only when not yet set and value_set_id is non-zero; with an id of 0 this returns
		// null.
		if ((valueSet == null) && (value_set_id!= 0)) {
			Where where = new Where();
			Session sc = SessionUtil.getSession();
			valueSet = ValueSets.getInstance().getValueSetById(sc, value_set_id);

		}
		return valueSet;
	}

	public void setValueSet(ElementValue valueSet)
	{
		this.valueSet = valueSet;
	}

	public void setElementValue(Session sc, Billable bill, int is_not_null)
	{
		// Both overloads load the value set first if needed and differ only in the static type of
		// the bill.
		this.getValueSet().setElementValue(sc,bill,is_not_null);
	}

	public void setElementValue(Session sc, Object bill, int is_not_null)
	{
		this.getValueSet().setElementValue(sc,bill,is_not_null);
	}

	@Override
	public void init()
	{
		this.getValueSet();
	}

	@Override
	public long getId() {
		return this.getBiz_value_id();
	}
	/*
	 * 填充基础的属性
	 */
	@Override
	public void fillBaseProperty(Session sc)
	{
		// Creation date and user are set only while create_date is empty, so saving again keeps
		// the first creator; organisation, year and version are filled only when below 1.
		if (this.getCreate_date() == null) {
			this.setCreate_date(DateTimeUtils.nowDatetime());
			this.setCreate_user_id(sc.getUserId());
			this.setCreate_user_name(sc.getUserName());
		}

		if (this.getTop_org_id() < 1) {
			this.setTop_org_id(sc.getTop_org());
		}

		if (this.getYear() < 1) {
			this.setYear(sc.getBusiYear());
		}

		if (this.getLast_ver() < 1) {
			this.setLast_ver(DateTimeUtils.getLastVer());
		}

	}

	/*
	 * 判断是否相等
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null) return false;
		BizTypeValueSet b = (BizTypeValueSet)obj;
		// The same key in another year or top organisation counts as a different record.
		return ((this.biz_value_id == b.getBiz_value_id()) && (this.getYear() == b.getYear()) && (this.getTop_org_id() == b.getTop_org_id()));
	}

	public long getBiz_value_id() {
		return biz_value_id;
	}

	public void setBiz_value_id(long biz_value_id) {
		this.biz_value_id = biz_value_id;
	}

}
