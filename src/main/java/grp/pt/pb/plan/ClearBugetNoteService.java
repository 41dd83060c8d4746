package grp.pt.pb.plan;

import grp.pt.bill.ConditionObj;
import grp.pt.util.model.Session;

import java.util.List;

/**
 * 清算预算单
 * 
 * 
 */
public interface ClearBugetNoteService {
	/**
	 * 生成清算通知单
	 * 
	 * @param session
	 */
	public void createClearBudgetNote(Session session, List<Long> years_packages);

	/**
	 * 取消生成清算通知单
	 * 
	 * @param session
	 */
	public void uncreateClearBudgetNote(Session session,
			List<Long> years_packages);

	/**
	 * 打印清算通知单
	 * 
	 * @param session
	 */
	public void printClearBudgetNote(Session session, List<Long> years_packages);

	/**
	 * 取消打印清算通知单
	 * 
	 * @param session
	 */
	public void unprintClearBudgetNote(Session session, List<Long> years_packages);

	/**
	 * 载入通知单
	 * 
	 * @param columns
	 * @param billyears_traces
	 * @return
	 */
	public List<PlanClearBudgetNote> loadClearBudgetNote(Session session,
			List<String> columns, List<String> billyears_traces);

	/**
	 * 载入数据
	 * 
	 * @param columns
	 * @param conditionObj
	 * @return
	 */
	public List<PlanClearBudgetNote> loadClearBudgetNotes(Session session,
			List<String> columns, ConditionObj conditionObj);
}
