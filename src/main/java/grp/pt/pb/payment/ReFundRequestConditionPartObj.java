/*
 * Subclasses CommonFlowConditionPartObj without adding members, only fixing its own serialization
 * version.
 */
package grp.pt.pb.payment;

import grp.pt.pb.common.condtion.CommonFlowConditionPartObj;

public class ReFundRequestConditionPartObj extends CommonFlowConditionPartObj{
	private static final long serialVersionUID = -8850730346283509331L;
}
