/*
 * Declares nothing beyond CommonFlowConditionPartObj except its own serialVersionUID.
 */
package grp.pt.pb.payment;

import grp.pt.pb.common.condtion.CommonFlowConditionPartObj;

public class ClearVoucherConditionPartObj extends
		CommonFlowConditionPartObj {
	private static final long serialVersionUID = 1636331658009433876L;
}
