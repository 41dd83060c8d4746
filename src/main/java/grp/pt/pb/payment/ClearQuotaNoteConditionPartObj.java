/*
 * Adds no members to CommonFlowConditionPartObj beyond its own serialVersionUID.
 */
package grp.pt.pb.payment;

import grp.pt.pb.common.condtion.CommonFlowConditionPartObj;

public class ClearQuotaNoteConditionPartObj extends
		CommonFlowConditionPartObj {
	private static final long serialVersionUID = 5639697705050380524L;
}
