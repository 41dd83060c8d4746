/*
 * Real-pay request condition type that adds nothing to CommonFlowConditionPartObj.
 */
package grp.pt.pb.realpay;

import grp.pt.pb.common.condtion.CommonFlowConditionPartObj;

public class RealPayRequestConditionPartObj extends CommonFlowConditionPartObj {

	private static final long serialVersionUID = 8650868458891292313L;

}
