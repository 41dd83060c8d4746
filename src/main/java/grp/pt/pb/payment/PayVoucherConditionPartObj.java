/*
 * Inherits all state and behaviour from CommonFlowConditionPartObj and adds only a serialization
 * version.
 */
package grp.pt.pb.payment;

import grp.pt.pb.common.condtion.CommonFlowConditionPartObj;

public class PayVoucherConditionPartObj extends CommonFlowConditionPartObj{

	/** Description : The Constant serialVersionUID . */
	private static final long serialVersionUID = 1L;
	
}
