package grp.pt.pb.common;

import grp.pt.pb.plan.PlanBalance;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 计划类接口
 *
 */
public interface RecalculateService {
	
	/**
	 * 重新计算实时余额
	 * @session
	 * @param session
	 * @param ids
	 * @see
	 */
	public void recalculateBalance(Session session, String ids) throws Exception;
	
	/**
	 * 月结
	 */
	public void monthlyBalance() throws Exception;


	/**
	 * Returns the plan balance rows for one plan id.
	 */
	public List<PlanBalance> queryPlanBalance(String planId) throws Exception;

}
