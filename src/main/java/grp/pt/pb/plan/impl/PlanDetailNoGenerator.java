/*
 * Gives a plan detail its number by converting its plan_detail_id to a string.
 */
package grp.pt.pb.plan.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.pb.plan.PlanDetail;
import grp.pt.util.StringUtil;
import grp.pt.util.model.Session;

public class PlanDetailNoGenerator implements NoGenerator{

	@Override
	public String createNewNo(Session sc, Object obj) {
	    PlanDetail d = (PlanDetail)obj;
	    return StringUtil.toStr(d.getPlan_detail_id());
	}

}
