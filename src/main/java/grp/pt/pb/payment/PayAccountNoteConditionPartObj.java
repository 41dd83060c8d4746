/*
 * Condition part for pay account note queries, adding only a serialization id to the common flow
 * condition.
 */
package grp.pt.pb.payment;

import grp.pt.pb.common.condtion.CommonFlowConditionPartObj;

public class PayAccountNoteConditionPartObj  extends CommonFlowConditionPartObj{

	private static final long serialVersionUID = 4703264153008963479L;
	
	
	
}
