/*
 * Adds no fields or behaviour; all condition data comes from CommonFlowConditionPartObj.
 */
package grp.pt.pb.plan;

import grp.pt.pb.common.condtion.CommonFlowConditionPartObj;

public class RepliedConditionPartObj extends CommonFlowConditionPartObj {
	private static final long serialVersionUID = -8382439673993673935L;

}
