/*
 * Groups details by a single detail field. The value's text becomes this field's part of the group
 * key, and setBillValue copies the raw value into the configured bill field. Both methods read
 * their field codes from the way passed to init, which must be called first.
 */
package grp.pt.bill.engine;

import grp.pt.bill.Billable;
import grp.pt.bill.BizTypeGroupWay;
import grp.pt.bill.GroupBill;
import grp.pt.bill.Grouper;

/**
 * 按照单据明细上的指定字段实现分组逻辑
 *
 */
public class NormalFieldGroupWay implements Grouper {

	private static final long serialVersionUID = -2097579994120571092L;

	private BizTypeGroupWay way = null;
	

	@Override
	public void setBillValue(GroupBill bill, Billable detail) {
		String billFieldName = way.getBillField().getAttr_code();
		try {
			Object detailValue = detail.getProperty(way.getDetailField().getAttr_code());
			// The value is copied as-is, with no conversion to the bill field's type.
			bill.setProperty(billFieldName, detailValue);
		} catch (Exception ex) {
		    ex.printStackTrace();
			throw new RuntimeException("Group error when set property " + billFieldName + " value!", ex);
		}
	}

	public String getGroupStr(Billable detail) {
		try {
			Object value = detail.getProperty(way.getDetailField().getAttr_code());
			if (value == null) {
				// A null value gives an empty key, so it groups with values whose text is empty.
				return "";
			} else {
				return value.toString();
			}
		} catch (Exception ex) {
			// Any failure reading the field is rethrown unchecked, naming the detail field.
			throw new RuntimeException("Group error when get property " + way.getDetailFieldName() + " value!", ex);
		}
	}

	@Override
	public boolean isFieldGroup() {
		return true;
	}

	@Override
	public boolean isSumNumber() {
		return false;
	}

	@Override
	public boolean isRelated() {
		return false;
	}

	@Override
	public void init(BizTypeGroupWay way) {
		this.way = way;
	}

}
