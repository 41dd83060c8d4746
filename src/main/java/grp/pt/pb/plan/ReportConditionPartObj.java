/*
 * Adds nothing of its own; everything comes from CommonFlowConditionPartObj.
 */
package grp.pt.pb.plan;

import grp.pt.pb.common.condtion.CommonFlowConditionPartObj;

public class ReportConditionPartObj extends CommonFlowConditionPartObj {
	private static final long serialVersionUID = 5009836334288928663L;

}
