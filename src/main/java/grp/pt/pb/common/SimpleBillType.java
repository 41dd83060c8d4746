/*
 * A bill that also exposes its business type beyond the Billable contract.
 */
package grp.pt.pb.common;

import grp.pt.bill.Billable;
import grp.pt.bill.BizType;

public interface SimpleBillType extends Billable {
	public BizType getBizType();
}
