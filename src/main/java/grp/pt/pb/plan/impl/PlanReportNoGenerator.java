/*
 * Numbers a plan report with the string form of its plan_report_id, so the number equals that id.
 */
package grp.pt.pb.plan.impl;

import grp.pt.idgen.NoGenerator;
import grp.pt.pb.plan.PlanReport;
import grp.pt.util.model.Session;

/**
 * <pre>
 * 下达额度申请单或选择提取额度
 * 填报时号码生成器
 * </pre>
 *
 */
public class PlanReportNoGenerator implements NoGenerator {

	@Override
	public String createNewNo(Session sc, Object obj) {
		PlanReport p = (PlanReport)obj;
	    return String.valueOf(p.getPlan_report_id());
	}

}
