/*
 * Accumulates an amount onto a grouped bill: each detail's numeric field is added to the bill's
 * field. Its group key is always empty, so this field sums details instead of splitting them into
 * separate bills.
 */
package grp.pt.bill.engine;

import grp.pt.bill.Billable;
import grp.pt.bill.BizTypeGroupWay;
import grp.pt.bill.GroupBill;
import grp.pt.bill.Grouper;
import grp.pt.util.ObjectTransferUtil;

import java.math.BigDecimal;

public class AmountGroupWay implements Grouper {

	private static final long serialVersionUID = 3900422987166636290L;

	/**
	 * Set by init; setBillValue reads it before its try block, so init must run first.
	 */
	private BizTypeGroupWay way = null;
	

	@Override
	public void setBillValue(GroupBill bill, Billable detail) {
		String billFieldName = way.getBillFieldName();
		
		try {
		
			Class<?> billFieldClz = bill.getPropertyType(billFieldName);
			// Both values go through toString into BigDecimal, so a null value or non-numeric text
			// fails here and is rethrown with the biz type in the message.
			BigDecimal billAmount = new BigDecimal(bill.getProperty(billFieldName).toString());
			BigDecimal detailAmount = new BigDecimal(detail.getProperty(way.getDetailFieldName()).toString());
			
			// The sum is converted back to the bill field's declared type; for example, 10.50 plus
			// 2.25 is stored as 12.75 in that type.
			bill.setProperty(billFieldName, ObjectTransferUtil.converteValue(billFieldClz, billAmount.add(detailAmount)));
			
		} catch (Exception e) {
			throw new RuntimeException("BizType : " + way.getBizType() + " Group Exception!", e);
		}
	}

	@Override
	public String getGroupStr(Billable detail) {
		return "";
	}

	@Override
	public boolean isFieldGroup() {
		return false;
	}

	@Override
	public boolean isSumNumber() {
		return true;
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
